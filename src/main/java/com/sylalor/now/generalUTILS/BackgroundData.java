/*
 * Loads four ad-placement settings from Firebase Remote Config into static fields.
 * checkRemoteConfig first constructs a MuslimNowParameters for its constructor alone, then works
 * only when the device is online. It sets defaults and reads the values right away, giving the
 * last activated values or the defaults. Then it fetches with a one-hour cache, and on success
 * activates and reads all four again. Offline, the fields keep whatever they held before, which is
 * null if never set.
 */
package com.sylalor.now.generalUTILS;

import android.content.Context;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.sylalor.now.AppConstants;
import com.sylalor.now.business.MuslimNowParameters;

import java.util.HashMap;
import java.util.Map;

public class BackgroundData {

    static private String TAG =  "BackgroundData";
    /**
     * One field per Remote Config key. They are written only inside checkRemoteConfig, first
     * synchronously and again in the fetch callback.
     */
    private static String ADS_AFTER_AZAN_ACTIVITY, ADS_ON_CLICK_RAMADAN_ACTIVITY, ADS_ON_CLICK_SETTINGS_ACTIVITY , ADS_AFTER_SPLASH_ACTIVITY;

    public static void checkRemoteConfig(Context context){
        Log.d(TAG, "onCreate - checkRemoteConfig");

        // The new instance is discarded, so only its constructor's effects matter here.
        new MuslimNowParameters(context);

        if(UTils.isOnline(context)){
            final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build();
            mFirebaseRemoteConfig.setConfigSettings(configSettings);
            // Each key defaults to KEY_ADMOB, so getString returns that value until a fetched
            // value has been activated.
            Map<String, Object> map = new HashMap<>();
            map.put(AppConstants.KEY_ADS_AFTER_AZAN_ACTIVITY, AppConstants.KEY_ADMOB);
            map.put(AppConstants.KEY_ADS_ON_CLICK_RAMADAN_ACTIVITY, AppConstants.KEY_ADMOB);
            map.put(AppConstants.KEY_ADS_AFTER_SPLASH_ACTIVITY, AppConstants.KEY_ADMOB);
            map.put(AppConstants.KEY_ADS_ON_CLICK_SETTINGS_ACTIVITY, AppConstants.KEY_ADMOB);
            mFirebaseRemoteConfig.setDefaults(map);

            // These reads run before any fetch completes, so they reflect earlier activated values
            // or the defaults just set.
            ADS_AFTER_AZAN_ACTIVITY = mFirebaseRemoteConfig.getString(AppConstants.KEY_ADS_AFTER_AZAN_ACTIVITY);
            ADS_ON_CLICK_RAMADAN_ACTIVITY = mFirebaseRemoteConfig.getString(AppConstants.KEY_ADS_ON_CLICK_RAMADAN_ACTIVITY);
            ADS_AFTER_SPLASH_ACTIVITY = mFirebaseRemoteConfig.getString(AppConstants.KEY_ADS_AFTER_SPLASH_ACTIVITY);;
            ADS_ON_CLICK_SETTINGS_ACTIVITY = mFirebaseRemoteConfig.getString(AppConstants.KEY_ADS_ON_CLICK_SETTINGS_ACTIVITY);


            Log.d(TAG, "old - ADS_AFTER_AZAN_ACTIVITY : " + ADS_AFTER_AZAN_ACTIVITY);
            Log.d(TAG, "old - ADS_ON_CLICK_RAMADAN_ACTIVITY : " + ADS_ON_CLICK_RAMADAN_ACTIVITY);
            Log.d(TAG, "old - ADS_AFTER_SPLASH_ACTIVITY : " + ADS_AFTER_SPLASH_ACTIVITY);
            Log.d(TAG, "old - ADS_ON_CLICK_SETTINGS_ACTIVITY : " + ADS_ON_CLICK_SETTINGS_ACTIVITY);

            long cacheExpiration = 3600; // 1 hour in seconds.
            // With a 3600-second expiration, cached values under an hour old are served without a
            // network request. The callback runs later, so the fields change after this method has
            // returned.
            mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    Log.d(TAG, "Fetch Succeeded");
                    // Activation must come before the reads below, or they would still return the
                    // old values.
                    mFirebaseRemoteConfig.activateFetched();

                    ADS_AFTER_AZAN_ACTIVITY = mFirebaseRemoteConfig.getString(AppConstants.KEY_ADS_AFTER_AZAN_ACTIVITY);
                    ADS_ON_CLICK_RAMADAN_ACTIVITY = mFirebaseRemoteConfig.getString(AppConstants.KEY_ADS_ON_CLICK_RAMADAN_ACTIVITY);
                    ADS_AFTER_SPLASH_ACTIVITY = mFirebaseRemoteConfig.getString(AppConstants.KEY_ADS_AFTER_SPLASH_ACTIVITY);;
                    ADS_ON_CLICK_SETTINGS_ACTIVITY = mFirebaseRemoteConfig.getString(AppConstants.KEY_ADS_ON_CLICK_SETTINGS_ACTIVITY);


                    Log.d(TAG, "new - ADS_AFTER_AZAN_ACTIVITY : " + ADS_AFTER_AZAN_ACTIVITY);
                    Log.d(TAG, "new - ADS_ON_CLICK_RAMADAN_ACTIVITY : " + ADS_ON_CLICK_RAMADAN_ACTIVITY);
                    Log.d(TAG, "new - ADS_AFTER_SPLASH_ACTIVITY : " + ADS_AFTER_SPLASH_ACTIVITY);
                    Log.d(TAG, "new - ADS_ON_CLICK_SETTINGS_ACTIVITY : " + ADS_ON_CLICK_SETTINGS_ACTIVITY);

                } else {
                    Log.d(TAG, "Fetch Failed");
                    // On failure the fields keep the values read before the fetch.
                    task.getException().printStackTrace();
                }
            });
        }
    }
}
