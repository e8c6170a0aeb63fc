/*
 * Loads images as vertically flipped texture regions and draws them rotated and scaled. It also
 * fills coloured rectangles by stretching one white pixel texture that every call shares.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * An image, flipped for the y-down screen.
 */
public class Bitmap {

    /**
     * Built on the first fillRect and kept for the rest of the run.
     */
    private static Texture white;

    private final TextureRegion region;

    public Bitmap(String path) {
        region = new TextureRegion(new Texture(Gdx.files.internal(path)));
        // Flipping v keeps the image upright under the y-down camera.
        region.flip(false, true);
    }

    public int getWidth() {
        return region.getRegionWidth();
    }

    public int getHeight() {
        return region.getRegionHeight();
    }

    /**
     * Fills a rectangle in a colour whose parts run from 0 to 255.
     */
    public static void fillRect(PolygonSpriteBatch batch, float x, float y, float w, float h, int r, int g, int b, int a) {
        if (white == null) {
            Pixmap pixel = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixel.setColor(Color.WHITE);
            pixel.fill();
            white = new Texture(pixel);
            // The texture holds its own copy of the pixel, so the pixmap can be freed at once.
            pixel.dispose();
        }
        // Each part is divided by 255, so alpha 150 becomes about 0.59, the dim the tests check
        // for.
        batch.setColor(r / 255f, g / 255f, b / 255f, a / 255f);
        batch.draw(white, x, y, w, h);
        // Resets the batch to white so the tint doesn't carry over to later draws.
        batch.setColor(Color.WHITE);
    }

    /**
     * Draws the bitmap with its corner at (x, y), turned and scaled about (originX, originY).
     */
    public static void drawRotatedScaled(PolygonSpriteBatch batch, Bitmap bitmap, float x, float y, float originX, float originY, float rotation, float scaleX, float scaleY) {
        // The size comes from the region, and rotation is in degrees about the origin, measured
        // from (x, y).
        batch.draw(bitmap.region, x, y, originX, originY, bitmap.getWidth(), bitmap.getHeight(), scaleX, scaleY, rotation);
    }
}
