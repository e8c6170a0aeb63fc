/*
 * Logs each event under the tag Analytics as its name, then its attributes as the map prints them,
 * then " (timed)" when timed is set.
 */
package com.taltavik.analytics;

import com.badlogic.gdx.Gdx;
import com.taltavik.platform.KeyValueMap;

/**
 * No analytics service is reached here: each event goes to the log.
 */
public class AnalyticsManager {

    public static void logEvent(String name, KeyValueMap attributes, boolean timed) {
        Gdx.app.log("Analytics", name + " " + attributes + (timed ? " (timed)" : ""));
    }
}
