/*
 * A mutable pair of float coordinates, both zero when created.
 */
package com.taltavik.engine;

public class Point {

    public float x;
    public float y;
}
