/*
 * A one-method callback, so a lambda fits, as Game passes one that logs.
 */
package com.taltavik.game;

/**
 * Handed in by whoever opens a pop-up; told when its purchase is complete.
 */
public interface PurchaseListener {

    void onPurchaseComplete();
}
