/*
 * save flushes after every write, so each value is written out before save returns; load gives the
 * default for an absent key.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Strings kept across runs in the libGDX preferences "taltavik".
 */
public class Storage {

    private static Preferences preferences() {
        return Gdx.app.getPreferences("taltavik");
    }

    public static void save(String key, String value) {
        preferences().putString(key, value).flush();
    }

    public static String load(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }
}
