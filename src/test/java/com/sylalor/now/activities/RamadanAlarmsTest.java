/*
 * Robolectric tests for the Madfa3 and Mesa7raty settings screens and their alert screens. setUp
 * fixes language, coordinates and a 2-hour time zone in preferences, gives every media source a
 * 60000 ms duration and clears the cached AlarmManager; tests then copy a data zip into app files
 * with dataZip, which records its path under "<key>_path". They check that settings screens
 * extract data, list sounds, store choices and arm an alarm whose intent carries receiver key 50,
 * that delivering that intent to MuslimNowReciever opens Mesa7ratyScreen_ or nothing, and that
 * alert screens show an image while Music.mp1 plays.
 */
package com.sylalor.now.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import com.sylalor.now.Await;
import com.sylalor.now.MuslimNowReciever;
import com.sylalor.now.R;
import com.sylalor.now.business.Music;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.AlarmManagerX;
import com.sylalor.now.generalUTILS.TempValues;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RamadanAlarmsTest {
    /**
     * JUnit creates a new instance per test, so these fields are rebuilt each time; p reads and
     * writes the application's preferences.
     */
    Application app = RuntimeEnvironment.getApplication();
    MuslimNowParameters p = new MuslimNowParameters(app);

    @Before
    public void setUp() throws Exception {
        // Answers every data source with a 60000 ms duration and 0 ms preparation delay, so the
        // shadowed MediaPlayer behind Music.mp1 can prepare and report playing.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ReflectionHelpers.setStaticField(AlarmManagerX.class, "alarmManager", null);
        // Fixed language, coordinates and time zone give each screen the same location settings in
        // every run.
        p.setInt(1, "language");
        p.setFloat(30.04f, "lat");
        p.setFloat(31.24f, "loong");
        p.setFloat(2f, "timeZone");
    }

    /** Stores the stand-in's data zip where the download would have put it ("<key>_path"). */
    void dataZip(String name, String key) throws Exception {
        // The zip is written to files/Prayer Now/<name>.zip; Files.copy without a replace option
        // throws if that file already exists, so each name is copied once per test.
        File zip = new File(app.getFilesDir(), "Prayer Now/" + name + ".zip");
        zip.getParentFile().mkdirs();
        try (InputStream in = new URL("http://127.0.0.1:8089/files/zips/" + name + ".zip").openStream()) {
            Files.copy(in, zip.toPath());
        }
        p.setString(zip.getPath(), key + "_path");
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds), until the preference key holds a
     * non-empty string, idling the main looper each round; then advances the looper 300 ms more so
     * work posted after the value was written also runs.
     */
    void waitFor(String key) throws Exception {
        for (int i = 0; i < 100 && p.getString(key, "").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * The alert image must hold a decoded bitmap and the shared Music.mp1 player must be playing.
     */
    void assertShowsAndPlays(Madfa3Screen screen) {
        assertNotNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imMs7araty)).getDrawable()).getBitmap());
        assertTrue(Music.mp1.isPlaying());
    }

    @Test
    public void iftarCannonStoresItsChoicesThenPlaysAtMaghrib() throws Exception {
        dataZip("Madfa3", "Madfa3");
        // Marks extraction slot 1 as busy before the screen is built; after the sounds appear the
        // flag must have been cleared.
        TempValues.extracting[1] = true;
        Madfa3 settings = Robolectric.buildActivity(Madfa3_.class).setup().get();
        waitFor("Madfa3_Sounds");
        assertFalse(TempValues.extracting[1]);
        ((CheckBox) settings.findViewById(R.id.checkEnable)).performClick();
        Spinner sounds = settings.findViewById(R.id.spnSound);
        assertEquals("Cannon 2", sounds.getItemAtPosition(2));
        sounds.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(p.getBoolean("Madfa3_alert", false));
        assertEquals(2, p.getInt("Madfa3_Tone_Position", 0));
        assertTrue(Music.mp1.isPlaying());

        // Built with no intent; closing it must start AlarmPrayerTime with KEYMAIN 5.
        Madfa3Screen screen = Robolectric.buildActivity(Madfa3Screen_.class).setup().get();
        assertShowsAndPlays(screen);
        screen.findViewById(R.id.imClose).performClick();
        Intent azan = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlarmPrayerTime.class.getName(), azan.getComponent().getClassName());
        assertEquals(5, azan.getIntExtra(Madfa3Screen.KEYMAIN, 0));
    }

    @Test
    public void suhoorWakerUnpacksItsDataOffTheMainThreadThenListsTheSounds() throws Exception {
        dataZip("Ms7araty", "Ms7araty");
        List<Runnable> background = new ArrayList<>();
        // BackgroundExecutor is swapped for one that only collects tasks, so the open progress
        // dialog and the unset Ms7aratyDataExtracted flag can be checked before the first task is
        // run by hand and the main looper idled for its UI follow-up.
        BackgroundExecutor.setExecutor(background::add);
        try {
            Mesa7raty settings = Robolectric.buildActivity(Mesa7raty_.class).setup().get();
            assertTrue(settings.progressDialog.isShowing());
            assertFalse(p.getBoolean("Ms7aratyDataExtracted", false));
            background.get(0).run();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(settings.progressDialog.isShowing());
            Spinner sounds = settings.findViewById(R.id.spnSound);
            assertEquals(app.getString(R.string.random), sounds.getItemAtPosition(0));
            assertTrue(sounds.getCount() > 1);
        } finally {
            // BackgroundExecutor is static, so the default executor is restored even when an
            // assertion fails, keeping later tests off the collecting one.
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        }
    }

    @Test
    public void suhoorWakerWithoutItsDataSaysSoAndCloses() {
        // Ms7araty_path names a file that is never created; the screen must then finish and toast
        // noStorageSpace.
        p.setString(new File(app.getFilesDir(), "missing.zip").getPath(), "Ms7araty_path");
        Mesa7raty settings = Robolectric.buildActivity(Mesa7raty_.class).setup().get();
        Await.until(settings::isFinishing);
        assertEquals(app.getString(R.string.noStorageSpace), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens Mesa7raty, taps the time field, sets the picker unless hourOfDay is negative, confirms
     * and presses back, then returns the trigger time of the next alarm; passing -1 keeps the time
     * the picker opened on, which is whatever the screen had stored.
     */
    long pickTime(int hourOfDay, int minute) {
        Mesa7raty settings = Robolectric.buildActivity(Mesa7raty_.class).setup().get();
        settings.findViewById(R.id.txtTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        if (hourOfDay >= 0)
            picker.updateTime(hourOfDay, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        settings.onBackPressed();
        return nextMs7aratyAlarm().triggerAtTime;
    }

    ShadowAlarmManager.ScheduledAlarm nextMs7aratyAlarm() {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        // peekNextScheduledAlarm gives the earliest alarm, and the extra must be 50 for it to
        // count as the Ms7araty alarm.
        assertEquals(50, shadowOf(alarm.operation).getSavedIntent().getIntExtra("MuslimNowReceiverkey", 0));
        return alarm;
    }

    /**
     * Compares as an unpadded H:m string in the default time zone, for example 3:15 for 03:15 or
     * 0:15 for a quarter past midnight.
     */
    static void assertAt(long when, int hourOfDay, int minute) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(when);
        assertEquals(hourOfDay + ":" + minute, c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE));
    }

    @Test
    public void suhoorWakerStoresItsTimeArmsTheAlarmAndItsScreenPlaysAndRearms() throws Exception {
        dataZip("Ms7araty", "Ms7araty");
        p.setBoolean(true, "Ms7araty_alert");
        assertAt(pickTime(3, 15), 3, 15);
        assertEquals(3, p.getInt("Ms7araty_Hour", 0));
        // 3:15 is stored as Ms7araty_Hour 3 with Ms7araty_Am_Pm 0.
        assertEquals(0, p.getInt("Ms7araty_Am_Pm", -1));

        ShadowAlarmManager.ScheduledAlarm fired = nextMs7aratyAlarm();
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(fired.operation);
        new MuslimNowReciever().onReceive(app, shadowOf(fired.operation).getSavedIntent());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Mesa7ratyScreen_.class.getName(), started.getComponent().getClassName());
        Mesa7ratyScreen screen = Robolectric.buildActivity(Mesa7ratyScreen_.class, started).setup().get();
        assertShowsAndPlays(screen);
        assertAt(nextMs7aratyAlarm().triggerAtTime, 3, 15);
    }

    @Test
    public void suhoorWakerTurnedOffOpensNothingWhenItsAlarmFires() throws Exception {
        dataZip("Ms7araty", "Ms7araty");
        p.setBoolean(true, "Ms7araty_alert");
        pickTime(3, 50);
        Mesa7raty settings = Robolectric.buildActivity(Mesa7raty_.class).setup().get();
        ((CheckBox) settings.findViewById(R.id.checkEnable)).performClick();
        settings.onBackPressed();
        new MuslimNowReciever().onReceive(app, shadowOf(nextMs7aratyAlarm().operation).getSavedIntent());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void suhoorAfternoonTimesRingAndReopenInTheAfternoon() throws Exception {
        p.setBoolean(true, "Ms7araty_alert");
        dataZip("Ms7araty", "Ms7araty");
        // 12:10 and 14:05 cover noon and an afternoon hour; assertAt reads the 24-hour clock, so
        // an hour placed on the other half of the day would show as 0:10 or 2:05.
        assertAt(pickTime(12, 10), 12, 10);
        pickTime(14, 5);
        // The picker opens again on the stored afternoon time.
        assertAt(pickTime(-1, -1), 14, 5);
    }
}
