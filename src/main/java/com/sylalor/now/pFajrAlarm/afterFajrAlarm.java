/*
 * Shown after the wake-up quiz is passed. It gives the title, message texts and button the
 * typeface for the saved language. Its one button ends the alarm flow by finishing this screen and
 * starting ExitApp in a fresh task.
 */
package com.sylalor.now.pFajrAlarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.sylalor.now.R;
import com.sylalor.now.activities.ExitApp;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_after_fajr_alarm)
public class afterFajrAlarm extends Activity {

    @ViewById
    Button btnStandupToPray;
    @ViewById
    TextView txtActivityTitle, txtWellDone, txtStandUpNow;
    /**
     * Settings store read only for the "language" value. It is created in onCreate, so it exists
     * before afterView calls changeFont.
     */
    MuslimNowParameters p;

    @Click
    void btnStandupToPray() {
        finish();
        Intent intent = new Intent(this, ExitApp.class);
        // NEW_TASK together with CLEAR_TASK removes every activity still in the task before
        // ExitApp starts. EXCLUDE_FROM_RECENTS keeps that task out of the recent apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        p = new MuslimNowParameters(this);
    }

    @AfterViews
    void afterView() {
        changeFont();
    }

    @UiThread
    void changeFont() {
        // Each view asks UTils for the typeface of the stored language, with 0 used when none is
        // saved.
        txtStandUpNow.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        btnStandupToPray.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        txtActivityTitle.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        txtWellDone.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
