// Stand-in for Google Analytics v4 (play-services-analytics-impl is not served): trackers keep their hits in memory and log them.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    public Tracker newTracker(String propertyId) {
        return new Tracker(propertyId);
    }
}
