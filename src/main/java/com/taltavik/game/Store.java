/*
 * Builds the Item map from CATALOGUE when the class loads and keeps each item's owned count in
 * Storage under ITEM_COUNT_ plus the id. A fruit purchase is paid at once and noted in
 * finishedPurchases, which getPurchaseState hands out one time only; a money purchase waits on
 * Billing, then calls back the screen. Pricing reads item 25's count while the class loads, so
 * Gdx.app must exist before Store is first used.
 */
package com.taltavik.game;

import com.taltavik.core.Wallet;
import com.taltavik.platform.Billing;
import com.taltavik.platform.Storage;
import com.taltavik.store.PopUpScreen;

import java.util.HashMap;
import java.util.Map;

/**
 * The catalogue, the counts of what the player owns and the purchases. Items up to 200, and 206
 * (watch an ad, free), are paid in fruits at price times pricing.multiplier; the others are
 * bought with money through Billing. Counts and fruits are kept across runs through Storage.
 */
public class Store {

    /**
     * id, price (fruits, or cents for a money item), top level: 1 for an item bought once, 0 for a
     * consumable, more for an upgrade's levels.
     */
    private static final int[][] CATALOGUE = {
            {0, 500, 1}, {1, 800, 1}, {2, 1000, 1}, {3, 1200, 1}, {4, 300, 5}, {6, 300, 5}, {9, 300, 5},
            {10, 200, 1}, {11, 5000, 1}, {13, 1500, 1}, {16, 1000, 1}, {17, 100, 0}, {18, 180, 0},
            {19, 400, 0}, {20, 150, 0}, {21, 2000, 1}, {22, 300, 0}, {23, 2500, 1}, {24, 300, 5},
            {25, 3000, 1}, {26, 100, 0}, {27, 200, 1}, {28, 150, 0}, {29, 200, 1}, {30, 200, 1},
            {31, 200, 1}, {32, 200, 1}, {33, 1500, 1}, {34, 2000, 1}, {40, 1000, 1},
            {201, 199, 1}, {202, 99, 0}, {203, 199, 0}, {204, 299, 0}, {205, 499, 0}, {206, 0, 0},
            {207, 299, 0}, {208, 499, 0}, {209, 999, 0}, {210, 999, 0}, {211, 1999, 0},
            {212, 2999, 0}, {213, 49, 0}, {215, 99, 0}};

    /**
     * multiplier is computed once at class load; a later change to item 25's count leaves it as it
     * was until code sets it.
     */
    public static final Pricing pricing = new Pricing();
    public static final ComboPacks comboPacks = new ComboPacks();

    /**
     * Ids absent from CATALOGUE, such as 5 or 214, give null from getItem.
     */
    private static final Map<Integer, Item> items = new HashMap<>();
    /**
     * Held in memory only; put overwrites, so each id has at most one pending entry.
     */
    private static final Map<Integer, Integer> finishedPurchases = new HashMap<>();

    static {
        for (int[] row : CATALOGUE) {
            items.put(row[0], new Item(row[0], row[1], row[2]));
        }
    }

    public static class Item {
        public final int id;
        public final boolean consumable;
        private final int price;
        private final int topLevel;

        Item(int id, int price, int topLevel) {
            this.id = id;
            this.price = price;
            this.topLevel = topLevel;
            consumable = topLevel == 0;
        }

        public void unlock() {
            // Raises the count to at least 1 and never lowers it: 0 becomes 1, 3 stays 3.
            setItemCount(id, Math.max(1, getItemCount(id)));
        }
    }

    public static class Pricing {
        /**
         * 0.5 once item 25 is owned, so item 0's 500 fruits then cost 250.
         */
        public float multiplier = getItemCount(25) > 0 ? 0.5f : 1;
    }

    public static class ComboPacks {
        /**
         * Each pack's fruits, then its item ids.
         */
        public final Map<Integer, int[]> contents = Map.of(
                207, new int[]{500, 16, 17},
                208, new int[]{1000, 17, 18, 26},
                209, new int[]{2500, 19, 20, 22});
    }

    public static Item getItem(int id) {
        return items.get(id);
    }

    public static int getItemCount(int id) {
        return Integer.parseInt(Storage.load("ITEM_COUNT_" + id, "0"));
    }

    public static void setItemCount(int id, int count) {
        Storage.save("ITEM_COUNT_" + id, "" + count);
    }

    public static String getItemValue(int id) {
        Item item = getItem(id);
        // Gives the catalogue price without the multiplier, so item 0 reads "500" even at 0.5;
        // unknown ids give "-1".
        return item == null ? "-1" : "" + item.price;
    }

    /**
     * 2 when the item is owned and not consumable, or an upgrade is at its top level; else 1 when
     * the wallet holds less than its fruit price; else 0.
     */
    public static int getBuyStatus(int id) {
        // id must be in CATALOGUE, because a null item fails on the next line.
        Item item = getItem(id);
        // Consumables have top level 0 and never reach 2; item 4, with top level 5, reaches 2 only
        // at count 5 or more.
        if (item.topLevel > 0 && getItemCount(id) >= item.topLevel) {
            return 2;
        }
        // Money items skip the fruit check: with 300 fruits, item 0 (price 500) gives 1, while
        // item 203 gives 0.
        return !isMoneyItem(id) && Wallet.getFruits() < fruitPrice(item) ? 1 : 0;
    }

    /**
     * 1 once for a purchase that finished, so that it is granted once; 0 otherwise.
     */
    public static int getPurchaseState(int id) {
        // remove makes the first read after a purchase return 1 and every later read return 0.
        Integer state = finishedPurchases.remove(id);
        return state == null ? 0 : state;
    }

    /**
     * Pays a fruit item from the wallet when it holds enough. A money item goes to Billing, and
     * when that is paid the screen is told with onCommand(1), which grants it.
     */
    public static void purchase(int id, PopUpScreen screen) {
        // screen is used only on the money path, so a fruit purchase may pass null, as the tests
        // do.
        if (isMoneyItem(id)) {
            if (Billing.buy(id)) {
                screen.onCommand(1);
            }
        } else {
            int price = fruitPrice(getItem(id));
            // With too few fruits nothing is paid or recorded, and getPurchaseState stays 0.
            if (Wallet.getFruits() >= price) {
                Wallet.addFruits(-price);
                finishedPurchases.put(id, 1);
            }
        }
    }

    public static void creditFruits(int fruits) {
        Wallet.addFruits(fruits);
    }

    private static boolean isMoneyItem(int id) {
        // Ids 201 to 215 go through Billing; 206 is paid in fruits at price 0.
        return id > 200 && id != 206;
    }

    private static int fruitPrice(Item item) {
        // The cast truncates toward zero: an item priced 300 costs 150 at 0.5.
        return (int) (item.price * pricing.multiplier);
    }
}
