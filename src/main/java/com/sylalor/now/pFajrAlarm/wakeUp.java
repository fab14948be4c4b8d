/*
 * Full-screen wake-up screen for the Fajr alarm. It plays the default alarm sound and shows the
 * stored alarm time. Its button either silences the sound or hands off to gameFajrAlarm_,
 * depending on the stored question count. The ringtone lives in a static field, so it outlives
 * this activity and is reachable from later instances.
 */
package com.sylalor.now.pFajrAlarm;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_wake_up)
public class wakeUp extends Activity {

    @ViewById
    TextView fajrAlarmTime ;
    MuslimNowParameters p ;
    @ViewById
    TextView txtActivityTitle;

    @ViewById
    Button solveQuesBtn;
    /**
     * Static so that a new instance can stop a sound that an earlier instance left playing.
     */
    public static Ringtone defultRingtone;
    @Click
    void solveQuesBtn(){
        // A count of 0 means no questions, so the sound stops here. Otherwise it keeps playing
        // while gameFajrAlarm_ opens. The screen closes either way.
        if (p.getInt("numQuesFajr",3)==0){
            defultRingtone.stop();

        }else {
            wakeUp.this.startActivity(new Intent(wakeUp.this, gameFajrAlarm_.class));
        }
        finish();





    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        p = new MuslimNowParameters(this);
        // These flags let the screen appear over the lock screen, dismiss the keyguard and turn
        // the display on when the alarm fires.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        );

    }

    @AfterViews
    void afterViews(){
        // Stops any sound from an earlier instance before starting a new one, so two sounds held
        // by this field never overlap.
        if (defultRingtone != null) {
            defultRingtone.stop();
        }
        defultRingtone= RingtoneManager.getRingtone(wakeUp.this, Settings.System.DEFAULT_ALARM_ALERT_URI);
        defultRingtone.play();
        changeFont();


    }
    void changeFont (){
        txtActivityTitle.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        solveQuesBtn.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        fajrAlarmTime.setTypeface(UTils.changeLocaleFonts(this, p.getInt("language", 0)));
        int hour,minute,am_pm;
        // With nothing stored, the defaults 2, 30 and 0 give "2:30 PM". An hour of 0, which the
        // settings screen stores for both 12 AM and 12 PM, is shown as 12.
        hour = p.getInt("fajrAlarm_Hour",2);
        minute=p.getInt("fajrAlarm_Min",30);
        am_pm=p.getInt("fajrAlarm_Am_Pm",0);
        if (hour==0){hour=12;}
        if (am_pm==1)
            {
                fajrAlarmTime.setText(hour + ":" + (minute < 10 ? "0" : "") + minute + " AM");
            }else {
            fajrAlarmTime.setText(hour + ":" + (minute < 10 ? "0" : "") + minute + " PM");
        }

    }
}
