/*
 * Shared string constants for the licence and ad logic: the licence type values, preference keys
 * saying which ad network shows at each placement and whether it is due, activity keys for those
 * placements, network names and AdMob interstitial unit IDs. The fields are public static and not
 * final, so any code can reassign them at runtime.
 */
package com.sylalor.now;

public class Q {
    /**
     * These are licence type values, not keys.
     */
    public static String KEY_PREF_LICENSE_TYPE_FREE = "free";
    public static String KEY_PREF_LICENSE_TYPE_PREMIUM = "premium";
    public static String KEY_PREF_LICENCE_NOW_ADS = "license_now_ads";
    /**
     * Each placement has a pair of keys: one names the chosen ad type and the other marks whether
     * it is time to show it; the four placements are after azan, after splash, a settings click
     * and a Ramadan click.
     */
    public static String KEY_PREF_ADS_TYPE_AFTER_AZAN = "ads_after_azan";
    public static String KEY_PREF_ADS_IS_TIME_AFTER_AZAN = "is_ads_after_azan";
    public static String KEY_PREF_ADS_TYPE_AFTER_SPLASH = "ads_after_splash";
    public static String KEY_PREF_ADS_IS_TIME_AFTER_SPLASH = "is_ads_after_splash";
    public static String KEY_PREF_ADS_TYPE_ON_CLICK_SETTINGS = "ads_settings";
    public static String KEY_PREF_ADS_IS_TIME_ON_CLICK_SETTINGS = "is_ads_settings";
    public static String KEY_PREF_ADS_TYPE_ON_CLICK_RAMADAN = "ads_ramadan";
    public static String KEY_PREF_ADS_IS_TIME_ON_CLICK_RAMADAN = "is_ads_ramadan";
    public static String KEY_ADS_AFTER_AZAN_ACTIVITY = "ADS_AFTER_AZAN_ACTIVITY";
    public static String KEY_ADS_AFTER_SPLASH_ACTIVITY = "ADS_AFTER_SPLASH_ACTIVITY";
    public static String KEY_ADS_ON_CLICK_SETTINGS_ACTIVITY = "ADS_ON_CLICK_SETTINGS_ACTIVITY";
    public static String KEY_ADS_ON_CLICK_RAMADAN_ACTIVITY = "ADS_ON_CLICK_RAMADAN_ACTIVITY";
    /**
     * Network names that can be stored under the ads_* type keys: AdMob, StartApp, none, or
     * rotation.
     */
    public static String KEY_ADMOB = "Admob";
    public static String KEY_STARTAPP = "StartApp";
    public static String KEY_NON = "NON";
    public static String KEY_ROTATION = "Rotation";
    /**
     * There is one interstitial unit per placement, matching the four placements above.
     */
    public static String AD_MOB_INTERSTATIAL_SETTINGS = "YOUR_ADMOB_SETTINGS_UNIT_ID";
    public static String AD_MOB_INTERSTATIAL_RAMADAN = "YOUR_ADMOB_RAMADAN_UNIT_ID";
    public static String AD_MOB_INTERSTATIAL_AFTER_AZAN = "YOUR_ADMOB_AFTER_AZAN_UNIT_ID";
    public static String AD_MOB_INTERSTATIAL_AFTER_SPLASH = "YOUR_ADMOB_AFTER_SPLASH_UNIT_ID";


}
