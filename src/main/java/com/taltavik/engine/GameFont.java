/*
 * Holds one public font whose scale, once any caller sets it, stays until the next caller changes
 * it.
 */
package com.taltavik.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * The bitmap font at path + ".fnt", flipped for the y-down screen.
 */
public class GameFont {

    public BitmapFont font;

    public GameFont(String path) {
        font = new BitmapFont(Gdx.files.internal(path + ".fnt"), true);
    }
}
