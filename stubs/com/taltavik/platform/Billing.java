package com.taltavik.platform;

/**
 * Stand-in for the phone's billing service, which is not rebuilt here. It takes no money and
 * answers unpaid; only a test's own call of setPaid changes that.
 */
public class Billing {

    private static boolean paid;

    public static void setPaid(boolean paid) {
        Billing.paid = paid;
    }

    public static boolean buy(int itemId) {
        Debug.print("billing: item " + itemId + (paid ? " paid" : " unpaid"));
        return paid;
    }
}
