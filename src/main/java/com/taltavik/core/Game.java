/*
 * Runs one store pop-up in a window. create loads the shared purchase sound, builds the batch and
 * a y-down camera, sends every touch to whatever pop-up GameManager holds, and opens the pop-up
 * named by the launch argument. Each render clears the screen and calls frame, which the test
 * harness also calls with its own batch. The static helpers let pop-ups show a rewarded ad and log
 * store events along with the fruit count.
 */
package com.taltavik.core;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.ScreenUtils;
import com.taltavik.analytics.AnalyticsManager;
import com.taltavik.engine.Display;
import com.taltavik.game.GameManager;
import com.taltavik.platform.Ads;
import com.taltavik.platform.Debug;
import com.taltavik.platform.KeyValueMap;
import com.taltavik.store.PopUpScreen;
import com.taltavik.store.StoreConfirmScreen;
import com.taltavik.store.StoreItemScreen;

/**
 * Opens the pop-up for one item id (or the confirm pop-up for "confirm"), then updates and draws
 * it each frame on a y-down screen and hands it the touches. Once it is closed the window stays
 * empty.
 */
public class Game extends ApplicationAdapter {

    /**
     * Static flags shared across the program; the test harness resets all three before each test.
     */
    public static boolean soundEnabled = true;
    public static boolean inStore;
    public static boolean adsRemoved;

    private final String item;
    private PolygonSpriteBatch batch;
    private OrthographicCamera camera;

    public Game(String item) {
        this.item = item;
    }

    @Override
    public void create() {
        GameManager.purchaseSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/purchase.wav"));
        batch = new PolygonSpriteBatch();
        camera = new OrthographicCamera();
        // Sets Display and the camera from the window's current size before the first frame is
        // drawn.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Touches reach only the pop-up GameManager holds at that moment; when none is open they
        // are consumed and dropped.
        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                if (GameManager.popUp != null) GameManager.popUp.touchDown(x, y, pointer);
                return true;
            }

            @Override
            public boolean touchDragged(int x, int y, int pointer) {
                if (GameManager.popUp != null) GameManager.popUp.touchDragged(x, y, pointer);
                return true;
            }

            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                if (GameManager.popUp != null) GameManager.popUp.touchUp(x, y, pointer);
                return true;
            }
        });
        // Any item other than confirm must parse as an integer, or parseInt throws and create
        // stops; the listener only logs.
        GameManager.setPopUp("confirm".equals(item) ? StoreConfirmScreen.create()
                : StoreItemScreen.create(Integer.parseInt(item), () -> Debug.print("purchase complete")));
    }

    @Override
    public void resize(int width, int height) {
        Display.width = width;
        Display.height = height;
        // true makes y grow downward with (0, 0) at the top left, which matches the flipped fonts
        // and bitmaps.
        camera.setToOrtho(true, width, height);
    }

    @Override
    public void render() {
        ScreenUtils.clear(0, 0, 0, 1);
        batch.setProjectionMatrix(camera.combined);
        frame(batch);
    }

    /**
     * Updates the pop-up on screen, then draws it unless that update closed it.
     */
    public static void frame(PolygonSpriteBatch batch) {
        if (GameManager.popUp != null) GameManager.popUp.update();
        // Read again after update, because update may have cleared GameManager.popUp, and a stale
        // reference would draw a closed pop-up once more.
        PopUpScreen popUp = GameManager.popUp;
        if (popUp != null) {
            batch.begin();
            popUp.render(batch);
            batch.end();
        }
    }

    public static void showRewardedAd() {
        Ads.showRewardedAd();
    }

    public static void onCancelPressed() {
        logEvent("store cancel pressed");
    }

    public static void onNotEnoughStars() {
        logEvent("not enough stars");
    }

    private static void logEvent(String name) {
        KeyValueMap att = new KeyValueMap();
        // The count goes in as a string, for example "700" with 700 fruits.
        att.put("Current Fruits", "" + Wallet.getFruits());
        AnalyticsManager.logEvent(name, att, false);
    }
}
