/*
 * Entry screen of the Fajr alarm. Its buttons open the app settings, go back, or open
 * settingFajrAlarm_ to add an alarm. The title and the add button get the typeface for the saved
 * language.
 */
package com.sylalor.now.pFajrAlarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylalor.now.R;
import com.sylalor.now.activities.Settings_;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 *
 * Fajr Alarm to settings from this :
 *
 * - Time(Hour And Min)
 * - repeats alarm days .
 * - Game and number of questions for waking up
 * - Music_Ringtone
 *
 */


@EActivity(R.layout.activity_main_fajr_alarm)
public class mainFajrAlarm extends Activity {

    /**
     * Public log tag for this feature.
     */
    public static String TAG = "fajrAlarm";
    MuslimNowParameters p;
    @ViewById
    ImageView imSettings;
    @ViewById
    ImageView imBack;
    @ViewById
    Button addAlarmBtn;
    @ViewById
    TextView txtActivityTitle;

    @Click
    void imSettings() {
        startActivity(new Intent(this, Settings_.class));
    }

    @Click
    void imBack() {
        // Uses Activity's own back handling, which finishes this screen.
        super.onBackPressed();
    }

    @Click
    void addAlarmBtn() {
        // The add screen is started without the "edit" extra that secondSettingFajrAlarm's edit
        // button sets.
        startActivity(new Intent(this, settingFajrAlarm_.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // p must exist before changeFont, which afterViews runs once the views are bound.
        p = new MuslimNowParameters(this);

    }

    @AfterViews
    void afterViews() {

        changeFont();
    }

    @UiThread
    void changeFont() {
        txtActivityTitle.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        addAlarmBtn.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
    }
}
