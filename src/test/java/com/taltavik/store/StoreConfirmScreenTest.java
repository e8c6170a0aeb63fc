/*
 * Checks the confirm pop-up: entry gives way to idle while the background and two labels follow
 * the bone named bone. A tap on buy pays for item 0 once, and a tap on cancel plays exit and
 * closes it.
 */
package com.taltavik.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.Bone;
import com.taltavik.core.Wallet;
import com.taltavik.game.GameManager;
import com.taltavik.game.Store;
import org.junit.Test;

public class StoreConfirmScreenTest extends PopUpHarness {

    /**
     * Registering it in GameManager lets frames and tap reach it.
     */
    StoreConfirmScreen open() {
        StoreConfirmScreen screen = StoreConfirmScreen.create();
        GameManager.setPopUp(screen);
        return screen;
    }

    @Test
    public void opensWithEntryThenIdleAndTheBackgroundAndLabelsFollowTheBone() {
        StoreConfirmScreen screen = open();
        assertEquals(id("entry"), screen.animator.currentAnimation);
        frames(10);
        Bone bone = screen.animator.skeleton.findBone("bone");
        // With delta 1, the rotation must differ from 0 by more than one degree after ten frames.
        assertNotEquals(0, bone.getRotation(), 1);
        // The 400 by 300 background has its corner at (200, 150) and its origin at its centre, so
        // it sits centred on the 800 by 600 screen.
        verify(batch).draw(any(TextureRegion.class), eq(200f), eq(150f), eq(200f), eq(150f), eq(400f), eq(300f),
                eq(bone.getScaleX()), eq(bone.getScaleY()), eq(bone.getRotation()));
        // The labels drawn at x 220 and 420 must use the bone's x scale as their font scale.
        assertEquals(bone.getScaleX(), textScales.get(220f), 0);
        assertEquals(bone.getScaleX(), textScales.get(420f), 0);

        frames(20);
        assertEquals(id("idle"), screen.animator.currentAnimation);
    }

    @Test
    public void tapOnBuyBuysItemZeroOnce() {
        Wallet.addFruits(1000);
        open();
        frames(30);
        tap(300, 370);
        // 1000 fruits less item 0's price of 500.
        assertEquals(500, Wallet.getFruits());
        // A drag after the tap must not buy again.
        GameManager.popUp.touchDragged(300, 370, 0);
        assertEquals(500, Wallet.getFruits());
        assertEquals(1, Store.getPurchaseState(0));
    }

    @Test
    public void tapOnCancelPlaysExitWhoseEndCloses() {
        StoreConfirmScreen screen = open();
        frames(30);
        tap(500, 370);
        assertEquals(id("exit"), screen.animator.currentAnimation);
        frames(20);
        assertNull(GameManager.popUp);
    }
}
