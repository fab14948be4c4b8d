/*
 * Robolectric test of the points table: the list holds eight rows with row 1 titled Getting a
 * wallpaper, and tapping the row at position 7 opens a dialog whose store option shows a
 * purchase-unavailable toast.
 */
package com.sylalor.now.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalor.now.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class pointSystemTest {

    @Test
    public void tableListsEightRowsAndTheBuyRowStaysUnpaid() {
        pointSystem_ screen = Robolectric.buildActivity(pointSystem_.class).setup().get();
        ListView list = screen.findViewById(R.id.pointSystemList);
        assertEquals(8, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate and bind row 1 from scratch.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Getting a wallpaper", ((TextView) row.findViewById(R.id.txtPoint)).getText().toString());

        // Position 7 is the last of the eight rows, the buy row.
        list.performItemClick(row, 7, 7);
        ShadowDialog.getLatestDialog().findViewById(R.id.linGooglePlay).performClick();
        assertEquals("Purchase is not available", ShadowToast.getTextOfLatestToast());
    }
}
