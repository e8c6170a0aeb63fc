/*
 * Buy-or-cancel pop-up built on PopUpScreen. create loads the shared skeleton on first use,
 * centres it and the background bitmap, and places two fixed labels. The bone's changing scale and
 * rotation during entry and exit make the background and labels grow, shrink and turn with it. A
 * touch on the buy box starts a store purchase at once. A touch on the cancel box plays exit, and
 * the base class clears the pop-up when exit ends.
 */
package com.taltavik.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.core.AssetsLoader;
import com.taltavik.engine.Display;
import com.taltavik.engine.Entity;
import com.taltavik.engine.GameFont;
import com.taltavik.engine.Point;
import com.taltavik.engine.SkeletonBoundingBoxes;
import com.taltavik.engine.TextBox;
import com.taltavik.game.GameManager;
import com.taltavik.game.Store;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.SpineAnimation;

/**
 * Pop-up whose background and two labels follow the bone. tick copies its values into
 * backgroundScale, rotation and the label scales, and draw only reads those fields. It is always
 * built for item 0 with no callback.
 */
public class StoreConfirmScreen extends PopUpScreen {

    /**
     * Shared by every instance and loaded only by the first create call, which uses atlas being
     * null as the test.
     */
    public static TextureAtlas atlas;
    public static SkeletonData skeletonData;

    private TextBox buyLabel;
    private TextBox cancelLabel;
    private Bitmap background;

    private Point backgroundPos;
    private Point buyLabelPos;
    private Point cancelLabelPos;
    private Point backgroundScale;

    private float rotation;

    private Bone bone;

    protected StoreConfirmScreen() {
        super(0, null);
    }

    /**
     * Loads the skeleton once, then builds the pop-up centred on the screen with its labels below
     * the middle, where the buy and cancel boxes stand.
     */
    public static StoreConfirmScreen create() {
        StoreConfirmScreen screen = new StoreConfirmScreen();
        if (atlas == null) {
            atlas = AssetsLoader.loadAtlas("Images/GUI/storeScreen/confirm/skeleton.atlas");
            skeletonData = new SkeletonJson(atlas).readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/confirm/skeleton.json"));
        }
        screen.animator = new SpineAnimation(screen, atlas, skeletonData);
        screen.animator.skeleton.setPosition(Display.width / 2, Display.height / 2);
        screen.boundingBoxes = new SkeletonBoundingBoxes(screen.animator.skeleton);
        // The bone must be found before the first tick, because tick reads it every frame.
        screen.bone = screen.animator.skeleton.findBone("bone");
        // Needs the animator already set. It starts entry, which the base class turns into a
        // looping idle when it ends.
        screen.setState(0);

        if (GameManager.storeFont == null) {
            GameManager.storeFont = new GameFont("Images/GUI/storeScreen/font/storeFont1");
        }
        screen.buyLabel = new TextBox(GameManager.storeFont, 160, 60, "Buy", 1.0f);
        screen.cancelLabel = new TextBox(GameManager.storeFont, 160, 60, "Cancel", 1.0f);
        screen.buyLabel.setAlignX(1);
        screen.cancelLabel.setAlignX(1);
        screen.background = new Bitmap("Images/GUI/storeScreen/confirm/background.png");

        screen.backgroundPos = new Point();
        // Centres the background. For example, on an 800-wide display with a 400-wide image, x =
        // 400 - 200 = 200.
        screen.backgroundPos.x = Display.width / 2 - screen.background.getWidth() / 2;
        screen.backgroundPos.y = Display.height / 2 - screen.background.getHeight() / 2;
        screen.buyLabelPos = new Point();
        // Both labels are 160 wide, so buy spans centre-180 to centre-20 and cancel spans
        // centre+20 to centre+180. This leaves a 40-pixel gap around the centre line, with both
        // labels at the same height.
        screen.buyLabelPos.x = Display.width / 2 - 180;
        screen.buyLabelPos.y = Display.height / 2 + 40;
        screen.cancelLabelPos = new Point();
        screen.cancelLabelPos.x = Display.width / 2 + 20;
        screen.cancelLabelPos.y = Display.height / 2 + 40;
        screen.backgroundScale = new Point();
        return screen;
    }

    private void refreshState() {
        if (itemId == 201) {
            if (Store.getItemValue(itemId).equals("-1")) {

            }
        }
    }

    @Override
    protected void draw(PolygonSpriteBatch g) {
        Bitmap.drawRotatedScaled(g, background, backgroundPos.x, backgroundPos.y, background.getWidth() / 2, background.getHeight() / 2, rotation, backgroundScale.x, backgroundScale.y);
        buyLabel.draw(g, buyLabelPos.x, buyLabelPos.y);
        cancelLabel.draw(g, cancelLabelPos.x, cancelLabelPos.y);
    }

    @Override
    protected void tick() {
        backgroundScale.x = bone.getScaleX();
        backgroundScale.y = bone.getScaleY();
        rotation = bone.getRotation();
        // Both labels follow only the bone's x scale, so they keep their proportions even if the
        // bone scales unevenly.
        buyLabel.scale = bone.getScaleX();
        cancelLabel.scale = bone.getScaleX();
    }

    @Override
    protected void onTouchDown(int x, int y, int pointer) {

        // Hit-tests the touch against the skeleton's named boxes. Only buy and cancel react; any
        // other box, or none, does nothing.
        String box = boundingBoxes.getBoxName(x, y);
        Debug.print("bounding box " + box);
        if ("buy".equals(box)) {
            // Passes this pop-up to the store, and the purchase starts at once with no press
            // animation.
            Store.purchase(itemId, this);
        } else if ("cancel".equals(box)) {
            setState(2);
        }
    }

    @Override
    protected void onTouchDragged(int x, int y, int pointer) {
    }

    @Override
    protected void onTouchUp(int x, int y, int pointer) {
    }

    /**
     * Empty, so the completion of any animation other than entry, idle or exit, handed up by the
     * base class, has no effect here.
     */
    @Override
    public void onEventFired(int eventId) {
    }

    @Override
    public void onEventWithData(int eventId, float floatVal, String stringVal) {
    }

    @Override
    public void onCommand(int commandId) {
        // Every command id reaches refreshState through the default branch.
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
