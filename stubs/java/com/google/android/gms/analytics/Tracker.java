// Stand-in for Google Analytics v4's Tracker: sent hits are only logged, nothing leaves the device.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final String propertyId;
    private String screenName;

    Tracker(String propertyId) {
        this.propertyId = propertyId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> h = new HashMap<>(hit);
        if (screenName != null) h.put("screen", screenName);
        Log.d("Analytics", propertyId + " " + h);
    }
}
