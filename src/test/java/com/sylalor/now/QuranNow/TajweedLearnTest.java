/*
 * Opens the tajweed lessons screen with a "position" extra and checks that its list holds six
 * rules and that row 4 is named "Iqlab".
 */
package com.sylalor.now.QuranNow;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalor.now.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TajweedLearnTest {
    @Test
    public void lessonsListSixRulesWithTheirNames() {
        TajweedLearn t = Robolectric.buildActivity(TajweedLearn.class,
                new Intent(RuntimeEnvironment.getApplication(), TajweedLearn.class).putExtra("position", 4)).setup().get();
        ListView list = t.findViewById(R.id.listview);
        assertEquals(6, list.getAdapter().getCount());
        // Calling getView with no recycled view inflates row 4 directly, so the name can be read
        // without laying out the ListView.
        TextView name = list.getAdapter().getView(4, null, list).findViewById(R.id.taj_trn);
        assertEquals("Iqlab", name.getText().toString());
    }
}
