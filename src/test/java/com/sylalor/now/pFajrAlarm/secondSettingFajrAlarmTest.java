/*
 * Checks the Fajr alarm's day picker against the FajrAlarm_<n>_Enable keys, where n counts from
 * Saturday as 0. A stored key 2 shows Monday's box checked with its label in the move colour.
 * Clicking Friday's box stores key 6 as true.
 */
package com.sylalor.now.pFajrAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class secondSettingFajrAlarmTest {

    @Test
    public void storedDaysShowCheckedAndATapStoresTheDay() {
        // The key is written before the screen is built, so the screen can show Monday as already
        // checked when it opens.
        MuslimNowParameters p = new MuslimNowParameters(RuntimeEnvironment.getApplication());
        p.setBoolean(true, "FajrAlarm_2_Enable");
        secondSettingFajrAlarm screen = Robolectric.buildActivity(secondSettingFajrAlarm_.class).setup().get();
        assertTrue(((CheckBox) screen.findViewById(R.id.checkMon)).isChecked());
        assertEquals(screen.getResources().getColor(R.color.move), ((TextView) screen.findViewById(R.id.txtMon)).getCurrentTextColor());
        ((CheckBox) screen.findViewById(R.id.checkFri)).performClick();
        assertTrue(p.getBoolean("FajrAlarm_6_Enable", false));
    }
}
