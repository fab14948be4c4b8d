// Stand-in for Firebase JobDispatcher (not served): a Service that hands each start to onStartJob.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class JobService extends Service {
    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";
    static final String EXTRA_EXTRAS = "com.firebase.jobdispatcher.EXTRAS";
    private JobParameters current;

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String tag = intent == null ? null : intent.getStringExtra(EXTRA_TAG);
        final Bundle extras = intent == null ? null : intent.getBundleExtra(EXTRA_EXTRAS);
        current = new JobParameters() {
            public String getTag() { return tag; }
            public Bundle getExtras() { return extras; }
        };
        if (!onStartJob(current)) stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // In this stub onStopJob runs on every destroy, even after the job ended; the library
        // calls it only when a running job is stopped.
        if (current != null) onStopJob(current);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
