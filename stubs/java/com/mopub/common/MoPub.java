// Stand-in for the MoPub SDK's MoPub (ads are a service; the served SDK needs com.android.support, which is not served). No ad network is reached.
package com.mopub.common;

import android.content.Context;

public class MoPub {
    private static boolean initialized;

    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        initialized = true;
        if (listener != null) listener.onInitializationFinished();
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }
}
