/*
 * Robolectric tests of the crash path: crash() marks the wizard as filled, starts a screen, feeds
 * an exception to the default uncaught-exception handler, and returns the intent that handler
 * started. The tests then build UncaughtExceptionHandlerActivity with that intent and use its
 * dialog. The positive button sends the report, which the first test finds in Parse by its unique
 * message. The negative button stores ShowExceptionHandlerAgain as false, after which a second
 * crash shows no dialog.
 */
package com.sylalor.now.debugSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.sylalor.now.activities.MainScreen_;
import com.sylalor.now.business.MuslimNowParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

/** An uncaught exception in an activity ends in a MuslimNow_Bugs record on the Parse stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    private Intent crash(Class<? extends Activity> screen, String message) {
        // WizardFilled is set before the screen is built, so the screen starts with setup already
        // marked done.
        new MuslimNowParameters(RuntimeEnvironment.getApplication()).setBoolean(true, "WizardFilled");
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Calling the default handler directly acts as if this thread had thrown; the handler in
        // place is the one set up when the app started.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException(message));
        // The handler kills the process; Robolectric records the kill instead of ending the test.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The handler's intent is recorded on the shadow of the screen that crashed.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void crashIsReportedToParse() throws Exception {
        // nanoTime makes the message unique, so the query below matches only this run's record.
        String message = "crash " + System.nanoTime();
        Intent intent = crash(MainScreen_.class, message);
        assertEquals(UncaughtExceptionHandlerActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(UncaughtExceptionHandlerActivity.class, intent).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<ParseObject> bugs = null;
        // Up to 100 tries at 100 ms each, about ten seconds, with the main looper idled so posted
        // callbacks run.
        for (int i = 0; i < 100 && (bugs == null || bugs.isEmpty()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            bugs = ParseQuery.getQuery("MuslimNow_Bugs").whereContains("Desc", message).find();
        }
        // Exactly one record must exist: no missing report and no duplicate.
        assertEquals(1, bugs.size());
        assertTrue(bugs.get(0).getString("Desc").contains("IllegalStateException"));
    }

    @Test
    public void dontShowAgainSkipsTheDialogNextTime() {
        Intent intent = crash(MainScreen_.class, "first");
        Robolectric.buildActivity(UncaughtExceptionHandlerActivity.class, intent).setup();
        // The negative button is the do-not-show-again choice.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new MuslimNowParameters(RuntimeEnvironment.getApplication()).getBoolean("ShowExceptionHandlerAgain", true));
        // Clearing the recorded dialogs keeps the first crash's dialog from passing the check
        // below.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(UncaughtExceptionHandlerActivity.class, crash(MainScreen_.class, "second")).setup();
        // After opting out, the second crash must create no dialog at all.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
