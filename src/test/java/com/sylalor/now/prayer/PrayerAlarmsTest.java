/*
 * Calls MuslimNowReciever.onReceive directly and reads back, through Robolectric shadows, the
 * alarms armed, the activity started, the notification with id 14 and the sound service started.
 * prayerIn stores a Cairo position with a time zone chosen so that a given calculator entry falls
 * a set number of minutes from the real clock. setUp moves the default zone so local time is near
 * noon, and tearDown undoes it. The tests pair calculator entry 1 with code 2, entry 2 with code
 * 3, entry 5 with code 5 and entry 6 with code 6.
 */
package com.sylalor.now.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.sylalor.now.MuslimNowReciever;
import com.sylalor.now.R;
import com.sylalor.now.activities.AlarmPrayerTime;
import com.sylalor.now.business.MusicManagerIntentService;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.business.PrayerTimeCalculator;
import com.sylalor.now.generalUTILS.AlarmManagerX;
import com.sylalor.now.model.AzanSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The receiver's alarm codes, fired with the intents Schedular arms. */
@RunWith(RobolectricTestRunner.class)
public class PrayerAlarmsTest {

    /**
     * Captured when the class loads, before middayClock changes the default, so restoreClock can
     * put the runner's own zone back.
     */
    static final TimeZone DEVICE_ZONE = TimeZone.getDefault();
    static Application app = RuntimeEnvironment.getApplication();
    MuslimNowParameters params = new MuslimNowParameters(app);

    /** Stores a Cairo location whose time zone puts calculator entry `index` `minutes` from now. */
    static void prayerIn(int index, int minutes) {
        PrayerTimeCalculator ptc = new PrayerTimeCalculator();
        ptc.setTimeFormat(ptc.Time24);
        ptc.setCalcMethod(ptc.Egypt);
        // Asked with zone 0 in 24-hour format, so entry index comes back as a UTC "HH:mm" string.
        String t = ptc.getPrayerTimes(Calendar.getInstance(), 30.04f, 31.24f, 0).get(index);
        Calendar now = Calendar.getInstance();
        // The current local time in fractional hours; for example, 12:15:36 gives 12 + 0.25 + 0.01
        // = 12.26.
        float nowH = now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60f + now.get(Calendar.SECOND) / 3600f;
        MuslimNowParameters p = new MuslimNowParameters(app);
        p.setFloat(30.04f, "lat");
        p.setFloat(31.24f, "loong");
        // The zone that moves the UTC time to minutes from now: at 12:00, with a UTC time of 09:55
        // and minutes 30, 12 + 0.5 - 9 - 0.917 = 2.583 hours, and 09:55 plus 2:35 is 12:30.
        p.setFloat(nowH + minutes / 60f - Integer.parseInt(t.substring(0, 2)) - Integer.parseInt(t.substring(3, 5)) / 60f, "timeZone");
    }

    /**
     * Delivers an alarm code to the receiver the way an armed alarm's intent would carry it.
     */
    static void fire(int code) {
        new MuslimNowReciever().onReceive(app, new Intent(app, MuslimNowReciever.class).putExtra("MuslimNowReceiverkey", code));
    }

    /**
     * Text of the notification posted with id 14, or null when none has been posted.
     */
    static String notificationText() {
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(14);
        return n == null ? null : n.extras.getString(Notification.EXTRA_TEXT);
    }

    /**
     * The first scheduled alarm whose saved intent carries this code, or null if none does.
     */
    static ShadowAlarmManager.ScheduledAlarm alarm(int code) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (shadowOf(a.operation).getSavedIntent().getIntExtra("MuslimNowReceiverkey", -1) == code) return a;
        return null;
    }

    /** The sound MusicManagerIntentService was started with (the receiver also restarts the widget ticker). */
    static int soundPlayed() {
        // Takes started services off the queue until the sound service turns up, so later calls
        // see only services started after it; returns 0 if it never appears.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            if (i.getComponent().getClassName().equals(MusicManagerIntentService.class.getName()))
                return i.getIntExtra("com.AppRocks.now.prayer.business.extra.SOUND", 0);
        return 0;
    }

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(AlarmManagerX.class, "alarmManager", null); // the launcher may have set it
        middayClock();
    }

    @After
    public void tearDown() {
        restoreClock();
    }

    static void middayClock() {
        // local noon-ish, so "now +/- minutes" never crosses midnight
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Offsets by whole hours only: at 09:40 UTC the zone becomes +3 hours, making local time
        // 12:40.
        TimeZone.setDefault(new SimpleTimeZone((12 - utcHour) * 3600000, "noon"));
    }

    static void restoreClock() {
        TimeZone.setDefault(DEVICE_ZONE);
    }

    // times are whole minutes in the app and in prayerIn, so allow 2.5 minutes
    @Test
    public void dailyRecalculationArmsThePrayerAlarms() {
        prayerIn(2, 30);
        long now = System.currentTimeMillis();
        fire(0);
        // Code 3, for entry 2, is armed about 30 minutes out, within the 150000 ms tolerance.
        assertEquals(now + 30 * 60000L, alarm(3).getTriggerAtMs(), 150000);
        // Code 9 is armed about 16 minutes before that same prayer.
        assertEquals(now + 14 * 60000L, alarm(9).getTriggerAtMs(), 150000);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm(0).getIntervalMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm(7).getIntervalMs());
    }

    @Test
    public void bootArmsTheAlarmsWhereTwilightNeverComes() {
        // today's sun stays 10 deg below the horizon at midnight (as 54.8 S in December): no 19.5 deg fajr
        double decl = 23.44 * Math.sin(Math.toRadians((Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 81) * 360 / 365.0));
        // Places the latitude on the declination's side at 80 - |decl|, so the midnight altitude,
        // lat + decl - 90, is -10 degrees; with decl 23 that is 57 + 23 - 90.
        params.setFloat((float) ((decl < 0 ? -1 : 1) * (80 - Math.abs(decl))), "lat");
        params.setFloat(-68.3f, "loong");
        params.setFloat(-3f, "timeZone");
        // A boot broadcast carries no code, yet it still has to arm the daily alarm 0 at this
        // latitude.
        new MuslimNowReciever().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm(0).getIntervalMs());
    }

    @Test
    public void azanAlarmOpensTheAzanScreen() {
        // Entry 2 fell a minute ago, so code 3 arrives on time.
        prayerIn(2, -1);
        fire(3);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmPrayerTime.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("MuslimNowReceiverkey", -1));
        assertEquals(app.getString(R.string._time_to_dohr), notificationText());
    }

    @Test
    public void azanDisabledOnlyNotifies() {
        ArrayList<AzanSettings> s = params.getAzanSettings();
        // Entry 3 holds the settings that code 5 uses here.
        s.get(3).isAzanEnabled = false;
        params.setAzanSettings(s);
        prayerIn(5, -1);
        fire(5);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.time_to_maghrib), notificationText());
    }

    @Test
    public void silentPhoneGetsOnlyTheNotification() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        prayerIn(6, -1);
        // In vibrate mode, code 6 posts its notification but opens no azan screen.
        fire(6);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.time_to_esha), notificationText());
    }

    @Test
    public void alarmMoreThanFifteenMinutesLateIsDropped() {
        // Twenty minutes after entry 2's time, code 3 neither opens a screen nor posts a
        // notification.
        prayerIn(2, -20);
        fire(3);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(notificationText());
    }

    @Test
    public void sunriseAndBeforeAzanPlayTheirSounds() {
        params.setInt(1, "sunsireOptions");
        prayerIn(1, 0);
        fire(2);
        assertEquals(R.raw.bird2, soundPlayed());
        assertEquals(app.getString(R.string._time_to_shorouq), notificationText());

        // Asr is 16 minutes away, when code 10, its before-azan alert, is due.
        prayerIn(3, 16);
        fire(10);
        assertEquals(R.raw.salaty, soundPlayed());
        assertEquals(app.getString(R.string.going_asr), notificationText());
    }

    @Test
    public void azkarAlarmNotifiesOnlyWhenItsAlertIsOn() {
        // Code 31 posts nothing while no azkar alert is on.
        fire(31);
        assertNull(notificationText());
        // With the morning alert on, code 30 posts its text.
        params.setBoolean(true, "Azkar_Saba7_alert");
        fire(30);
        assertEquals(app.getString(R.string.saba7), notificationText());
    }
}
