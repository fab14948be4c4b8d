/*
 * Runs the login, profile, points history and sign-up screens against the Parse server and checks
 * what each one writes there. A successful login closes the form. Sign-up creates the user plus
 * two point rows that fill the wallet. A spend is stored as a bare negative amount, which the
 * profile counts as used. Because the saves happen in the background, each check waits with
 * Await.until, which idles the main looper and polls until the condition holds or times out.
 * Emails include System.nanoTime() so that repeated runs do not collide with an existing account.
 */
package com.sylalor.now.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.sylalor.now.Await;
import com.sylalor.now.R;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.MuslimNow_points;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Waits until the login button is enabled again, so the caller sees the finished attempt and
     * can judge success by whether the screen finishes.
     */
    public static loginPage logIn(String email, String pass) {
        loginPage screen = Robolectric.buildActivity(loginPage_.class).setup().get();
        ((EditText) screen.findViewById(R.id.emailAddress)).setText(email);
        ((EditText) screen.findViewById(R.id.password)).setText(pass);
        screen.findViewById(R.id.login).performClick();
        Await.until(() -> screen.findViewById(R.id.login).isEnabled());
        return screen;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void logInThenProfileShowsPointsAndHistoryListsTheRows() {
        // The server is expected to hold this demo account. The profile must show its name, its
        // email and its Points_Wallet value.
        assertTrue(logIn("demo@example.com", "demo1234").isFinishing());
        profileUser profile = Robolectric.buildActivity(profileUser_.class).setup().get();
        assertEquals("Demo User", text(profile, R.id.userName));
        assertEquals("demo@example.com", text(profile, R.id.emailView));
        assertEquals(ParseUser.getCurrentUser().getInt("Points_Wallet") + "", text(profile, R.id.savedPoints));
        profile.findViewById(R.id.layUsedPoints).performClick();
        assertEquals(usedPoints_.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        usedPoints history = Robolectric.buildActivity(usedPoints_.class).setup().get();
        ListView list = history.findViewById(R.id.usedPointsList);
        // The adapter is null until the history arrives, so the list is polled until it has one.
        Await.until(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.txtEvent)).getText() + " " + ((TextView) row.findViewById(R.id.txtUsedPoints)).getText());
        }
        // Each row is read as "event points", for example "signup +10". The whole list goes into
        // the failure message, so a miss shows what was actually listed.
        assertTrue(rows.toString(), rows.contains("signup +10") && rows.contains("share +5"));
    }

    @Test
    public void aWrongPasswordKeepsTheFormOpen() {
        loginPage screen = logIn("demo@example.com", "wrong");
        assertFalse(screen.isFinishing());
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
    }

    /** The sign-up form with names, a new email, passwords and the picture the gallery would have returned. */
    private static signupPage signUpForm() {
        signupPage screen = Robolectric.buildActivity(signupPage_.class).setup().get();
        ((EditText) screen.findViewById(R.id.firstName)).setText("New");
        ((EditText) screen.findViewById(R.id.secondName)).setText("User");
        ((EditText) screen.findViewById(R.id.emailAddress)).setText("u" + System.nanoTime() + "@example.com");
        ((EditText) screen.findViewById(R.id.password)).setText("pass1234");
        ((EditText) screen.findViewById(R.id.rePassword)).setText("pass1234");
        screen.bitmapImage = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        screen.checkImage = true;
        return screen;
    }

    @Test
    public void signUpCreatesTheUserAndSavePointFillsTheWallet() throws Exception {
        signupPage screen = signUpForm();
        screen.findViewById(R.id.dateBtn).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 2 is March, and the field shows
        // day/month/year as 5/3/2000.
        date.updateDate(2000, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5/3/2000", text(screen, R.id.showDate));
        screen.signup.performClick();
        Await.until(screen::isFinishing);
        assertEquals(MainScreen_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        String id = ParseUser.getCurrentUser().getObjectId();
        // Point rows are written in the background, so the test polls until the user has two rows
        // and a wallet of 1100, of which the create_account row carries +1000. A query that throws
        // counts as not done yet, and polling simply continues.
        Await.until(() -> {
            try {
                return ParseQuery.getQuery(MuslimNow_points.class).whereEqualTo("userid", id).count() == 2
                        && ParseUser.getQuery().get(id).getInt("Points_Wallet") == 1100;
            } catch (Exception e) { return false; }
        });
        assertEquals("New User", ParseUser.getQuery().get(id).getString("name"));
        assertEquals("+1000", ParseQuery.getQuery(MuslimNow_points.class).whereEqualTo("event", "create_account").whereEqualTo("userid", id).getFirst().getUsedPoints());
    }

    @Test
    public void signUpWithoutABirthDateCreatesTheUser() throws Exception {
        signupPage screen = signUpForm();
        screen.signup.performClick();
        Await.until(screen::isFinishing);
        ParseUser made = ParseUser.getQuery().get(ParseUser.getCurrentUser().getObjectId());
        assertEquals("New User", made.getString("name"));
        // With no date picked, the user is still created, and it has no birthday field at all.
        assertFalse(made.has("birthday"));
    }

    @Test
    public void aSpendIsStoredBareAndTheProfileCountsItAsUsed() throws Exception {
        ParseUser user = new ParseUser();
        user.setUsername("s" + System.nanoTime() + "@example.com");
        user.setPassword("pass1234");
        // signUp makes this new user the current user, which the profile opened below reads.
        user.signUp();
        // One row of -50 makes savedPoints show -50 and usedPoints show 50, the amount without its
        // sign. usedPoints fills in after the activity opens, so the last check waits for it.
        UTils.savePoint(user.getObjectId(), "buy", -50, false);
        Await.until(() -> {
            try { return ParseQuery.getQuery(MuslimNow_points.class).whereEqualTo("userid", user.getObjectId()).count() == 1; }
            catch (Exception e) { return false; }
        });
        profileUser profile = Robolectric.buildActivity(profileUser_.class).setup().get();
        assertEquals("-50", text(profile, R.id.savedPoints));
        Await.until(() -> text(profile, R.id.usedPoints).equals("50"));
    }
}
