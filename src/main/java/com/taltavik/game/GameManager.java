/*
 * Static state read and written across the program. setPopUp and switchScreen only assign, so
 * opening a pop-up replaces the reference to the old one, and setting popUp to null is what stops
 * Game from updating, drawing and touching it.
 */
package com.taltavik.game;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.taltavik.engine.GameFont;
import com.taltavik.store.PopUpScreen;

/**
 * The game's shared state: the pop-up on screen, the current screen, shared assets and flags.
 */
public class GameManager {

    /**
     * The test harness loads this once and swaps its font for a spy before each test.
     */
    public static GameFont storeFont;
    public static Sound purchaseSound;

    public static boolean inGame;
    public static boolean skinChanged;
    public static boolean skin0Equipped;
    public static boolean skin1Equipped;
    public static boolean skin2Equipped;
    public static boolean skin3Equipped;
    public static boolean skin4Equipped;
    public static boolean skin5Equipped;
    public static boolean item13Unlocked;

    /**
     * The pop-up on screen, or null.
     */
    public static PopUpScreen popUp;
    public static Screen storeScreen;
    public static Screen screen;

    public static void setPopUp(PopUpScreen popUp) {
        GameManager.popUp = popUp;
    }

    public static void switchScreen(Screen screen) {
        GameManager.screen = screen;
    }
}
