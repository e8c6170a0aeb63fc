/*
 * Base class for the pop-up tests. startApplication runs before each test class but builds the
 * headless app, logger and store font only once, because Gdx.app outlives a class. freshGame wipes
 * saved data and static state before every test and wraps the font in a spy that records its scale
 * at each text draw. Tests open a pop-up, step it with frames and touch it with tap.
 */
package com.taltavik.store;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.Game;
import com.taltavik.engine.Display;
import com.taltavik.engine.GameFont;
import com.taltavik.game.GameManager;
import com.taltavik.game.Store;
import com.taltavik.platform.Billing;
import com.taltavik.platform.Utility;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Runs the pop-ups on the headless backend, with OpenGL and the batch mocked, 60 frames a second
 * on an 800 by 600 screen, a fresh save (under target/.prefs), and the log kept in {@link #log}.
 */
public abstract class PopUpHarness {

    static final List<String> log = new ArrayList<>();
    /** The font's scale at each text draw, by the x it is drawn at. */
    static final Map<Float, Float> textScales = new HashMap<>();
    static BitmapFont loadedFont;
    static BitmapFont font;
    PolygonSpriteBatch batch;

    @BeforeClass
    public static void startApplication() {
        // Later test classes find Gdx.app set and reuse everything built here.
        if (Gdx.app == null) {
            new HeadlessApplication(new ApplicationAdapter() {});
            // Mocked GL and Graphics let textures and fonts load without a real display.
            Gdx.gl = Gdx.gl20 = mock(GL20.class);
            Gdx.graphics = mock(Graphics.class);
            // Code that reads the frame time gets exactly 1/60 s, so 30 frames make half a second.
            when(Gdx.graphics.getDeltaTime()).thenReturn(1 / 60f);
            // Every log, error and debug call lands in log as the tag, a space and the message;
            // any Throwable is dropped.
            Gdx.app.setApplicationLogger(new ApplicationLogger() {
                public void log(String tag, String message) { log.add(tag + " " + message); }
                public void log(String tag, String message, Throwable exception) { log(tag, message); }
                public void error(String tag, String message) { log(tag, message); }
                public void error(String tag, String message, Throwable exception) { log(tag, message); }
                public void debug(String tag, String message) { log(tag, message); }
                public void debug(String tag, String message, Throwable exception) { log(tag, message); }
            });
            GameManager.storeFont = new GameFont("Images/GUI/storeScreen/font/storeFont1");
            // The real font is kept so that each test spies it afresh rather than spying an
            // earlier spy.
            loadedFont = GameManager.storeFont.font;
        }
    }

    @Before
    public void freshGame() {
        // Wiping the preferences sets fruits and item counts back to zero.
        Gdx.app.getPreferences("taltavik").clear();
        // Store computes the multiplier only once, and a test that grants item 25 leaves it at
        // 0.5.
        Store.pricing.multiplier = 1;
        // Reading item 0's state drops any finished purchase an earlier test left behind.
        Store.getPurchaseState(0);
        // Money purchases stay unpaid unless a test says otherwise.
        Billing.setPaid(false);
        Game.inStore = false;
        Game.adsRemoved = false;
        Game.soundEnabled = true;
        GameManager.popUp = null;
        Display.width = 800;
        Display.height = 600;
        log.clear();
        textScales.clear();
        // A fresh mock for each test keeps verify counts to this test's draws.
        batch = mock(PolygonSpriteBatch.class);
        font = GameManager.storeFont.font = spy(loadedFont);
        // Before each real draw, stores the font's x scale under the draw's x argument; a second
        // draw at the same x overwrites the first.
        doAnswer(call -> {
            textScales.put(call.getArgument(2), font.getData().scaleX);
            return call.callRealMethod();
        }).when(font).draw(any(), any(GlyphLayout.class), anyFloat(), anyFloat());
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each call is one frame: the pop-up's update, then its draw.
            Game.frame(batch);
        }
    }

    /** A tap: the finger goes down and up at one point, with no drag. */
    static void tap(int x, int y) {
        GameManager.popUp.touchDown(x, y, 0);
        GameManager.popUp.touchUp(x, y, 0);
    }

    static int id(String name) {
        return Utility.stringToId(name);
    }

    static long logged(String text) {
        return log.stream().filter(line -> line.contains(text)).count();
    }
}
