package com.sylalor.now.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SilenceUtilTest {

    Application app = RuntimeEnvironment.getApplication();
    AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    private ShadowAlarmManager.ScheduledAlarm onlyAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        return alarms.getNextScheduledAlarm();
    }

    private Intent sent(ShadowAlarmManager.ScheduledAlarm alarm) {
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.sylalor.now.MuslimNowReciever", intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void silencesNowAndSchedulesTheRingerBack() {
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        long before = System.currentTimeMillis();
        SilenceUtil.setPhoneSilentFor(20, app);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        ShadowAlarmManager.ScheduledAlarm alarm = onlyAlarm();
        assertEquals(SilenceUtil.ACTION_NOT_SILENT, sent(alarm).getAction());
        assertEquals(20 * 60000L, alarm.getTriggerAtMs() - before, 2000);

        SilenceUtil.setNotSilent(app);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void afterAzanWaitsBeforeSilencing() {
        long before = System.currentTimeMillis();
        SilenceUtil.setPhoneSilentFor(SilenceUtil.DefaultDurationTime, 16, app);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        ShadowAlarmManager.ScheduledAlarm alarm = onlyAlarm();
        Intent intent = sent(alarm);
        assertEquals("com.sylalor.now.business.ACTION_NOT_SILENT_AFTER_N_MINUTES", intent.getAction());
        assertEquals(SilenceUtil.DefaultDurationTime, intent.getIntExtra(SilenceUtil.EXTRA_DURATION, -1));
        assertEquals(16 * 60000L, alarm.getTriggerAtMs() - before, 2000);
    }

    @Test
    public void withoutDoNotDisturbAccessTheRingerIsLeftAlone() {
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(false);
        SilenceUtil.setPhoneSilentFor(20, app);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(0, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }
}
