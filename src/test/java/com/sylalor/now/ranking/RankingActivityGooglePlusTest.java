/*
 * Checks the +1 step of the Google+ rating screen under Robolectric: even a cancelled result for
 * request code 7865 must store google_plus_page as true and change textLater to "Thank you!".
 */
package com.sylalor.now.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityGooglePlusTest {

    @Test
    public void anyPlusOneResultMarksTheStepDoneAndThanks() {
        RankingActivityGooglePlus_ screen = Robolectric.buildActivity(RankingActivityGooglePlus_.class).setup().get();
        // Called directly with null data, so no +1 activity has to run or return a result.
        screen.onActivityResult(7865, Activity.RESULT_CANCELED, null);
        assertTrue(new MuslimNowParameters(screen).getBoolean("google_plus_page", false));
        assertEquals("Thank you!", ((TextView) screen.findViewById(R.id.textLater)).getText().toString());
    }
}
