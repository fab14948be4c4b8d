/*
 * Keeps AppWidgetThree widgets refreshed while any exist, using a Timer that calls
 * UTils.updateWidgetsThreeIfShift once a minute. onCreate must run before onStartJob because it
 * builds the TimerTask that onStartJob schedules, and it registers the receiver that keeps
 * screenOn current. The timer thread reads screenOn, which the receiver writes on the main thread.
 * The service stops itself when no widgets remain or when the screen is off and the keyguard is
 * locked. onDestroy starts it again through ServiceUtils if the screen is on and widgets still
 * exist.
 */
package com.sylalor.now.widgets.services;

import android.app.KeyguardManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.sylalor.now.generalUTILS.ServiceUtils;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.widgets.AppWidgetThree;

import java.util.Timer;
import java.util.TimerTask;

public class AppWidgetThreeService extends JobService {

    TimerTask task;
    Timer timer;
    AppWidgetManager man;
    int[] ids;
    private String TAG = "AppWidgetThreeService";
    private int period;
    LockState state = LockState.IDLE;
    /**
     * Starts true so that ticks before any screen broadcast arrives still refresh the widgets.
     */
    boolean screenOn = true;

    /**
     * Registered in onCreate and unregistered in onDestroy, so screenOn tracks screen state only
     * while the service lives.
     */
    BroadcastReceiver broadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                Log.d("[BRSERVICE]", "Screen ON");
                screenOn = true;
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Log.d("[BRSERVICE]", "Screen OFF");
                screenOn = false;
            }
        }
    };

    @Override
    public void onCreate() {
        Log.d(TAG, "SERVISE Monitor created");
        registerReceiver(broadcast, new IntentFilter(Intent.ACTION_SCREEN_ON));
        registerReceiver(broadcast, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        task = new TimerTask() {

            @Override
            public void run() {
                // Widget ids are read again on every tick, so removing the last widget ends the
                // service at the next minute.
                man = AppWidgetManager.getInstance(AppWidgetThreeService.this);
                ids = man.getAppWidgetIds(new ComponentName(AppWidgetThreeService.this, AppWidgetThree.class));
                if (ids.length > 0) {
                    Log.d(TAG, "monitor is running every " + period + " ms");
                    if (screenOn) {
                        UTils.updateWidgetsThreeIfShift(AppWidgetThreeService.this);
                    } else {
                        // With the screen off, no update is made; the service stops only if the
                        // keyguard is also locked, otherwise the next tick checks again.
                        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                        boolean inLocked = km.inKeyguardRestrictedInputMode();
                        if (inLocked) {
                            Log.d(TAG, "<LOCKED>");
                            stopSelf();
                        }
                    }
                } else {
                    stopSelf();
                }
            }
        };
        super.onCreate();
    }

    @Override
    public boolean onStartJob(final JobParameters job) {
        Log.d(TAG, "Monitor started");
        man = AppWidgetManager.getInstance(this);
        ids = man.getAppWidgetIds(new ComponentName(this, AppWidgetThree.class));
        if (ids.length > 0) {
            // One minute between runs; the first run comes 300 ms after scheduling.
            period = 60000;
            if (timer == null) {
                timer = new Timer();
            }
            try {
                // A TimerTask can be scheduled only once, so a second onStartJob on the same
                // instance makes schedule throw IllegalStateException, which is caught and logged
                // here.
                timer.schedule(task, 300, period);
            } catch (Exception e) {
                if (e != null) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                } else {
                    Log.e(TAG, "Error in Timer");
                }
            }
        } else {
            // With no widgets there is nothing to refresh, so the job under this tag is cancelled
            // instead of starting the timer.
            ServiceUtils.cancel(getApplicationContext(), "AppWidgetThreeService");
        }
        // Returning true tells the dispatcher that work continues on the timer thread after this
        // method returns.
        return true;
    }

    public enum LockState {
        IDLE, AUTHORIZING, AUTHORIZED
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        try {
            // The try also covers a timer that is still null because onStartJob never ran.
            task.cancel();
            timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        timer = null;
        unregisterReceiver(broadcast);
        man = AppWidgetManager.getInstance(this);
        ids = man.getAppWidgetIds(new ComponentName(this, AppWidgetThree.class));
        // The restart happens only while the screen is on and widgets exist, so a stop caused by
        // the locked keyguard is not undone.
        if (screenOn && ids.length > 0) {
            ServiceUtils.start(this, AppWidgetThreeService.class);
        }
        super.onDestroy();
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // Return false (do not reschedule)
        return false;
    }
}
