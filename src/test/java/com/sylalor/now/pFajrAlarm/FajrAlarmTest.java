/*
 * Walks the Fajr alarm through its screens. The setting screen stores the chosen time and question
 * count and arms the alarms. Receiver code 100 opens the wake-up screen only on an enabled day,
 * the wake-up tone stops when that screen is closed, and the arithmetic game leads on to the
 * closing screen once enough answers are right. Tests write preferences through p before building
 * a screen and read them back after acting on it. idle, answer and choose let the game test run
 * the main looper and pick answers by their value.
 */
package com.sylalor.now.pFajrAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sylalor.now.MuslimNowReciever;
import com.sylalor.now.R;
import com.sylalor.now.activities.ExitApp;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.AlarmManagerX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FajrAlarmTest {
    Application app = RuntimeEnvironment.getApplication();
    MuslimNowParameters p = new MuslimNowParameters(app);

    /**
     * Runs the tasks queued on the main looper, so work that a click posts has happened before the
     * next check.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingStoresTheTimeAndArmsSevenAlarms() {
        // Cleared so that AlarmManagerX doesn't hold a manager cached before this test, and the
        // alarms it arms land in the shadowed service read below.
        ReflectionHelpers.setStaticField(AlarmManagerX.class, "alarmManager", null);
        settingFajrAlarm screen = Robolectric.buildActivity(settingFajrAlarm_.class).setup().get();
        screen.findViewById(R.id.addAlarmBtn).performClick();
        screen.findViewById(R.id.txtTimePicker).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 4:30 is given in 24-hour form; it is expected back as "4:30 AM", as hour 4 and as an
        // AM/PM value of 1.
        picker.updateTime(4, 30);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        ((RadioButton) screen.findViewById(R.id.FiveQues)).performClick();
        // After OK, the checks below find the stored values, the armed alarms and the next setting
        // screen started.
        screen.findViewById(R.id.okBtn).performClick();

        assertEquals("4:30 AM", ((TextView) screen.findViewById(R.id.txtTimePicker)).getText().toString());
        assertEquals(4, p.getInt("fajrAlarm_Hour", 0));
        assertEquals(1, p.getInt("fajrAlarm_Am_Pm", 0));
        assertEquals(5, p.getInt("numQuesFajr", 0));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Seven alarms are armed; the loop checks that every one carries receiver code 100 and
        // fires at 4:30 local time.
        assertEquals(7, alarms.size());
        Calendar c = Calendar.getInstance();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            assertEquals(100, shadowOf(alarm.operation).getSavedIntent().getIntExtra("MuslimNowReceiverkey", 0));
            c.setTimeInMillis(alarm.triggerAtTime);
            // Compares minutes of the day, 4 * 60 + 30 = 270, whatever date each alarm falls on.
            assertEquals(4 * 60 + 30, c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
        }
        assertEquals(secondSettingFajrAlarm_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Delivers code 100 straight to the receiver, as an armed Fajr alarm's intent would, and
     * returns the activity it started, or null when it started none.
     */
    Intent ring() {
        new MuslimNowReciever().onReceive(app, new Intent(app, MuslimNowReciever.class).putExtra("MuslimNowReceiverkey", 100));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theAlarmWakesOnEnabledDaysOnly() {
        p.setBoolean(true, "fajrAlarm_alert");
        // The alert flag alone is not enough: with no day enabled, the code starts nothing.
        assertNull(ring());
        // Day 0 is Saturday (DAY_OF_WEEK 7), day 1 Sunday (DAY_OF_WEEK 1).
        p.setBoolean(true, "FajrAlarm_" + Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + "_Enable");
        // With only today's key set, the same code opens wakeUp_; on a Friday, DAY_OF_WEEK 6 % 7
        // gives FajrAlarm_6_Enable.
        assertEquals(wakeUp_.class.getName(), ring().getComponent().getClassName());
    }

    @Test
    public void closingTheWakeUpScreenAfterARotationSilencesTheAlarm() {
        p.setInt(0, "numQuesFajr");
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Gives every media source a 60-second length so the tone can be prepared and played under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<wakeUp_> c = Robolectric.buildActivity(wakeUp_.class).setup();
        // defultRingtone is static and may be replaced when the screen is recreated, so the first
        // instance's tone is kept here to check it after the rotation.
        Ringtone first = wakeUp.defultRingtone;
        assertTrue(first.isPlaying());
        c.recreate();
        // With zero questions stored, this click on the recreated screen must stop both the tone
        // started before the rotation and the one held now.
        c.get().findViewById(R.id.solveQuesBtn).performClick();
        assertFalse(first.isPlaying());
        assertFalse(wakeUp.defultRingtone.isPlaying());
    }

    /**
     * Recomputes the expected answer from the numbers and operator on screen; any operator other
     * than + or - is taken as multiplication, so 7, "-" and 3 give 4.
     */
    static int answer(gameFajrAlarm game) {
        int a = Integer.parseInt(((TextView) game.findViewById(R.id.txtNum1)).getText().toString());
        int b = Integer.parseInt(((TextView) game.findViewById(R.id.txtNum2)).getText().toString());
        String op = ((TextView) game.findViewById(R.id.txtOperator)).getText().toString();
        return op.equals("+") ? a + b : op.equals("-") ? a - b : a * b;
    }

    /**
     * Clicks the first radio whose label equals the answer when right is true, or differs from it
     * when false, then runs the looper; it clicks nothing if no radio qualifies.
     */
    static void choose(gameFajrAlarm game, boolean right) {
        for (int id : new int[]{R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4}) {
            RadioButton radio = game.findViewById(id);
            if (radio.getText().toString().equals(String.valueOf(answer(game))) == right) {
                radio.performClick();
                idle();
                return;
            }
        }
    }

    @Test
    public void wakeUpShowsTheTimeAndTheGameAsksUntilEveryAnswerIsRight() {
        p.setInt(4, "fajrAlarm_Hour");
        p.setInt(30, "fajrAlarm_Min");
        p.setInt(1, "fajrAlarm_Am_Pm");
        p.setInt(2, "numQuesFajr");
        // The device's default alarm tone, which the wake-up screen plays.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        wakeUp wake = Robolectric.buildActivity(wakeUp_.class).setup().get();
        // Hour 4, minute 30 and AM/PM value 1 are shown as "4:30 AM".
        assertEquals("4:30 AM", ((TextView) wake.findViewById(R.id.fajrAlarmTime)).getText().toString());
        wake.findViewById(R.id.solveQuesBtn).performClick();
        Intent next = shadowOf(wake).getNextStartedActivity();
        assertEquals(gameFajrAlarm_.class.getName(), next.getComponent().getClassName());

        // Built from the intent the wake-up screen started, so the game gets whatever extras that
        // screen put on it.
        gameFajrAlarm game = Robolectric.buildActivity(gameFajrAlarm_.class, next).setup().get();
        idle();
        TextView count = game.findViewById(R.id.txtCurrentNum);
        choose(game, true);
        // One right answer out of two advances the counter to the second question without
        // finishing the game.
        assertEquals("2 / 2", count.getText().toString());
        assertNull(shadowOf(game).getNextStartedActivity());
        choose(game, false);
        // A wrong answer sends the counter back to 1 / 2, so two more right answers in a row are
        // needed.
        assertEquals("1 / 2", count.getText().toString());
        choose(game, true);
        choose(game, true);
        next = shadowOf(game).getNextStartedActivity();
        // Only after both questions are answered right in sequence does the game start
        // afterFajrAlarm_.
        assertEquals(afterFajrAlarm_.class.getName(), next.getComponent().getClassName());

        afterFajrAlarm after = Robolectric.buildActivity(afterFajrAlarm_.class, next).setup().get();
        after.findViewById(R.id.btnStandupToPray).performClick();
        assertEquals(ExitApp.class.getName(), shadowOf(after).getNextStartedActivity().getComponent().getClassName());
        // The pray button both opens ExitApp and finishes the closing screen.
        assertTrue(after.isFinishing());
    }
}
