/*
 * Checks that REmsakyaListAdapter binds a day's Fajr time and its Ramadan day number into a row.
 * It also checks that the row whose date array matches the current calendar day shows its day in
 * white, while another day's row gets the emsakyaBrown background.
 */
package com.sylalor.now.mREmsakyaUtils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class REmsakyaListAdapterTest {

    @Test
    public void todaysRowIsShownInWhite() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar c = Calendar.getInstance();
        REmsakyaListAdapter adapter = new REmsakyaListAdapter(app, new ArrayList<REmsakyaItem>());
        // 1 January 2000 is written as {day, zero-based month, year}, a date that can't be today,
        // so this row must take the ordinary styling.
        adapter.addDay(new REmsakyaItem("Monday", "04:10 ", "18:30 ", "1 March", 1, false, new int[]{1, 0, 2000}));
        // The array is built from the current Calendar's day, month and year, so whatever day the
        // test runs on, the row at position 1 is the one matching today.
        adapter.addDay(new REmsakyaItem("Tuesday", "04:09 ", "18:31 ", "2 March", 2, true,
                new int[]{c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR)}));
        // Each row gets its own holder from a fresh parent, so binding position 0 afterwards
        // leaves this holder's views as they were bound for position 1.
        REmsakyaListAdapter.View_Holder today = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(today, 1);
        REmsakyaListAdapter.View_Holder other = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(other, 0);

        assertEquals("04:09 ", today.txtFajr.getText().toString());
        // The Ramadan day shown is the int 2 passed to the item, rendered as text.
        assertEquals("2", today.txtRamadan.getText().toString());
        assertEquals(Color.WHITE, today.txtDay.getCurrentTextColor());
        assertEquals(app.getResources().getColor(com.sylalor.now.R.color.emsakyaBrown),
                ((android.graphics.drawable.ColorDrawable) other.rlCurrentDay.getBackground()).getColor());
    }
}
