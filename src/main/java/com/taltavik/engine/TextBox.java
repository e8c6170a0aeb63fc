/*
 * Draws wrapped text in a box whose width, height and scales callers may change at any time. draw
 * lays the text out again on every call, so such changes show on the next draw.
 */
package com.taltavik.engine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Align;

/**
 * Text wrapped in a box of width by height. Align 1 centres the text on that axis. The text is
 * drawn at scale * fontScale.
 */
public class TextBox {

    public float width;
    public float height;
    public float scale;
    public float fontScale = 1;

    private final GameFont font;
    private final String text;
    private final GlyphLayout glyphs = new GlyphLayout();
    private int alignX;
    private int alignY;

    public TextBox(GameFont font, float width, float height, String text, float scale) {
        this.font = font;
        this.width = width;
        this.height = height;
        this.text = text;
        this.scale = scale;
    }

    public void setAlignX(int alignX) {
        this.alignX = alignX;
    }

    public void setAlignY(int alignY) {
        this.alignY = alignY;
    }

    /**
     * Lays the text out for the current width and scales.
     */
    public void layout() {
        // The scale is set on the shared font, so it lasts for later users of that font; scale 1.2
        // with fontScale 0.7 draws at 0.84.
        font.font.getData().setScale(scale * fontScale);
        // The text wraps at width; any alignX other than 1 aligns it left.
        glyphs.setText(font.font, text, Color.WHITE, width, alignX == 1 ? Align.center : Align.left, true);
    }

    public TextBox copy() {
        // The copy shares the font and text but has its own sizes and scales, so changing one box
        // leaves the other alone.
        TextBox copy = new TextBox(font, width, height, text, scale);
        copy.fontScale = fontScale;
        copy.alignX = alignX;
        copy.alignY = alignY;
        return copy;
    }

    public void draw(PolygonSpriteBatch batch, float x, float y) {
        layout();
        // On the y-down screen, adding moves text down: in a box 160 high, text 40 high is drawn
        // 60 below y.
        font.font.draw(batch, glyphs, x, alignY == 1 ? y + (height - glyphs.height) / 2 : y);
    }
}
