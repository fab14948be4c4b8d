/*
 * Checks that tapping a zekr row counts down from its repeat count to the done image, and that the
 * finished count is written into the shared AzkarTempValues state.
 */
package com.sylalor.now.AzkarUtils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.sylalor.now.AzkarUtils.TempValues.AzkarGetArrays;
import com.sylalor.now.AzkarUtils.TempValues.AzkarTempValues;
import com.sylalor.now.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AzkarRViewAdapterTest {

    @Test
    public void tappingAZekrCountsDownToTheDoneImage() {
        Application app = RuntimeEnvironment.getApplication();
        // The AzkarGetArrays object is constructed first so that AzkarTempValues.saba7AllAzkar
        // holds the morning azkar before the adapter is handed that list.
        new AzkarGetArrays(app);
        AzkarRViewAdapter adapter = new AzkarRViewAdapter(app, AzkarTempValues.saba7AllAzkar, 1, 0);
        // the second morning zekr is said 3 times
        AzkarRViewAdapter.View_Holder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("3", holder.textCount.getText().toString());
        assertEquals(View.VISIBLE, holder.relativeZekrNotes.getVisibility());
        // Three taps take the count from 3 to 2, then 1, then 0. At zero the number is hidden and
        // the done image shows, and the stored current count for index 1 reads 3, the full repeat
        // count.
        holder.relativeProgressPress.performClick();
        assertEquals("2", holder.textCount.getText().toString());
        holder.relativeProgressPress.performClick();
        holder.relativeProgressPress.performClick();
        assertEquals(View.GONE, holder.textCount.getVisibility());
        assertEquals(View.VISIBLE, holder.imageCountMax.getVisibility());
        assertEquals(3, (int) AzkarTempValues.saba7CurrentCounts.get(1));
        assertEquals(app.getResources().getStringArray(R.array.zekrSaba7)[1], holder.textZekr.getText().toString());
    }
}
