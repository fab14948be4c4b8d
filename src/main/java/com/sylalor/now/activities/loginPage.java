/*
 * Collects an email and a password, checks that neither is empty, and signs in with
 * ParseUser.logInInBackground while a progress overlay covers the form. On success the callback
 * closes the screen; on failure it clears only the password and shows a toast. afterViews applies
 * the font for the stored "language" to the title, the fields and the buttons.
 */
package com.sylalor.now.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.UTils;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Log-in form on Parse users (the email is the username, as signupPage stores it). On success the
 * screen closes and the caller sees the current user; the sign-up link opens signupPage.
 */
@EActivity(R.layout.activity_login_page)
public class loginPage extends Activity {

    @ViewById
    TextView txtActivityTitle, txtSignup;

    @ViewById
    ImageView imBack;

    @ViewById
    RelativeLayout rlProgress;

    @ViewById
    EditText emailAddress, password;

    @ViewById
    Button login;

    /**
     * This is built in onCreate, which runs before the layout is injected and afterViews is
     * called, so it is set by the time the fonts are applied.
     */
    MuslimNowParameters parameters = null;

    @Click
    void imBack() {
        super.onBackPressed();
    }

    @Click
    void txtSignup() {
        // The generated signupPage_ subclass must be started, because AndroidAnnotations builds
        // the layout there. Finishing here means pressing back on the sign-up screen does not
        // return to this form.
        startActivity(new Intent(this, signupPage_.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        parameters = new MuslimNowParameters(this);
    }

    @AfterViews
    void afterViews() {
        txtActivityTitle.setTypeface(UTils.changeLocaleFonts(this, parameters.getInt("language", 0)));
        emailAddress.setTypeface(UTils.changeLocaleFonts(this, parameters.getInt("language", 0)));
        password.setTypeface(UTils.changeLocaleFonts(this, parameters.getInt("language", 0)));
        login.setTypeface(UTils.changeLocaleFonts(this, parameters.getInt("language", 0)));
        txtSignup.setTypeface(UTils.changeLocaleFonts(this, parameters.getInt("language", 0)));
    }

    /**
     * Both fields are required. The button stays disabled while the request runs.
     */
    @Click
    void login() {
        // Both fields are trimmed first, so input of only spaces counts as empty, and leading or
        // trailing spaces in the password are dropped before it is sent.
        String email = emailAddress.getText().toString().trim();
        String pass = password.getText().toString().trim();
        if (email.isEmpty() || pass.isEmpty()) {
            Toast.makeText(this, R.string.ensureMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        rlProgress.setVisibility(View.VISIBLE);
        // Disabling the button stops a second tap from starting another request before the
        // callback runs.
        login.setEnabled(false);
        ParseUser.logInInBackground(email, pass, new LogInCallback() {
            @Override
            public void done(ParseUser user, ParseException e) {
                rlProgress.setVisibility(View.GONE);
                // The overlay and the button are restored before either branch runs, so a failed
                // attempt leaves the form usable again.
                login.setEnabled(true);
                if (user != null) {
                    finish();
                } else {
                    // Only the password is cleared; the email stays filled in for another attempt.
                    password.setText("");
                    Toast.makeText(loginPage.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
