/*
 * Static fields overwritten on each resize; the tests set them to 800 by 600.
 */
package com.taltavik.engine;

/**
 * The screen size, kept current by Game.
 */
public class Display {

    public static int width;
    public static int height;
}
