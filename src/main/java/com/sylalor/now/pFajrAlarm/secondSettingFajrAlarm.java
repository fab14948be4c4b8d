/*
 * Shows the saved Fajr alarm and edits it in place. afterView reads the time, question count,
 * weekday, enable and repeat flags into the views, and each checkbox handler writes its new state
 * straight back under the same key. Weekdays use the keys "FajrAlarm_<i>_Enable", with i running
 * from 0 for Saturday to 6 for Friday. listCheckDays and listTxtDays follow that order, so the
 * loop index and each handler's index name the same day. Delete and edit both reopen
 * settingFajrAlarm_ and finish this screen.
 */
package com.sylalor.now.pFajrAlarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.Arrays;
import java.util.List;

@EActivity(R.layout.activity_second_setting_fajr_alarm)
public class secondSettingFajrAlarm extends Activity {

    MuslimNowParameters p;
    @ViewById
    TextView ringtonSound, txtSun, txtSat, txtMon, txtTus, txtWed, txtThu, txtFri;
    @ViewById
    TextView fajrAlarmTime;
    @ViewById
    TextView txtActivityTitle, txtNum, txtRepeat;
    @ViewById
    CheckBox checkEnable, checkRepeat;


    /**
     * Stored marker: 1 is shown with the AM suffix and any other value with PM.
     */
    int amRpm;
    int hour;
    int minuate;


    @ViewById
    CheckBox checkSun, checkSat, checkMon, checkTus, checkWed, checkThu, checkFri;
    /**
     * Both lists are built in afterView, and the day handlers index listTxtDays, so they depend on
     * it being set.
     */
    List<CheckBox> listCheckDays;
    List<TextView> listTxtDays;
    @ViewById
    ImageView imBack, imEdit, imDelete;

    @ViewById
    TextView txtNumQues;

    @Click
    void imBack() {
        super.onBackPressed();
    }

    @CheckedChange
    void checkRepeat(CompoundButton checkRepeat, boolean isCheck) {
        // Stored as is and read back in afterView, with false as the default.
        if (isCheck)
            p.setBoolean(true, "FajrAlarm_Repeat");
        else
            p.setBoolean(false, "FajrAlarm_Repeat");
    }

    @Click
    void imDelete() {
        // Clearing addFajrAlarm and fajrAlarm_alert removes the alarm's set and enabled flags,
        // while the time, weekday and repeat values stay stored.
        p.setBoolean(false, "addFajrAlarm");
        p.setBoolean(false, "fajrAlarm_alert");
        startActivity(new Intent(this, settingFajrAlarm_.class));
        finish();
    }

    @Click
    void imEdit() {
        Intent intent = new Intent(this, settingFajrAlarm_.class);
        // Unlike delete, this keeps every stored flag and passes "edit" as true to
        // settingFajrAlarm_.
        intent.putExtra("edit", true);
        startActivity(intent);
        finish();
    }

    @CheckedChange
    void checkEnable(CompoundButton checkEnable, boolean isCheck) {
        p.setBoolean(isCheck, "fajrAlarm_alert");
    }


    @CheckedChange
    void checkSat(CompoundButton checkSat, boolean isCheck) {

        if (isCheck) {
            // A checked day's label turns R.color.move and an unchecked one white. Index 0 and key
            // 0 both mean Saturday, matching the list order.
            listTxtDays.get(0).setTextColor(getResources().getColor(R.color.move));
            p.setBoolean(true, "FajrAlarm_0_Enable");
        } else {
            listTxtDays.get(0).setTextColor(getResources().getColor(R.color.white));
            p.setBoolean(false, "FajrAlarm_0_Enable");

        }
    }

    @CheckedChange
    void checkSun(CompoundButton checkSun, boolean isCheck) {
        if (isCheck) {
            listTxtDays.get(1).setTextColor(getResources().getColor(R.color.move));
            p.setBoolean(true, "FajrAlarm_1_Enable");
        } else {
            listTxtDays.get(1).setTextColor(getResources().getColor(R.color.white));
            p.setBoolean(false, "FajrAlarm_1_Enable");

        }
    }

    @CheckedChange
    void checkMon(CompoundButton checkMon, boolean isCheck) {
        if (isCheck) {
            listTxtDays.get(2).setTextColor(getResources().getColor(R.color.move));
            p.setBoolean(true, "FajrAlarm_2_Enable");
        } else {
            listTxtDays.get(2).setTextColor(getResources().getColor(R.color.white));
            p.setBoolean(false, "FajrAlarm_2_Enable");
        }
    }

    @CheckedChange
    void checkTus(CompoundButton checkTus, boolean isCheck) {
        if (isCheck) {
            listTxtDays.get(3).setTextColor(getResources().getColor(R.color.move));
            p.setBoolean(true, "FajrAlarm_3_Enable");
        } else {
            listTxtDays.get(3).setTextColor(getResources().getColor(R.color.white));
            p.setBoolean(false, "FajrAlarm_3_Enable");
        }
    }

    @CheckedChange
    void checkWed(CompoundButton checkWed, boolean isCheck) {
        if (isCheck) {
            listTxtDays.get(4).setTextColor(getResources().getColor(R.color.move));
            p.setBoolean(true, "FajrAlarm_4_Enable");
        } else {
            listTxtDays.get(4).setTextColor(getResources().getColor(R.color.white));
            p.setBoolean(false, "FajrAlarm_4_Enable");
        }

    }

    @CheckedChange
    void checkThu(CompoundButton checkThu, boolean isCheck) {
        if (isCheck) {
            listTxtDays.get(5).setTextColor(getResources().getColor(R.color.move));
            p.setBoolean(true, "FajrAlarm_5_Enable");
        } else {
            listTxtDays.get(5).setTextColor(getResources().getColor(R.color.white));
            p.setBoolean(false, "FajrAlarm_5_Enable");
        }


    }

    @CheckedChange
    void checkFri(CompoundButton checkFri, boolean isCheck) {

        if (isCheck) {
            listTxtDays.get(6).setTextColor(getResources().getColor(R.color.move));
            p.setBoolean(true, "FajrAlarm_6_Enable");
        } else {
            listTxtDays.get(6).setTextColor(getResources().getColor(R.color.white));
            p.setBoolean(false, "FajrAlarm_6_Enable");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        p = new MuslimNowParameters(this);

    }


    @AfterViews
    void afterView() {

        // Both lists must exist before the restore loop below, because setChecked can fire the day
        // handlers, which read listTxtDays.
        listCheckDays = Arrays.asList(checkSat, checkSun, checkMon, checkTus, checkWed, checkThu, checkFri);
        listTxtDays = Arrays.asList(txtSat, txtSun, txtMon, txtTus, txtWed, txtThu, txtFri);
        hour = p.getInt("fajrAlarm_Hour");
        minuate = p.getInt("fajrAlarm_Min");
        amRpm = p.getInt("fajrAlarm_Am_Pm", 0);
        // Hour 0 is shown as 12 on the 12-hour clock
        if (amRpm == 1)
        {
            if (hour==0)
                hour=hour+12;
            // Minutes are zero-padded: hour 5 and minute 7 show as "5:07 AM".
            fajrAlarmTime.setText(hour + ":" + (minuate < 10 ? "0" : "") + minuate + " AM");
        }
        else
        {
            if (hour==0)
                hour=hour+12;
            fajrAlarmTime.setText(hour + ":" + (minuate < 10 ? "0" : "") + minuate + " PM");
        }
        // Shows the stored question count. gameFajrAlarm reads the same "numQuesFajr" key, with 3
        // as its default there.
        txtNumQues.setText("" + p.getInt("numQuesFajr"));

        changeFont();
        for (int i = 0; i < listCheckDays.size(); i++) {
            Log.d("secondsettings", i + " " + listCheckDays.size());
            // Restoring true on an unchecked box fires that day's handler, which colors the label
            // and writes the same value back. Restoring false on a box that is already unchecked
            // fires nothing, so its label keeps its layout color.
            listCheckDays.get(i).setChecked(p.getBoolean("FajrAlarm_" + i + "_Enable", false));
        }
        // These restores also fire checkEnable and checkRepeat when the state changes, rewriting
        // the same stored flags.
        checkEnable.setChecked(p.getBoolean("fajrAlarm_alert", false));
        checkRepeat.setChecked(p.getBoolean("FajrAlarm_Repeat", false));
    }

    @UiThread
    void changeFont() {
        txtActivityTitle.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        fajrAlarmTime.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        txtNum.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        txtRepeat.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        ringtonSound.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        txtNumQues.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        // Day labels get the same language typeface as the fixed text views.
        for (int i = 0; i < listTxtDays.size(); i++) {
            listTxtDays.get(i).setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));

        }
    }
}
