/*
 * Wraps AlarmManager behind static methods that share one lazily cached instance. The instance is
 * fetched from whichever Context reaches it first. Every alarm uses wall-clock RTC time, so it
 * fires only when the device is awake or next wakes up. set chooses the scheduling call by SDK
 * level so the alarm is as exact as the platform allows.
 */
package com.sylalor.now.generalUTILS;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class AlarmManagerX {

    static AlarmManager alarmManager ;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void set(Context context, long timeFromEpochInMilis, PendingIntent operation)
    {
        // Cached after the first call, so later contexts are not used to look up the service
        // again.
        if(alarmManager == null)
            alarmManager =  (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Below API 19 plain set is already exact. API 19 and 20 need setExact. From API 21
        // setAlarmClock is used with the same PendingIntent as its show intent.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT )
            alarmManager.set(AlarmManager.RTC, timeFromEpochInMilis, operation);

        else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            alarmManager.setExact(AlarmManager.RTC, timeFromEpochInMilis, operation);

        else
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(timeFromEpochInMilis, operation) , operation);


    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void cancel(Context cont, PendingIntent operation)
    {
        if(alarmManager == null)
            alarmManager =  (AlarmManager) cont.getSystemService(Context.ALARM_SERVICE);

        // Cancels any alarm whose PendingIntent matches this one.
        alarmManager.cancel(operation);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setRepeating(Context context, long timeFromEpochInMilis, long repeatingInterval , PendingIntent operation)
    {
        if(alarmManager == null)
            alarmManager =  (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Repeats every repeatingInterval milliseconds after the first trigger time, on the same
        // RTC clock.
        alarmManager.setRepeating(AlarmManager.RTC, timeFromEpochInMilis, repeatingInterval, operation);



    }





}
