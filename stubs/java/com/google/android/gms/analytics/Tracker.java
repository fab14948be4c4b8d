// Stand-in for Google Analytics v4's Tracker: sent hits are kept in memory and logged, nothing leaves the device.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String propertyId;
    private String screenName;
    public final List<Map<String, String>> hits = new ArrayList<>();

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
        hits.add(h);
        Log.d("Analytics", propertyId + " " + h);
    }
}
