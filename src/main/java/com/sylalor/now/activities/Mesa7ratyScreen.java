package com.sylalor.now.activities;

import android.media.MediaPlayer;

import com.sylalor.now.R;
import com.sylalor.now.business.Music;
import com.sylalor.now.generalUTILS.Schedular;
import com.sylalor.now.generalUTILS.UTils;

import org.androidannotations.annotations.EActivity;

/**
 * The suhoor waker: Madfa3Screen's image and sound, from the "Ms7araty_" keys, played
 * "Ms7araty_Looping" times; shows the Fajr time and arms the next (one-shot) alarm.
 */
@EActivity(R.layout.activity_madfa3_screen)
public class Mesa7ratyScreen extends Madfa3Screen {
    int loops;

    {
        keyPrefix = "Ms7araty_";
    }

    @Override
    void afterViews() {
        super.afterViews();
        maghribTime.setText(UTils.formatLocale(prayerTimes.get(0).substring(0, 5) + " ", p));
        // "Ms7araty_Looping" is an index into loopingCount, whose items are the counts.
        loops = Integer.parseInt(getResources().getStringArray(R.array.loopingCount)[p.getInt("Ms7araty_Looping", 0)]);
        Music.mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (--loops > 0)
                    mediaPlayer.start();
                else
                    finish();
            }
        });
        new Schedular(this).setMs7aratyAlarm();
    }

    @Override
    void imClose() {
        Music.stop_1(this);
        finish();
    }
}
