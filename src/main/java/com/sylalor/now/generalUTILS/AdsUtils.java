/*
 * Sets up the Facebook Audience Network and MoPub ad SDKs and builds MoPub interstitial listeners.
 * initializeAdNetworks starts Audience Network first and then MoPub, with the Facebook adapter
 * registered as a mediated network. isMoPubSdkInitialized can trigger that setup, but it still
 * returns false on the call that starts it. Completion is reported only through the log in
 * initSdkListener. Each listener from createMoPubInterstatialListener can show the ad as soon as
 * it loads. Its other callbacks only log.
 */
package com.sylalor.now.generalUTILS;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.FacebookAdapterConfiguration;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.HashMap;

public class AdsUtils {

    /**
     * Shared tag for every log call in this class, so all ad lifecycle messages can be filtered
     * together.
     */
    private static final String TAG = "zxcAdsUtils";


    ////// m o p u b

    // MoPub Pulisher ID
    public static final String MoPubPulisherID = "YOUR_MOPUB_PUBLISHER_ID";

    //Azan Interstatial AdUnit ID
    public static final String MoPubAdUnitFullScreenAfterAzan = "YOUR_MOPUB_AZAN_AD_UNIT_ID";

    //Azkar Interstatial AdUnit ID
    public static final String MoPubAdUnitFullScreenAzkarScreen = "YOUR_MOPUB_AZKAR_AD_UNIT_ID";

    //Main Interstatial AdUnit ID
    public static final String MoPubAdUnitFullScreenMainScreen = "YOUR_MOPUB_MAIN_AD_UNIT_ID";
    public static final String PurchaseID = "prayer_now_lite_full_version";


    // Facebook test device ID
    public static final String FacebookTestDeviceID = "YOUR_FACEBOOK_TEST_DEVICE_ID";
    public static final String FacebookTestDeviceID2 = "YOUR_FACEBOOK_TEST_DEVICE_ID_2";
    public static final String FacebookTestDeviceID3 = "YOUR_FACEBOOK_TEST_DEVICE_ID_3";
    public static final String FacebookTestDeviceID4 = "YOUR_FACEBOOK_TEST_DEVICE_ID_4";

    public static final String FacebookTestDeviceID_tamim_emulator = "YOUR_FACEBOOK_EMULATOR_TEST_DEVICE_ID";

    //Facebook Native Ads ID to use with MoPub => ID = "Pulisher ID_PlacementID"
    public static final String FacebookCardAdsID = "YOUR_FACEBOOK_CARD_PLACEMENT_ID";

    //Facebook Azan Native Ads ID to use with MoPub => ID = "Pulisher ID_PlacementID"
    public static final String FacebookAzanAdsID = "YOUR_FACEBOOK_AZAN_PLACEMENT_ID";


    // initialize the Facebook AN SDK and MoPub (adNetwork)
    public static void initializeAdNetworks(Context context) {

        Log.d(TAG, "MoPub | I N I T I A L I Z I N G Ad Networks");

        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(context);

        // Initialize Networks configuration

        // Facebook Audience Network
        HashMap<String, String> facebookConfig = new HashMap<>();


        // The SDK is initialized against the after-azan ad unit ID, and the Facebook adapter gets
        // an empty configuration map, so it runs with adapter defaults.
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(MoPubAdUnitFullScreenAfterAzan).withMediatedNetworkConfiguration(FacebookAdapterConfiguration.class.getName(), facebookConfig).build();
        MoPub.initializeSdk(context, sdkConfiguration, initSdkListener());

    }

    /**
     * Returns true only if MoPub already reports initialized. When it isn't and the flag is set,
     * setup starts but false is still returned, so callers must check again on a later call before
     * relying on the SDK.
     */
    public static boolean isMoPubSdkInitialized(Context context, boolean initIfNotIntialized) {
        if (MoPub.isSdkInitialized()) {
            return true;
        } else {
            if (initIfNotIntialized) {
                Log.d(TAG, "MoPub | Status => Not Initialized ");
                AdsUtils.initializeAdNetworks(context);
            }
            return false;
        }
    }



    /** MoPub Listener **/
    public static MoPubInterstitial.InterstitialAdListener createMoPubInterstatialListener(MoPubInterstitial moPubInterstitial, Boolean showAdIfReady) {
        Log.d(TAG, "MoPub | Creating a Listener with autoShow = " + showAdIfReady);

        // Holds the flag for the anonymous listener below. Because it is unboxed in
        // onInterstitialLoaded once the ad is ready, a null here would throw at that point.
        final Boolean autoShow = showAdIfReady;

        return new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial1) {
                Log.d(TAG, "MoPub | onInterstitial Loaded with autoShow = " + autoShow);
                // The ad is shown only when it is both ready and auto-show was requested.
                // Otherwise the loaded ad waits for the caller to show it.
                if (moPubInterstitial1.isReady() && autoShow)
                    moPubInterstitial1.show();
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial1, MoPubErrorCode moPubErrorCode) {
                // Failure is only logged, as the error's string, numeric code and name joined
                // without separators. No reload is attempted here.
                Log.d(TAG, "MoPub | onInterstitial Failed " + moPubErrorCode.toString() + moPubErrorCode.getIntCode() + moPubErrorCode.name());
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial moPubInterstitial1) {
                Log.d(TAG, "MoPub | onInterstitial Shown ");
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial1) {
                Log.d(TAG, "MoPub | onInterstitial Clicked ");

            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial1) {
                Log.d(TAG, "MoPub | onInterstitial Dismissed ");
            }
        };
    }


    /**
     * Callback passed to MoPub.initializeSdk. It does nothing but log when initialization
     * finishes.
     */
    private static SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                Log.d(TAG, "MoPub | Initialized Finished ");
            }
        };
    }
}
