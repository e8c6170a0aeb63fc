/*
 * Subclasses supply cleanup on destroy, overlay drawing with the batch, and a collision test
 * against another entity.
 */
package com.taltavik.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * Base of everything the game updates and draws.
 */
public abstract class Entity {

    public abstract void onDestroy();

    public abstract void paintOverlay(PolygonSpriteBatch g);

    public abstract boolean collidedWith(Entity e);
}
