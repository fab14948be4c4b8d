/*
 * Checks the Azkar screen: the evening tab lists the zekrMasaa array once per entry even when the
 * screen is opened twice, a sleep reminder picked for 00:15 is shown as 12:15AM, reopens its
 * picker on hour 0 and is scheduled for 0:15 once the screen pauses, and the first sound row
 * downloads a 44144-byte file into files/Muslim Now/AzkarSounds whose path and size are kept in
 * preferences.
 */
package com.sylalor.now.activities.azkar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.now.Await;
import com.sylalor.now.R;
import com.sylalor.now.TestDevice;
import com.sylalor.now.activities.azkar.fragments.Azkar_2_Masaa;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.AlarmManagerX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AzkarTest {

    @Test
    public void eveningTabShowsTheEveningAzkar() {
        // Opened a second time, the tab still lists each zekr once.
        Robolectric.buildActivity(Azkar.class).setup();
        Azkar screen = Robolectric.buildActivity(Azkar.class).setup().get();
        screen.findViewById(R.id.radioMasa2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // radioMasa2 must move the pager to page 1; the loop then finds the Azkar_2_Masaa fragment
        // among those attached and compares its item count with the array, returning on the first
        // match and failing if none is attached.
        assertEquals(1, screen.azkarTabsPager.getCurrentItem());
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof Azkar_2_Masaa) {
                RecyclerView rv = f.getView().findViewById(R.id.listAzkarRview);
                assertEquals(screen.getResources().getStringArray(R.array.zekrMasaa).length, rv.getAdapter().getItemCount());
                return;
            }
        throw new AssertionError("no evening tab");
    }

    @Test
    public void aSleepReminderAtQuarterPastMidnightRingsThenAndReopensThere() {
        // Clears the cached AlarmManager so the reminder is scheduled on this test's shadowed
        // service.
        ReflectionHelpers.setStaticField(AlarmManagerX.class, "alarmManager", null);
        ActivityController<Azkar> c = Robolectric.buildActivity(Azkar.class).setup();
        c.get().findViewById(R.id.radioSettings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        c.get().findViewById(R.id.checkSleepAlarm).performClick();
        TextView sleep = c.get().findViewById(R.id.textSleepAlarm);
        sleep.performClick();
        TimePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.timePicker);
        // Hour 0 in 24-hour terms must be displayed as 12 with AM.
        picker.setCurrentHour(0);
        picker.setCurrentMinute(15);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals("12:15AM", sleep.getText().toString());
        sleep.performClick();
        assertEquals(0, (int) ((TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.timePicker)).getCurrentHour());
        // The alarm is only read after pause, when the test expects the reminder to have been
        // scheduled.
        c.pause();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf((AlarmManager) c.get().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().triggerAtTime);
        assertEquals("0:15", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
    }

    @Test
    public void aSoundDownloadsToFilesAndIsRemembered() {
        TestDevice.online();
        Azkar screen = Robolectric.buildActivity(Azkar.class).setup().get();
        // Play reveals the sound list; clicking rlDownload on the first row starts the download,
        // and the test waits until the stored size reaches 44144 bytes before checking the file.
        screen.findViewById(R.id.imagePlay).performClick();
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1-Morning azkar-Sample reciter", ((TextView) row.findViewById(R.id.textSoundTitle)).getText().toString());
        row.findViewById(R.id.rlDownload).performClick();
        MuslimNowParameters p = new MuslimNowParameters(screen);
        Await.until(() -> p.getLoong("azkar_morning.wav_ZekrSize", 0) == 44144);
        File f = new File(p.getString("azkar_morning.wav_ZekrPath"));
        assertEquals(new File(screen.getFilesDir(), "Muslim Now/AzkarSounds/azkar_morning.wav"), f);
        assertEquals(44144, f.length());
    }
}
