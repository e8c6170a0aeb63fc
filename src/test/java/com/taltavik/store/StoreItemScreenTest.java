/*
 * Checks the item pop-up through the harness: its dimmed entry and idle, the confirm and extra
 * text boxes, cancelling, buying with and without enough fruits, owned items and money items
 * through Billing. It also calls grantItem directly to see what each kind of item grants, and
 * checks Store's buy status and purchase under the price multiplier.
 */
package com.taltavik.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.taltavik.core.Game;
import com.taltavik.core.Wallet;
import com.taltavik.engine.TextBox;
import com.taltavik.game.GameManager;
import com.taltavik.game.PurchaseListener;
import com.taltavik.game.Store;
import com.taltavik.platform.Billing;
import com.taltavik.platform.Storage;
import org.junit.Test;

public class StoreItemScreenTest extends PopUpHarness {

    // The centres of the buy and cancel boxes at idle: the skeleton stands at (400, 300), read at
    // scale 1.2.
    static final int BUY_X = 268, CANCEL_X = 532, BUTTON_Y = 420;

    final PurchaseListener listener = mock(PurchaseListener.class);

    StoreItemScreen open(int itemId) {
        StoreItemScreen screen = StoreItemScreen.create(itemId, listener);
        GameManager.setPopUp(screen);
        return screen;
    }

    /** Opens the pop-up, waits for idle, taps the buy box and lets buyPress end. */
    StoreItemScreen buy(int itemId) {
        StoreItemScreen screen = open(itemId);
        // Thirty frames, half a second, let entry end and idle begin before the tap.
        frames(30);
        tap(BUY_X, BUTTON_Y);
        assertEquals(id("buyPress"), screen.animator.currentAnimation);
        // Fifteen more frames let buyPress end and the pop-up act on the purchase.
        frames(15);
        return screen;
    }

    @Test
    public void opensDimmedWithEntryThenIdleAndTheTextFromTheEighthDraw() {
        StoreItemScreen screen = open(0);
        assertEquals(400, screen.animator.skeleton.getX(), 0);
        assertEquals(300, screen.animator.skeleton.getY(), 0);
        assertEquals(id("entry"), screen.animator.currentAnimation);

        frames(7);
        // Each of the first seven frames dims the whole screen with black at alpha 150.
        verify(batch, times(7)).setColor(0, 0, 0, 150 / 255f);
        verify(batch, times(7)).draw(any(Texture.class), eq(0f), eq(0f), eq(800f), eq(600f));
        // No text is drawn before the eighth frame; then one draw lands at x 200.
        verify(font, never()).draw(any(), any(GlyphLayout.class), anyFloat(), anyFloat());
        frames(1);
        verify(font).draw(eq(batch), any(GlyphLayout.class), eq(200f), anyFloat());

        frames(30);
        assertEquals(id("idle"), screen.animator.currentAnimation);
        // Three more seconds at idle neither change the animation nor close the pop-up.
        frames(180);
        assertEquals(id("idle"), screen.animator.currentAnimation);
        assertSame(screen, GameManager.popUp);
    }

    @Test
    public void createWithDialogsResizesTheConfirmBoxAndDrawsACopyOfTheExtraBoxBelowIt() {
        TextBox confirm = new TextBox(GameManager.storeFont, 100, 50, "Sure?", 1);
        TextBox extra = new TextBox(GameManager.storeFont, 200, 40, "More", 1);
        GameManager.setPopUp(StoreItemScreen.createWithDialogs(0, listener, confirm, extra));
        // The confirm box, given as 100 by 50, is resized to 400 by 160, while extra keeps its
        // width and fontScale.
        assertEquals(400, confirm.width, 0);
        assertEquals(160, confirm.height, 0);
        assertEquals(200, extra.width, 0);
        assertEquals(1, extra.fontScale, 0);

        frames(8);
        verify(font).draw(eq(batch), any(GlyphLayout.class), eq(200f), anyFloat());
        // The extra text is drawn from a copy at (250, 260), below the confirm text.
        verify(font).draw(eq(batch), any(GlyphLayout.class), eq(250f), eq(260f));
        // The copy's font scale must be 0.7 times the confirm text's, within 1e-4.
        assertEquals(0.7f, textScales.get(250f) / textScales.get(200f), 1e-4);
    }

    @Test
    public void cancelPlaysCancelPressThenExitWhoseEndCloses() {
        StoreItemScreen screen = open(0);
        frames(30);
        tap(CANCEL_X, BUTTON_Y);
        assertEquals(id("cancelPress"), screen.animator.currentAnimation);
        frames(5);
        // The drag comes while cancelPress plays and must change nothing.
        GameManager.popUp.touchDragged(CANCEL_X, BUTTON_Y, 0);
        frames(10);
        assertEquals(1, logged("store cancel pressed"));

        assertEquals(id("exit"), screen.animator.currentAnimation);
        // The pop-up stays registered while exit plays and is cleared only when exit ends.
        assertSame(screen, GameManager.popUp);
        frames(30);
        assertNull(GameManager.popUp);
        verify(listener, never()).onPurchaseComplete();
    }

    @Test
    public void buyWithEnoughFruitsPaysGrantsAndCloses() {
        Wallet.addFruits(700);
        buy(0);
        assertNull(GameManager.popUp);
        // 700 less item 0's 500; the grant also gives item 10 and equips skin 0 with hat 10.
        assertEquals(200, Wallet.getFruits());
        assertEquals(1, Store.getItemCount(0));
        assertEquals(1, Store.getItemCount(10));
        assertEquals("0", Storage.load("PLAYER_SKIN_STORAGE", null));
        assertEquals("10", Storage.load("PLAYER_HAT_SKIN_STORAGE", null));
        verify(listener).onPurchaseComplete();
    }

    @Test
    public void notEnoughFruitsOffersStarsOrAlertsInTheStoreAndCloses() {
        Wallet.addFruits(499);
        buy(0);
        assertNull(GameManager.popUp);
        // Outside the store, the shortfall of one fruit shows dialog 2, titled Sorry; with inStore
        // set it shows an alert instead, and both cases log not enough stars.
        assertEquals(1, logged("dialog 2 Sorry"));
        assertEquals(1, logged("not enough stars"));

        Game.inStore = true;
        buy(0);
        assertNull(GameManager.popUp);
        assertEquals(1, logged("alert Not enough Stars!"));
        assertEquals(2, logged("not enough stars"));
        // Nothing is paid or granted, and the listener is never told.
        assertEquals(499, Wallet.getFruits());
        assertEquals(0, Store.getItemCount(0));
        verify(listener, never()).onPurchaseComplete();
    }

    @Test
    public void anOwnedSkinShowsTheMaximumLevelDialogOnTheFirstTick() {
        // Item 1 has top level 1, so at count 1 its buy status is 2 and one frame closes the
        // pop-up.
        Store.setItemCount(1, 1);
        open(1);
        frames(1);
        assertNull(GameManager.popUp);
        assertEquals(1, logged("upgraded this item to maximum level"));
    }

    @Test
    public void aMoneyItemIsGrantedOnlyWhenBillingIsPaid() {
        buy(201);
        // While Billing is unpaid the item is only logged as unpaid; 30 frames later the pop-up
        // has closed without a grant.
        assertEquals(1, logged("billing: item 201 unpaid"));
        frames(30);
        assertNull(GameManager.popUp);
        assertEquals(0, Store.getItemCount(201));
        assertNull(Storage.load("ADS_REMOVED", null));
        verify(listener, never()).onPurchaseComplete();

        // Once paid, item 201 is counted, ads are marked removed in storage and the listener is
        // told.
        Billing.setPaid(true);
        buy(201);
        assertNull(GameManager.popUp);
        assertEquals(1, Store.getItemCount(201));
        assertEquals("TRUE", Storage.load("ADS_REMOVED", null));
        verify(listener).onPurchaseComplete();
    }

    @Test
    public void grantsSkinsHatsUpgradesAndUnlocks() {
        // Granting skin 1 also grants hat 27 and equips both.
        StoreItemScreen.grantItem(1, true);
        assertEquals(1, Store.getItemCount(1));
        assertEquals(1, Store.getItemCount(27));
        assertEquals("1", Storage.load("PLAYER_SKIN_STORAGE", null));
        assertEquals("27", Storage.load("PLAYER_HAT_SKIN_STORAGE", null));

        StoreItemScreen.grantItem(29, true);
        assertEquals(1, Store.getItemCount(29));
        assertEquals("29", Storage.load("PLAYER_HAT_SKIN_STORAGE", null));

        // An upgrade's count rises by one per grant, so two grants leave item 4 at 2.
        StoreItemScreen.grantItem(4, true);
        StoreItemScreen.grantItem(4, true);
        assertEquals(2, Store.getItemCount(4));

        // Item 25 halves the multiplier, and at its top level of 1 its status is 2.
        StoreItemScreen.grantItem(25, true);
        assertEquals(0.5f, Store.pricing.multiplier, 0);
        assertEquals(2, Store.getBuyStatus(25));

        StoreItemScreen.grantItem(40, true);
        assertEquals(2, Store.getBuyStatus(40));
        // The item 40 grant logs Item purchased=HAT_2 once, and item 1's grant never logs SKIN_1.
        assertEquals(1, logged("Item purchased=HAT_2"));
        assertEquals(0, logged("Item purchased=SKIN_1"));
    }

    @Test
    public void grantsFruitsAdsRemovalPacksAndTheRewardedAd() {
        Sound sound = GameManager.purchaseSound = mock(Sound.class);
        // Item 215 adds 1000 fruits but leaves ads in place.
        StoreItemScreen.grantItem(215, false);
        assertEquals(1000, Wallet.getFruits());
        assertNull(Storage.load("ADS_REMOVED", null));

        // Item 202 adds 1000 more and marks ads removed both in storage and in Game.
        StoreItemScreen.grantItem(202, false);
        assertEquals(2000, Wallet.getFruits());
        assertEquals("TRUE", Storage.load("ADS_REMOVED", null));
        assertEquals(true, Game.adsRemoved);

        // Pack 207 adds its 500 fruits and items 16 and 17, as ComboPacks lists; the purchase
        // sound has played five times over these three grants.
        StoreItemScreen.grantItem(207, false);
        assertEquals(2500, Wallet.getFruits());
        assertEquals(1, Store.getItemCount(16));
        assertEquals(1, Store.getItemCount(17));
        verify(sound, times(5)).play();

        // Item 206 must log watch Ad store and no rewarded ad to show, once each.
        StoreItemScreen.grantItem(206, false);
        assertEquals(1, logged("watch Ad store"));
        assertEquals(1, logged("no rewarded ad to show"));
        // With sound off, granting item 17 plays nothing more but still counts it: 1 from the pack
        // plus 1.
        Game.soundEnabled = false;
        StoreItemScreen.grantItem(17, false);
        verify(sound, times(5)).play();
        assertEquals(2, Store.getItemCount(17));
        assertEquals(1, logged("Item purchased=COMBO_PACK_1"));
    }

    @Test
    public void buyStatusAndPurchaseFollowTheLevelsAndThePriceMultiplier() {
        Store.setItemCount(4, 4);
        Store.setItemCount(17, 9);
        Wallet.addFruits(300);
        // Item 4, at 4 of 5 with 300 fruits (its price), can be bought; consumable 17 at count 9
        // has no top level to reach.
        assertEquals(0, Store.getBuyStatus(4));
        assertEquals(0, Store.getBuyStatus(17));
        Store.setItemCount(4, 5);
        assertEquals(2, Store.getBuyStatus(4));
        // 300 fruits fall short of item 0's 500, while money item 203 ignores fruits.
        assertEquals(1, Store.getBuyStatus(0));
        assertEquals(0, Store.getBuyStatus(203));

        Store.pricing.multiplier = 0.5f;
        // At 0.5, item 0 costs 250, leaving 50; its state reads 1 once, then 0.
        Store.purchase(0, null);
        assertEquals(50, Wallet.getFruits());
        assertEquals(1, Store.getPurchaseState(0));
        assertEquals(0, Store.getPurchaseState(0));
        // 50 is below 250, so the second purchase changes nothing.
        Store.purchase(0, null);
        assertEquals(50, Wallet.getFruits());
        assertEquals(0, Store.getPurchaseState(0));
    }
}
