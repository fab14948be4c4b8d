package com.sylalor.now.business;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

/**
 * Silences the ringer for a number of minutes; MuslimNowReciever turns it back on when the alarm
 * sent from here arrives.
 */
public class SilenceUtil {

    public static String EXTRA_DURATION = "com.sylalor.now.business.EXTRA_DURATION";
    public static String ACTION_NOT_SILENT = "com.sylalor.now.business.ACTION_NOT_SILENT";
    static String ACTION_NOT_SILENT_AFTER_N_MINUTES = "com.sylalor.now.business.ACTION_NOT_SILENT_AFTER_N_MINUTES";
    // minutes
    public static int DefaultDurationTime = 20;

    /**
     * Silences now and schedules ACTION_NOT_SILENT after the given minutes.
     */
    public static void setPhoneSilentFor(int minutes, Context context) {
        if (!canChangeRinger(context)) return;
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        schedule(context, minutes, receiverIntent(context, ACTION_NOT_SILENT, 0));
    }

    /**
     * Silences for the given minutes once delayMinutes have passed.
     */
    public static void setPhoneSilentFor(int minutes, int delayMinutes, Context context) {
        schedule(context, delayMinutes, receiverIntent(context, ACTION_NOT_SILENT_AFTER_N_MINUTES, minutes));
    }

    public static void setNotSilent(Context context) {
        if (!canChangeRinger(context)) return;
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

    // From API 24 the ringer can go to or from silent only with do-not-disturb access.
    private static boolean canChangeRinger(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N || ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted();
    }

    private static void schedule(Context context, int minutes, PendingIntent operation) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + minutes * 60000L, operation);
    }

    private static PendingIntent receiverIntent(Context context, String action, int minutes) {
        Intent intent = new Intent(action).setComponent(new ComponentName(context, "com.sylalor.now.MuslimNowReciever"));
        intent.putExtra(EXTRA_DURATION, minutes);
        return PendingIntent.getBroadcast(context, action.length(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
