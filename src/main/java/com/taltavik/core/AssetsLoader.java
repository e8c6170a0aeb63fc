/*
 * Builds a texture atlas from a file in the application's internal files, found by its path.
 */
package com.taltavik.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class AssetsLoader {

    public static TextureAtlas loadAtlas(String path) {
        return new TextureAtlas(Gdx.files.internal(path));
    }
}
