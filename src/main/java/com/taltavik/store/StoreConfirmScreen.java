package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.taltavik.engine.Entity;
import com.taltavik.engine.Point;
import com.taltavik.engine.TextBox;
import com.taltavik.game.Store;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;

/**
 * Pop-up whose background and two labels follow the bone. tick copies its values into titlePos,
 * rotation and the label scales, and draw only reads those fields. It is always built for item 0
 * with no callback.
 */
public class StoreConfirmScreen extends PopUpScreen {

    public static TextureAtlas atlas;
    public static SkeletonData skeletonData;

    private TextBox buyLabel;
    private TextBox cancelLabel;
    private Bitmap background;

    private Point backgroundPos;
    private Point buyButtonPos;
    private Point textPos;
    private Point titlePos;

    private float rotation;

    private Bone bone;

    protected StoreConfirmScreen() {
        super(0, null);
    }

    private void refreshState() {
        if (itemId == 201) {
            if (Store.getItemValue(itemId).equals("-1")) {

            }
        }
    }

    @Override
    protected void draw(PolygonSpriteBatch g) {
        Bitmap.drawRotatedScaled(g, background, backgroundPos.x, backgroundPos.y, background.getWidth() / 2, background.getHeight() / 2, rotation, titlePos.x, titlePos.y);
        buyLabel.draw(g, buyButtonPos.x, buyButtonPos.y);
        cancelLabel.draw(g, textPos.x, textPos.y);
    }

    @Override
    protected void tick() {
        titlePos.x = bone.h();
        titlePos.y = bone.i();
        rotation = bone.g();
        buyLabel.scale = bone.h();
        cancelLabel.scale = bone.h();
    }

    @Override
    protected void onTouchDown(int x, int y, int pointer) {
    }

    @Override
    protected void onTouchDragged(int x, int y, int pointer) {

        String box = boundingBoxes.getBoxName(x, y);
        Debug.print("bounding box " + box);
        if ("buy".equals(box)) {
            Store.purchase(itemId, this);
        } else if ("cancel".equals(box)) {
            setState(2);
        }
    }

    @Override
    protected void onTouchUp(int x, int y, int pointer) {
    }

    @Override
    public void onEventFired(int eventId) {
    }

    @Override
    public void onEventWithData(int eventId, float floatVal, String stringVal) {
    }

    @Override
    public void onCommand(int commandId) {
        // Every command just calls refreshState.
        switch (commandId) {
            default:
                refreshState();
                break;
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void paintOverlay(PolygonSpriteBatch g) {
    }

    @Override
    public boolean collidedWith(Entity e) {
        return false;
    }
}
