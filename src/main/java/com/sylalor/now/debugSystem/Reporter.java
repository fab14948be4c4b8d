/*
 * Sends crash, event, social and screen-view hits to Google Analytics through a Tracker.
 * getTracker lazily creates one Tracker per TrackerName and caches it in mTrackers. The report
 * methods all ask for APP_TRACKER, so they share one cached Tracker.
 */
package com.sylalor.now.debugSystem;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class Reporter {
    Context context;
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();
    private static final String PROPERTY_ID = "UA-00000000-0";
    public static int GENERAL_TRACKER = 0;

    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    public Reporter(Context ctx) {
        context = ctx;
    }

    public   void reportFatalException(String description) {
        Tracker t = getTracker(TrackerName.APP_TRACKER);
        HitBuilders.ExceptionBuilder eb = new HitBuilders.ExceptionBuilder().setDescription(description).setFatal(true);
        t.send(eb.build());
    }
    /**
     * Synchronized so that two callers cannot both miss the cache and build separate trackers for
     * the same key. Each new tracker sets the shared Analytics logger to verbose and enables
     * advertising-ID collection.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            Tracker t = analytics.newTracker(PROPERTY_ID);
            t.enableAdvertisingIdCollection(true);
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }
    /**
     * StandardExceptionParser builds the description from the current thread's name and the
     * exception. The hit is marked non-fatal, unlike reportFatalException, which takes a
     * ready-made description.
     */
    public synchronized void reportException(Exception e) {
        Tracker t = getTracker(TrackerName.APP_TRACKER);

        HitBuilders.ExceptionBuilder eb = new HitBuilders.ExceptionBuilder()
                .setDescription(
                        new StandardExceptionParser(context, null)
                                .getDescription(Thread.currentThread().getName(), e))
                .setFatal(false);

        // Build and send exception.
        t.send(eb.build());
    }

    public synchronized void reportEvent(String Category, String Action, String Label) {
        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory(Category)
                .setAction(Action)
                .setLabel(Label)

                .build());
    }

    public synchronized void reportSocial(String network, String action, String target) {
        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.send(new HitBuilders.SocialBuilder()
                .setNetwork(network)
                .setAction(action)
                .setTarget(target)

                .build());
    }

    public void reportScreen(String screenName) {
        Tracker t = getTracker(TrackerName.APP_TRACKER);
        // setScreenName stays on the tracker, so the name also goes with later hits from this same
        // Tracker until it is set again.
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
