/*
 * Opens an 800 by 600 window titled Store and hands the first command-line argument unchanged to
 * Game, which picks the pop-up from it.
 */
package com.taltavik.core;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts Game in a desktop window with the pop-up for args[0]: an item id, or confirm.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Store");
        config.setWindowedMode(800, 600);
        new Lwjgl3Application(new Game(args[0]), config);
    }
}
