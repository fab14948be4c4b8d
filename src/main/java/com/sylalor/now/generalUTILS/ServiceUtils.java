/*
 * Starts and stops services in a way that fits the Android version, and schedules or cancels
 * Firebase JobDispatcher jobs that run a given service class through the Google Play driver. Jobs
 * are tagged with the service's simple class name, so cancel has to be given that same name to
 * remove one.
 */
package com.sylalor.now.generalUTILS;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;

public class ServiceUtils {

    private static String TAG="zxcServiceUtils";

    /**
     * Replaced by a new dispatcher on every start call; cancel builds its own instead of using
     * this field.
     */
    static FirebaseJobDispatcher firebaseJobDispatcher;

    public static void start(Context context, Intent intent) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(TAG,"startService oreo");

            // From Android O, a service started this way must call startForeground soon after it
            // starts, or the system stops it with an error.
            context.startForegroundService(intent);
        } else {
            Log.d(TAG,"startService all Versions");
            context.startService(intent);
        }
    }




    public static void start(Context context, Class cls) {

        Log.d(TAG,"startService  "+ cls.getSimpleName());

        firebaseJobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));

        Job myJob = firebaseJobDispatcher.newJobBuilder()
                .setService(cls)
                .setTag(cls.getSimpleName())
                .build();

        // mustSchedule throws when the job cannot be scheduled, instead of returning a result
        // code.
        firebaseJobDispatcher.mustSchedule(myJob);


    }


    public static void start(Context context, Class cls,Bundle bundle) {

        Log.d(TAG,"startService with bundle  "+ cls.getSimpleName());

        firebaseJobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));

        Job myJob = firebaseJobDispatcher.newJobBuilder()
                .setService(cls)
                .setTag(cls.getSimpleName())
                .setExtras(bundle)
                .build();

        firebaseJobDispatcher.mustSchedule(myJob);


    }


    /**
     * The TAG parameter hides the class field, so the job's tag is also used as the log tag.
     */
    public static void cancel(Context context, String TAG) {

        Log.d(TAG,"cancelService  "+ TAG);

        new FirebaseJobDispatcher(new GooglePlayDriver(context)).cancel(TAG);

    }



    public static void stop(Context context, Intent intent) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(TAG,"stopService oreo");
            // From Android O, stopping is left to the service itself: it is started again with the
            // extra stop set to true and has to end itself when it sees that extra.
            context.startService(intent.putExtra("stop",true));
        } else {
            Log.d(TAG,"stopService all Versions");
            context.stopService(intent);
        }
    }


}
