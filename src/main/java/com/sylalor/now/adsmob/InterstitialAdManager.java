package com.sylalor.now.adsmob;

import android.app.Activity;
import android.content.Context;

/**
 * Plain stand-in for the interstitial ads: nothing is shown and every user is unpaid.
 */
public class InterstitialAdManager {

    public static boolean isPremium(Context context) {
        return false;
    }

    public static void showAd(Activity activity) {
    }
}
