/*
 * Turns names into ids and sends dialogs and alerts to the log as single lines.
 */
package com.taltavik.platform;

/**
 * The phone's dialogs are not rebuilt: on the desktop they go to the log.
 */
public class Utility {

    /**
     * A stable id for a name.
     */
    public static int stringToId(String name) {
        // String.hashCode is fixed by the Java specification, so an id is the same on every run;
        // distinct names can share one.
        return name.hashCode();
    }

    public static void showDialog(int id, String title, String message, String[] buttons) {
        // The buttons are joined by slashes after the message, which lets the tests find "dialog 2
        // Sorry" in the log.
        Debug.print("dialog " + id + " " + title + ": " + message + " " + String.join("/", buttons));
    }

    public static void showAlert(String title, String message) {
        Debug.print("alert " + title + ": " + message);
    }
}
