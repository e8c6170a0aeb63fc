/*
 * Stores the count as a decimal string under FRUITS, default 0; addFruits reads, adds and saves,
 * so a negative amount spends.
 */
package com.taltavik.core;

import com.taltavik.platform.Storage;

/**
 * The player's fruits, the store's currency, kept across runs.
 */
public class Wallet {

    public static int getFruits() {
        return Integer.parseInt(Storage.load("FRUITS", "0"));
    }

    public static void addFruits(int fruits) {
        Storage.save("FRUITS", "" + (getFruits() + fruits));
    }
}
