/*
 * Screen for setting up the Fajr alarm, built with AndroidAnnotations so the @ViewById views are
 * bound and afterView runs once the layout is set. It shows either an add-alarm panel or the
 * settings panel, depending on the "edit" extra and the stored "addFajrAlarm" flag. If an alarm
 * was already added and no edit was asked for, it forwards straight to secondSettingFajrAlarm_.
 * The time picker and the question-count radio group write their choices into MuslimNowParameters,
 * and okBtn stores the final values, schedules the alarm through Schedular and moves on.
 */
package com.sylalor.now.pFajrAlarm;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.now.R;
import com.sylalor.now.activities.Settings_;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.Schedular;
import com.sylalor.now.generalUTILS.UTils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@EActivity(R.layout.activity_setting_fajr_alarm)
public class settingFajrAlarm extends Activity  {
 public static   String TAG="setingsFajrAlarm";
    @ViewById
    Button addAlarmBtn ,cancelBtn,okBtn;
    Dialog dialog;
    fajrTonesAdapter tonesAdapter ;
    Schedular s ;

    @ViewById
    ImageView imSettings,imBack;
    @ViewById
    RelativeLayout rlSettingsFajrAlarm,rlAddAlarm;

    @ViewById
    TextView  textview1 ,ringtonSound ,txtTimePicker,txtNumQuestions,txtCloseAlarm,txtActivityTitle ,txtSoundAlarm;
    MuslimNowParameters p;
    @ViewById
    RadioGroup numQuesRadio;
    String[] closeAlarm;
    @ViewById
    Spinner spnCloseAlarm ;
    /**
     * hour starts as the clock's hour when the picker opens, then becomes the 12-hour value the
     * user chose; minute is only the clock's minute used to open the picker.
     */
    int minute,hour;
    boolean am;
    Ringtone defaultRingtone ;
    /**
     * Refilled by getTones on each call, so it holds a single entry: the device's default alarm
     * sound.
     */
    List<FajrTone> toneList = new ArrayList<FajrTone>() ;
    /**
     * Question count saved by okBtn; it stays 3 unless the radio group reports another choice,
     * which matches the 3 that wakeUp falls back to.
     */
    int NumQuesations=3;

    // to show activity Settings_
    @Click
            void imSettings(){
        settingFajrAlarm.this.startActivity(new Intent(this, Settings_.class));
    }
    @Click
    void addAlarmBtn(){
        // Remembers that an alarm was added, so the next time afterView runs without the edit
        // extra it skips this screen and opens secondSettingFajrAlarm_.
        p.setBoolean(true,"addFajrAlarm");
        // hide add alerm  
        rlAddAlarm.setVisibility(View.GONE);
        rlSettingsFajrAlarm.setVisibility(View.VISIBLE);
        
    }
    // backButton
    @Click
    void imBack() {
        super.onBackPressed();
    }

    @Click
    void txtTimePicker(){
        // The dialog opens at the current time, and the false passed after hour and minute selects
        // the 12-hour view.
        Calendar mcurrentTime = Calendar.getInstance();
        minute = mcurrentTime.get(Calendar.MINUTE);
        hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int min) {
                int amPM = 0;
                if (hourOfDay<12){
                    // Hour 0 is shown as 12 AM. min is zero-padded, so 0 and 5 give
                    // "12:05 AM".
                    if (hourOfDay ==0)
                    { txtTimePicker.setText(  (hourOfDay+12) +":" +(min < 10 ? "0" : "") +min +" AM");
                    }
                    else {
                    txtTimePicker.setText(  (hourOfDay) +":" +(min < 10 ? "0" : "") +min +" AM");}
                    hour = hourOfDay;
                    am =true;
                    // amPM is 1 for AM and 0 for PM; wakeUp reads the same coding back from
                    // "fajrAlarm_Am_Pm".
                    amPM =1;

                }else {
                    // Hour 12 is noon and stays 12 on screen, while 13 to 23 show as 1 to 11.
                    if (hourOfDay ==12)
                    { txtTimePicker.setText(  (hourOfDay) +":" +(min < 10 ? "0" : "") +min +" PM");
                    }else {
                        txtTimePicker.setText(  (hourOfDay-12) +":" +(min < 10 ? "0" : "") +min +" PM");
                    }
                    // The stored hour is 12-hour based, with 12 PM kept as 0: 12 gives 0 and 18
                    // gives 6. In the AM branch 0 stays 0, and wakeUp shows 0 as 12.
                    hour = hourOfDay-12;
                    am= false;
                    amPM=0;
                }
                // Saved on every pick, before okBtn is pressed, so leaving through cancel still
                // keeps the chosen time.
                p.setInt(hour,"fajrAlarm_Hour");
                p.setInt(min,"fajrAlarm_Min");
                p.setInt(amPM,"fajrAlarm_Am_Pm");

            }
        }, hour, minute, false);
        timePickerDialog.show();
    }

    @Click
    void ringtonSound(){

       defaultRingtone = RingtoneManager.getRingtone(this, Settings.System.DEFAULT_ALARM_ALERT_URI);
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ringtone_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // The progress overlay is shown and hidden within the same call, because getTones builds
        // its list synchronously.
        final RelativeLayout rlProgress = (RelativeLayout) dialog.findViewById(R.id.rlProgress);
        rlProgress.setVisibility(View.VISIBLE);
        RecyclerView rViewTones = (RecyclerView) dialog.findViewById(R.id.rViewTones);
        // The adapter gets a one-item list holding the title of the default alarm sound.
        tonesAdapter = new fajrTonesAdapter(this,getTones());
        Log.d("tonesize", ""+getTones().size());
        rViewTones.setAdapter(tonesAdapter);
        rViewTones.setLayoutManager(new LinearLayoutManager(this));
        rlProgress.setVisibility(View.GONE);
    }
    // this  To view second layout for guess fajr alarm

    @Click
    void okBtn(){
      // Turns the alert on and stores the question count, which wakeUp reads to decide whether the
      // sound stops at once or a quiz opens.
      p.setBoolean(true,"fajrAlarm_alert");
      p.setInt(NumQuesations,"numQuesFajr");
        // Scheduling runs after the values are stored; the Schedular instance is made in onCreate.
        s.setFajrAlarm();
        startActivity(new Intent(this, secondSettingFajrAlarm_.class));
        finish();
    }
    @Click
    void cancelBtn(){
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // p and s are created here because afterView, changeFont and the click handlers all read
        // them, and AndroidAnnotations runs afterView only after this method returns and the
        // layout is set.
        p= new MuslimNowParameters(this);
        Log.d("tonesize2", ""+toneList.size());
        s = new Schedular(settingFajrAlarm.this);

    }
    @AfterViews
    void afterView(){
        changeFont();
        // Maps each radio button to its question count; an id not listed leaves the count
        // unchanged.
        numQuesRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.FiveQues:
                        NumQuesations=5;
                        break;
                    case R.id.SevenQues:
                        NumQuesations=7;
                        break;
                    case R.id.ThreeQues:
                        NumQuesations=3;
                        break;
                    case R.id.zeroQues:
                        NumQuesations=0;
                        break;
                }
            }
        });
        // There are three outcomes. When the "edit" extra is true, the settings panel is shown.
        // Otherwise a stored "addFajrAlarm" flag forwards to secondSettingFajrAlarm_ and closes
        // this screen. Failing that, the add-alarm panel is shown. Without extras, the same flag
        // check applies.
        Bundle extras =getIntent().getExtras();
        if(extras !=null){
            boolean edit = extras.getBoolean("edit",false);
            if (edit){
                rlAddAlarm.setVisibility(View.GONE);
                rlSettingsFajrAlarm.setVisibility(View.VISIBLE);
            }else {
                if (p.getBoolean("addFajrAlarm", false)) {

                    rlAddAlarm.setVisibility(View.GONE);
                    rlSettingsFajrAlarm.setVisibility(View.VISIBLE);
                    settingFajrAlarm.this.startActivity(new Intent(this, secondSettingFajrAlarm_.class));
                    finish();

                } else {
                    rlAddAlarm.setVisibility(View.VISIBLE);
                    rlSettingsFajrAlarm.setVisibility(View.GONE);
                }

            }

        }else {
            if (p.getBoolean("addFajrAlarm", false)) {

                rlAddAlarm.setVisibility(View.GONE);
                rlSettingsFajrAlarm.setVisibility(View.VISIBLE);
                settingFajrAlarm.this.startActivity(new Intent(this, secondSettingFajrAlarm_.class));
                finish();

            } else {
                rlAddAlarm.setVisibility(View.VISIBLE);
                rlSettingsFajrAlarm.setVisibility(View.GONE);
            }
        }




    }
    void changeFont() {
        // Each label gets the typeface UTils picks for the stored "language" value, which is 0
        // when nothing is stored.
        txtActivityTitle.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        txtTimePicker.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        textview1.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        txtSoundAlarm.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        txtNumQuestions.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        txtCloseAlarm.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        okBtn.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        cancelBtn.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        ringtonSound.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        addAlarmBtn.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
    }

    /**
     * Builds the tone list from the default alarm sound alone: one FajrTone with its title and a
     * download count of 0. The list is cleared first, so repeated calls, such as the two in
     * ringtonSound, still leave one entry.
     */
    public List<FajrTone> getTones() {
        Ringtone ringtone = RingtoneManager.getRingtone(this, Settings.System.DEFAULT_ALARM_ALERT_URI);
        FajrTone item = new FajrTone();
        item.setTitleEn(ringtone.getTitle(this));
        item.setDownloads(0L);
        toneList.clear();
        toneList.add(item);

        return toneList;
    }
}
