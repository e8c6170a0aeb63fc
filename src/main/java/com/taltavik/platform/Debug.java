/*
 * Logs messages under the tag Debug, or Debug plus the level, such as Debug2 for level 2.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;

public class Debug {

    public static void print(String message) {
        Gdx.app.log("Debug", message);
    }

    public static void printWithLevel(String message, short level) {
        Gdx.app.log("Debug" + level, message);
    }
}
