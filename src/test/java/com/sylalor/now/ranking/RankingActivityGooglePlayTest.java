/*
 * Checks the dislike path of the Play rating screen under Robolectric: after a full setup, a click
 * on btnDislike must start an activity whose class name ends in MainScreen_ with reportProblem
 * true, and must leave PlayAppRanked stored as true.
 */
package com.sylalor.now.ranking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityGooglePlayTest {

    @Test
    public void aDislikeOpensTheProblemReportAndEndsThePrompt() {
        RankingActivityGooglePlay_ screen = Robolectric.buildActivity(RankingActivityGooglePlay_.class).setup().get();
        screen.findViewById(R.id.btnDislike).performClick();
        // Robolectric returns null here if the click started nothing, so the next line would then
        // fail with an exception rather than a false assertion.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("MainScreen_") && next.getBooleanExtra("reportProblem", false));
        assertTrue(new MuslimNowParameters(screen).getBoolean("PlayAppRanked", false));
    }
}
