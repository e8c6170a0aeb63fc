/*
 * One static lives count shared across the program, zero until set.
 */
package com.taltavik.core;

public class Player {

    public static int lives;
}
