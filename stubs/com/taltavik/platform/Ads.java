package com.taltavik.platform;

/**
 * Stand-in for the ad service, which is not rebuilt here: it has no ad to show, and says so.
 */
public class Ads {

    public static void showRewardedAd() {
        Debug.print("ads: no rewarded ad to show");
    }
}
