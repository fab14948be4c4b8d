/*
 * Shows a full-screen alert over the lock screen with a randomly chosen image and a sound. Both
 * are picked from lists stored as JSON in MuslimNowParameters under the "Madfa3_" keys. onCreate
 * must run first: it creates the shared parameters object p, sets the locale and resolves
 * imagePath and soundPath. afterViews then loads the bitmap, starts playback through Music, wakes
 * the screen and recomputes today's prayer times from the stored settings to show the maghrib
 * time. When the sound ends or the close button is pressed, azanShow(5) closes the screen and
 * hands control to AlarmPrayerTime.
 */
package com.sylalor.now.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.business.Music;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.business.PrayerTimeCalculator;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.mMs7aratyUtils.Ms7aratyImage;
import com.sylalor.now.mMs7aratyUtils.Ms7aratySound;
import com.sylalor.now.model.AzanSettings;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

@EActivity(R.layout.activity_madfa3_screen)
public class Madfa3Screen extends Activity {

    /**
     * Extra key under which azanShow passes the alarm number to AlarmPrayerTime.
     */
    public final static String KEYMAIN = "MuslimNowReceiverkey";

    Animation animateToLeft;
    /**
     * Filled in onCreate from the "Madfa3_Images" JSON; it must be non-empty, since
     * Random.nextInt(0) throws IllegalArgumentException.
     */
    List<Ms7aratyImage> madfa3Images = new ArrayList<>();
    List<Ms7aratySound> madfa3Sounds = new ArrayList<>();
    /**
     * Only randomIntSound is given 0 explicitly; randomIntImg starts at 0 as a field default. The
     * zero start of randomIntSound is what lets the loop in onCreate run at least once.
     */
    int randomIntImg, randomIntSound = 0;
    String imagePath, soundPath, defaultPath;
    @ViewById
    ImageView imMs7araty, imClose;
    @ViewById
    RelativeLayout rlMs7aratyToLeft;
    public MuslimNowApp app;
    public static String TAG = "Madfa3Settings";
    /**
     * Static, so all instances share it and each onCreate replaces it; afterViews,
     * calculatePrayerTimes and both JSON getters read it and must run after onCreate has set it.
     */
    public static MuslimNowParameters p;
    PrayerTimeCalculator ptc;
    /** Prefix of the stored keys: Mesa7ratyScreen reads the same keys of "Ms7araty_". */
    String keyPrefix = "Madfa3_";
    ArrayList<String> prayerTimes;
    @ViewById
    TextView maghribTime;
    ArrayList<Integer> prayerTimesSeconds;

    /**
     * Reports true when the audio mode is in a call or ringing.
     */
    public static boolean isCallActiveOIncoming(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return ((manager.getMode() == AudioManager.MODE_IN_CALL) || (manager.getMode() == AudioManager.MODE_RINGTONE));
    }
    /**
     * Stops playback before finishing, then hands over to AlarmPrayerTime exactly as the
     * completion listener does.
     */
    @Click
    void imClose() {
         Music.stop_1(this);
        finish();
        azanShow(5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //open fram keyguard
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        Log.d(TAG, "onCreate");
        p = new MuslimNowParameters(Madfa3Screen.this);
        p.setBoolean(true, TAG);
        // Replaces the default handler for the whole process, not only for this activity's thread.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Madfa3Screen.this));
        app = ((MuslimNowApp) getApplication());
        app.reportScreen(TAG);

        // set current local
        String[] all_languages_tag = getResources().getStringArray(R.array.languages_tag);
        // The stored "language" value indexes the languages_tag array, defaulting to its first
        // entry, so it has to stay within the array's length.
        UTils.changeLocale(Madfa3Screen.this, all_languages_tag[p.getInt("language", 0)]);

        animateToLeft = AnimationUtils.loadAnimation(this, R.anim.ms7araty_to_left);

        madfa3Images = getImages();
        madfa3Sounds = getSounds();

        defaultPath = p.getString(keyPrefix + "DefaultPath");
        Random random = new Random();
        // The image index is uniformly random over the whole list; with three images it is 0, 1 or
        // 2.
        randomIntImg = random.nextInt(madfa3Images.size());
        // Index 0 is never chosen at random unless it is the only sound; a stored
        // "Madfa3_Tone_Position" of 0 means "use the random pick", any other value selects that
        // sound index directly.
        while (randomIntSound == 0 && madfa3Sounds.size() > 1)
            randomIntSound = random.nextInt(madfa3Sounds.size());

        // The stored image path is appended to defaultPath as is, with no separator, while sound
        // paths below get a "/" in between, so each list must be stored in the form its join
        // expects.
        imagePath = defaultPath + madfa3Images.get(randomIntImg).getPath();
        // A non-zero stored position is used as a list index directly, so it must be below the
        // number of stored sounds. With four sounds and position 2, the third sound plays
        // regardless of the random pick.
        if( p.getInt(keyPrefix + "Tone_Position"  ,0)==0)
            soundPath = defaultPath + "/" + madfa3Sounds.get(randomIntSound).getPath();
        else
            soundPath = defaultPath + "/" + madfa3Sounds.get( p.getInt(keyPrefix + "Tone_Position")  ).getPath();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @AfterViews
    void afterViews() {
        // The screen is woken before the slower work of computing times and decoding the image.
        aquireWakeLock();
        calculatePrayerTimes();
        File imgFile = new File(imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes the full image with default options; a missing or unreadable file yields null,
        // which leaves the view empty.
        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
        imMs7araty.setImageBitmap(myBitmap);

        Music.playAzan(Madfa3Screen.this, soundPath, false, false);
        // Relies on playAzan leaving its player in Music.mp1, so this line must stay after that
        // call.
        Music.mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finish();
                azanShow(5);
            }
        });

        rlMs7aratyToLeft.startAnimation(animateToLeft);


    }

    /**
     * Sends a local broadcast with killapp set, then starts AlarmPrayerTime in a new task with
     * alarmNo under KEYMAIN. setFlags replaces any flags already on the intent rather than adding
     * to them.
     */
    public void azanShow(int alarmNo) {
        Intent killAzan = new Intent("com.AppRocks.now.prayer.activities.RECEIVE_Destroy");
        killAzan.putExtra("killapp", true);
        LocalBroadcastManager.getInstance(Madfa3Screen.this).sendBroadcast(killAzan);
        Log.d(TAG, "start :: ServiceAlarm");
        startActivity(new Intent(Madfa3Screen.this, AlarmPrayerTime.class)
                .putExtra(KEYMAIN, alarmNo)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    /**
     * Builds an auto-cancelling notification on the "MNow" channel that opens MainScreen_ when
     * tapped. The fixed id 14 means each call replaces the previous notification instead of adding
     * another.
     */
    private void showNotification(String message, String notice, boolean isCancelable) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        int icon = getNotificationIcon();
        long when = System.currentTimeMillis();
        Intent intent = new Intent(Madfa3Screen.this, MainScreen_.class);
        PendingIntent contentIntent = PendingIntent.getActivity(Madfa3Screen.this, 0, intent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(Madfa3Screen.this, "MNow");
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        builder.setSmallIcon(icon);
        builder.setContentText(notice);
        builder.setContentTitle(message);
        builder.setContentIntent(contentIntent);
        builder.setTicker(notice);
        builder.setWhen(when);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(14, notification);
    }

    private int getNotificationIcon() {
        // Lollipop and later get the ic_noti drawable; earlier versions get the launcher icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_noti : R.drawable.ic_launcher;
    }
    private void calculatePrayerTimes() {
        // The calculator is created once and reused, so the settings below overwrite whatever the
        // previous call set.
        if (ptc == null) {
            ptc = new PrayerTimeCalculator();
        }

        //--------------------
        float lat = p.getFloat("lat");
        float lng = p.getFloat("loong");
        float timezone = p.getFloat("timeZone");

        // The 12-hour format is for the displayed strings. It is switched to 24-hour after the
        // first query and reset here on each call.
        ptc.setTimeFormat(ptc.Time12);

        //------------- the calcmethod
        switch (p.getInt("calcmethod")) {
            case 0:
                ptc.setCalcMethod(ptc.Egypt);
                break;

            case 1:
                ptc.setCalcMethod(ptc.Makkah);
                break;

            case 2:
                ptc.setCalcMethod(ptc.Karachi);
                break;

            case 3:
                ptc.setCalcMethod(ptc.ISNA);
                break;

            case 4:
                ptc.setCalcMethod(ptc.MWL);
                break;

            case 5:
                ptc.setCalcMethod(ptc.Custom);
                break;

            case 6:
                ptc.setCalcMethod(ptc.Tehran);
                break;

            case 7:
                ptc.setCalcMethod(ptc.UOIF);
                break;

            case 8:
                ptc.setCalcMethod(ptc.KUWAIT);
                break;
        }
        //------------- the Mazhab

        switch (p.getInt("mazhab")) {
            case 0:
                ptc.setAsrJuristic(ptc.Shafii);
                break;

            case 1:
                ptc.setAsrJuristic(ptc.Hanafi);
                break;
        }
        //------------- the high Lates

        switch (p.getInt("hights")) {
            case 0:
                ptc.setAdjustHighLats(ptc.None);
                break;
            case 1:
                ptc.setAdjustHighLats(ptc.MidNight);
                break;

            case 2:
                ptc.setAdjustHighLats(ptc.OneSeventh);
                break;

            case 3:
                ptc.setAdjustHighLats(ptc.AngleBased);
                break;

        }
        //=========== tune
        ArrayList<AzanSettings> azanSettingsList = p.getAzanSettings();

        // The tune array has seven slots in calculator order: fajr, sunrise, dhuhr, asr, an
        // unshifted slot, maghrib and isha. With daylight saving on, DLSValue (60 by default) is
        // added to every slot. For example, an enabled fajr shift of 2 gives 62, and the fifth
        // slot gives 60.
        if (p.getBoolean("tglDLSEnable", false)) {
            int DLSValue = p.getInt("tglDLSShift", 60);

            int[] fagrs = {DLSValue + (azanSettingsList.get(0).isShiftEnapled ?
                    azanSettingsList.get(0).shiftValue : 0),

                    DLSValue + p.getInt("sunrise_shiftValue"),

                    DLSValue + (azanSettingsList.get(1).isShiftEnapled ?
                            azanSettingsList.get(1).shiftValue : 0),

                    DLSValue + (azanSettingsList.get(2).isShiftEnapled ?
                            azanSettingsList.get(2).shiftValue : 0),

                    DLSValue,
                    //No time for outTime


                    DLSValue + (azanSettingsList.get(3).isShiftEnapled ?
                            azanSettingsList.get(3).shiftValue : 0),

                    DLSValue + (azanSettingsList.get(4).isShiftEnapled ?
                            azanSettingsList.get(4).shiftValue : 0),


            };

            ptc.tune(fagrs);

        } else {
            // Same layout without the daylight-saving offset; disabled shifts and the fifth slot
            // contribute 0.
            int[] fagrs = {(azanSettingsList.get(0).isShiftEnapled ?
                    azanSettingsList.get(0).shiftValue : 0),

                    p.getInt("sunrise_shiftValue"),

                    (azanSettingsList.get(1).isShiftEnapled ?
                            azanSettingsList.get(1).shiftValue : 0),

                    (azanSettingsList.get(2).isShiftEnapled ?
                            azanSettingsList.get(2).shiftValue : 0),

                    0,//No time for outTime

                    (azanSettingsList.get(3).isShiftEnapled ?
                            azanSettingsList.get(3).shiftValue : 0),

                    (azanSettingsList.get(4).isShiftEnapled ?
                            azanSettingsList.get(4).shiftValue : 0),


            };
            ptc.tune(fagrs);
        }//tgl DLS


        //------------- the Date
        Date date = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Computed twice from the same inputs: the 12-hour result is kept for display and the
        // 24-hour one is parsed into seconds.
        prayerTimes = ptc.getPrayerTimes(cal, (double) lat, (double) lng, (double) timezone);
        ptc.setTimeFormat(ptc.Time24);
        ArrayList<String> ptimes = ptc.getPrayerTimes(cal, (double) lat, (double) lng, (double) timezone);


        // Each 24-hour "HH:MM" string becomes seconds after midnight, taken from characters 0-1
        // and 3-4; "04:37" gives 4*3600 + 37*60 = 16620. Index 4 of the calculator output is
        // skipped, so this list holds six values: fajr, sunrise, dhuhr, asr, maghrib and isha.
        prayerTimesSeconds = new ArrayList<>();
        prayerTimesSeconds.clear();

        //fagr
        String tmp1 = ptimes.get(0).substring(0, 2); // hour
        String tmp2 = ptimes.get(0).substring(3, 5); // minute
        prayerTimesSeconds.add(Integer.parseInt(tmp1) * 60 * 60 + Integer.parseInt(tmp2) * 60);

        //sunrise
        String tmp3 = ptimes.get(1).substring(0, 2); // hour
        String tmp4 = ptimes.get(1).substring(3, 5); // minute
        prayerTimesSeconds.add(Integer.parseInt(tmp3) * 60 * 60 + Integer.parseInt(tmp4) * 60);

        //zuhr/dohr
        String tmp5 = ptimes.get(2).substring(0, 2); // hour
        String tmp6 = ptimes.get(2).substring(3, 5); // minute
        prayerTimesSeconds.add(Integer.parseInt(tmp5) * 60 * 60 + Integer.parseInt(tmp6) * 60);

        //asr
        String tmp7 = ptimes.get(3).substring(0, 2); // hour
        String tmp8 = ptimes.get(3).substring(3, 5); // minute
        prayerTimesSeconds.add(Integer.parseInt(tmp7) * 60 * 60 + Integer.parseInt(tmp8) * 60);

        //magreb
        String tmp9 = ptimes.get(5).substring(0, 2); // hour
        String tmp10 = ptimes.get(5).substring(3, 5); // minute
        prayerTimesSeconds.add(Integer.parseInt(tmp9) * 60 * 60 + Integer.parseInt(tmp10) * 60);

        //ish
        String tmp11 = ptimes.get(6).substring(0, 2); // hour
        String tmp12 = ptimes.get(6).substring(3, 5); // minute
        prayerTimesSeconds.add(Integer.parseInt(tmp11) * 60 * 60 + Integer.parseInt(tmp12) * 60);

        // Shows the first five characters of the 12-hour maghrib string plus a space, passed
        // through UTils.formatLocale with the current parameters.
        maghribTime.setText(UTils.formatLocale(prayerTimes.get(5).substring(0, 5) + " ", p));

    }

    void aquireWakeLock() { // Turn On the screen
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Only acts when the screen is off; the lock's 60000 ms timeout releases it after one
        // minute without an explicit release.
        if (!pm.isScreenOn()) {
            Log.d(TAG, "1 Screen " + pm.isScreenOn());
            @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wlDim = pm.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);//1 minute
            wlDim.acquire(60000);
        }
    }

    /**
     * Parses the JSON list stored under the prefixed "Images" key. With nothing stored, the empty
     * default string makes Gson return null rather than an empty list.
     */
    public List<Ms7aratyImage> getImages() {
        Type listType = new TypeToken<List<Ms7aratyImage>>() {
        }.getType();
        Gson gson = new Gson();
        String json = p.getString(keyPrefix + "Images", "");
        Log.d("imagesList", json);
        return gson.fromJson(json, listType);
    }

    /**
     * Same parsing as getImages for the prefixed "Sounds" key, with the same null result when
     * nothing is stored.
     */
    public List<Ms7aratySound> getSounds() {
        Type listType = new TypeToken<List<Ms7aratySound>>() {
        }.getType();
        Gson gson = new Gson();
        String json = p.getString(keyPrefix + "Sounds", "");
        Log.d("soundsList", json);
        return gson.fromJson(json, listType);
    }
}
