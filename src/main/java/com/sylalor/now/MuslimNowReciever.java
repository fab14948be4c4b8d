/*
 * Receives both app alarms and system broadcasts and turns them into prayer-time alerts,
 * reminders, silence changes and alarm rescheduling. An alarm intent has no action and carries an
 * integer code under KEYMAIN, which picks a branch. Code 0 re-arms alarms, 1 to 6 are prayer and
 * sunrise times, 7 is the night prayer, 8 to 12 are pre-azan alerts, 20 is the werd, 30 to 32 are
 * azkar, 50 opens one screen and 100 is the Fajr wake-up alarm. Intents with an action are matched
 * by substring against silence, time, timezone, boot, user-present and volume actions. onReceive
 * must fill the context, params and schedular fields and apply the locale before any helper runs,
 * because the helpers read those fields. calculatePrayerTimes fills prayerTimesSeconds, which the
 * lateness checks read, and can pass it to Schedular to re-arm alarms; branches that don't return
 * early end with the ad helper and a widget-service restart.
 */
package com.sylalor.now;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylalor.now.Services.ServicePrayerNotification;
import com.sylalor.now.activities.AlarmPrayerTime;
import com.sylalor.now.activities.Madfa3Screen_;
import com.sylalor.now.activities.MainScreen_;
import com.sylalor.now.activities.Mesa7ratyScreen_;
import com.sylalor.now.activities.azkar.Azkar;
import com.sylalor.now.adsmob.InterstatialHelper;
import com.sylalor.now.business.Music;
import com.sylalor.now.business.MusicManagerIntentService;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.business.PrayerTimeCalculator;
import com.sylalor.now.business.SilenceUtil;
import com.sylalor.now.generalUTILS.Schedular;
import com.sylalor.now.generalUTILS.ServiceUtils;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.AzanSettings;
import com.sylalor.now.pFajrAlarm.wakeUp_;
import com.sylalor.now.widgets.services.AppWidgetThreeService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Extends WakefulBroadcastReceiver. Every field below is reassigned inside onReceive, so the
 * fields are only meaningful during the broadcast that set them.
 */
public class MuslimNowReciever extends WakefulBroadcastReceiver {

    /**
     * Log tag shared by every log call in this receiver.
     */
    public static final String TAG = "MuslimNowReceiver";
    /**
     * Extra key for the integer alarm code. It is read from incoming alarm intents, and azanShow
     * puts it on the AlarmPrayerTime launch so that screen receives the same code.
     */
    public static final String KEYMAIN = "MuslimNowReceiverkey";

    /**
     * Set at the start of onReceive. isMyServiceRunning, changeLocale, aquireWakeLock and the
     * notification helpers all read it instead of taking a parameter.
     */
    Context context;
    /**
     * Prayer times in 12-hour text as returned by the calculator, kept for the current broadcast.
     */
    ArrayList<String> prayerTimes;
    MuslimNowParameters params;
    /**
     * Six prayer times as seconds since local midnight. Indices 0 to 5 are Fajr, sunrise, Dhuhr,
     * Asr, Maghrib and Isha, built by calculatePrayerTimes.
     */
    ArrayList<Integer> prayerTimesSeconds;

    /**
     * Created lazily by calculatePrayerTimes and reused if that method runs again on the same
     * instance.
     */
    PrayerTimeCalculator ptc;

    Schedular schedular;

    /**
     * True while a call is active (MODE_IN_CALL) or the phone is ringing (MODE_RINGTONE). Callers
     * use it to skip audio so an azan never plays over a call.
     */
    public static boolean isCallActiveOIncoming(Context mContext) {
        boolean isCallActiveORIncoming = false;
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getMode() == AudioManager.MODE_IN_CALL || audioManager.getMode() == AudioManager.MODE_RINGTONE) {
            isCallActiveORIncoming = true;
        }
        return isCallActiveORIncoming;
    }

    /**
     * Treats vibrate mode as silent as well. azanShow then falls back to a notification instead of
     * a full-screen alarm with sound.
     */
    public static boolean isDeviceSilent(Context mContext) {
        boolean isDeviceSilent = false;
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT || audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            isDeviceSilent = true;
        }
        return isDeviceSilent;
    }

    /**
     * Dispatches on the intent. A null action means an app alarm whose code comes from the KEYMAIN
     * extra; otherwise the action string is matched in turn with contains, except the volume
     * action, which needs an exact match.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "OneShotAlarm onReceive + intent action = " + intent.getAction());

        // Stored first because every helper reads the field, not the parameter.
        this.context = context;

        params = new MuslimNowParameters(context);

        schedular = new Schedular(context);

        String[] langTags = context.getResources().getStringArray(R.array.languages_tag);
        // The stored "language" index (default 0) picks a tag from the languages_tag array.
        // Applying it before any getString call makes notification text use the chosen language.
        changeLocale(langTags[params.getInt("language", 0)]);

        // Stays -1 for action intents, so none of the numeric branches match. The value still
        // reaches InterstatialHelper.doJop at the end.
        int i = -1;
        if (intent.getAction() == null) {
            Log.d(TAG, "intent action = NULL");
            if (intent != null)
                i = intent.getExtras().getInt(KEYMAIN);


            Log.d(TAG, "Alarm intent i = " + i);

            // Code 100 is the Fajr wake-up alarm and needs the fajrAlarm_alert preference. When
            // the repeat preference is set, the next alarm is scheduled before any screen is
            // launched.
            if (i == 100 && params.getBoolean("fajrAlarm_alert", false)) {
                Calendar calendar = Calendar.getInstance();

                if (params.getBoolean("FajrAlarm_Repeat", false))
                    schedular.setFajrAlarm();

                // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The preference
                // suffix is that value mod 7: Saturday (7) reads FajrAlarm_0_Enable, Sunday (1)
                // reads FajrAlarm_1_Enable, and so on to Friday (6). Only the check for today's
                // day can launch wakeUp_.
                if (calendar.get(Calendar.DAY_OF_WEEK) == 7 && params.getBoolean("FajrAlarm_0_Enable", false))
                    context.startActivity(new Intent(context, wakeUp_.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                if (calendar.get(Calendar.DAY_OF_WEEK) == 1 && params.getBoolean("FajrAlarm_1_Enable", false))
                    context.startActivity(new Intent(context, wakeUp_.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                if (calendar.get(Calendar.DAY_OF_WEEK) == 2 && params.getBoolean("FajrAlarm_2_Enable", false))
                    context.startActivity(new Intent(context, wakeUp_.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                if (calendar.get(Calendar.DAY_OF_WEEK) == 3 && params.getBoolean("FajrAlarm_3_Enable", false))
                    context.startActivity(new Intent(context, wakeUp_.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                if (calendar.get(Calendar.DAY_OF_WEEK) == 4 && params.getBoolean("FajrAlarm_4_Enable", false))
                    context.startActivity(new Intent(context, wakeUp_.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                if (calendar.get(Calendar.DAY_OF_WEEK) == 5 && params.getBoolean("FajrAlarm_5_Enable", false))
                    context.startActivity(new Intent(context, wakeUp_.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                if (calendar.get(Calendar.DAY_OF_WEEK) == 6 && params.getBoolean("FajrAlarm_6_Enable", false))
                    context.startActivity(new Intent(context, wakeUp_.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }


            // i == 0: recalculate prayer times, reset the alarms and start the ongoing notification
            // (the daily alarm, and the launcher each time it shows)
            if ( i == 0) {
                // Passing true also hands the fresh times to Schedular, so the next set of prayer
                // alarms is armed from this daily trigger.
                calculatePrayerTimes(true);
                startNotificationService();
            }


            // prayer alarms: only alert if the current time is within 15 minutes after the prayer time
            else if (i >= 1 && i <= 6) {
                // Wakes the screen, if it is off, before any sound or screen is shown.
                aquireWakeLock();

                // Passing false refreshes prayerTimesSeconds for the lateness check below without
                // re-arming any alarm.
                calculatePrayerTimes(false);

                // current time of day in seconds
                Date d = new Date();
                // Local time of day in seconds. For example, 13:05:20 gives 20 + 5*60 + 13*3600 =
                // 47120.
                int current_seconds = d.getSeconds() + d.getMinutes()*60 + d.getHours()*3600;


                // Alarm codes 1 to 6 map to list indices 0 to 5, that is i - 1.
                int a_Index_In_Array = 0;
                switch (i) {
                    case 1:a_Index_In_Array = 0;break;
                    case 2:a_Index_In_Array = 1;break;
                    case 3:a_Index_In_Array = 2;break;
                    case 4:a_Index_In_Array = 3;break;
                    case 5:a_Index_In_Array = 4;break;
                    case 6:a_Index_In_Array = 5;break;
                }

                // A delayed alarm is dropped when more than 15 minutes late. With Fajr at 04:30
                // (16200 s) the alert still fires up to 17100 s (04:45:00); one second later the
                // method returns, and the ad and widget steps are skipped too.
                if(current_seconds > prayerTimesSeconds.get(a_Index_In_Array)+(15*60)){
                    Log.e(TAG,"NOT A PRAY TIME, Exceeded " + ((double)(current_seconds - prayerTimesSeconds.get(a_Index_In_Array))/(double)60) +"minutes");
                    return;
                }



                // sunrise
                if (i == 2) {

                    if (params.getBoolean("sunRiseEnable", true)) {

                        // The sunsireOptions index picks the sunrise sound; values outside 0 to 6
                        // keep bird1. The same resource id is passed to both the player and the
                        // notification.
                        int rest = R.raw.bird1;
                        switch (params.getInt("sunsireOptions")) {
                            case 0:rest = R.raw.bird1;break;
                            case 1:rest = R.raw.bird2;break;
                            case 2:rest = R.raw.noti_intro_azan;break;
                            case 3:rest = R.raw.noti_yarab;break;
                            case 4:rest = R.raw.noti_yarab_road;break;
                            case 5:rest = R.raw.noti_light;break;
                            case 6:rest = R.raw.noti_nocknock;break;

                        }

                        playSound(context, rest);
                        showNotification2("Muslim Now", context.getString(R.string._time_to_shorouq), true , true,rest);

                    }
                }


                // azan alarm
                else if (params.getCurrentAzanSettings_SunriseIndex(i).isAzanEnabled) {

                    // The azan is enabled for this prayer, so azanShow decides between a full
                    // alarm screen and a silent notification.
                    azanShow(i);

                } else {
                    // azan disabled: notification only
                    switch (i) {
                        // This switch has no case 2, because sunrise is fully handled by the
                        // branch above.
                        case 1:
                            showNotification2("Muslim Now", context.getString(R.string.time_too_fagr), true , false,0);
                            break;

                        case 3:
                            showNotification2("Muslim Now", context.getString(R.string._time_to_dohr), true , false,0);
                            break;

                        case 4:
                            showNotification2("Muslim Now", context.getString(R.string._time_to_asr), true , false,0);
                            break;

                        case 5:
                            showNotification2("Muslim Now", context.getString(R.string.time_to_maghrib), true , false,0);
                            //open activity madafaa3
                            if (params.getBoolean("Madfa3_alert", false) && i == 5) {
                                // Maghrib also opens the Madfa3 screen when its preference is set,
                                // even when the azan itself is disabled.
                                Intent intent1 = new Intent(context, Madfa3Screen_.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                            break;

                        case 6:
                            showNotification2("Muslim Now", context.getString(R.string.time_to_esha), true , false,0);
                            break;
                    }

                }



            } else if (i == 50 && params.getBoolean("Ms7araty_alert", false)) {

                // Code 50 opens the Mesa7raty screen only when the Ms7araty_alert preference is
                // set; otherwise nothing happens in this branch.
                android.util.Log.d("So7or", "recieved 50");
                Intent mesInent = new Intent(context, Mesa7ratyScreen_.class);
                mesInent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mesInent);

            } else if (i == 7) {
                // night prayer reminder
                showNotification(context.getString(R.string._qyam_lel), context.getString(R.string.qom_rahman), true);
                // Date.getDay returns 0 for Sunday through 6 for Saturday. Even days (Sunday,
                // Tuesday, Thursday, Saturday) play qyam_mashary, odd days play qyam_mnshawy, and
                // nothing plays during a call.
                Date date2 = new Date();
                int day = date2.getDay();

                if (!isCallActiveOIncoming(this.context))
                    if (day % 2 == 0)
                        playSound(context, R.raw.qyam_mashary);
                    else
                        playSound(context, R.raw.qyam_mnshawy);


            } else if (i >= 8 && i <= 12) {//BEFORE AZAN
                // Codes 8 to 12 are the pre-azan alerts for Fajr, Dhuhr, Asr, Maghrib and Isha, as
                // their notification strings show.
                UTils.log(TAG,"Before Azan "+i);

                // Refreshes prayerTimesSeconds for the window check below without re-arming
                // alarms.
                calculatePrayerTimes(false);

                Date date2 = new Date();
                int current_seconds2 = date2.getSeconds() + date2.getMinutes()*60 + date2.getHours()*3600;


                // Code 8 keeps the initial index 0 (Fajr). Codes 9 to 12 skip sunrise at index 1
                // and land on 2 to 5.
                int a_Index_In_Array = 0;
                switch (i) {
                    case 9:a_Index_In_Array = 2;break;
                    case 10:a_Index_In_Array = 3;break;
                    case 11:a_Index_In_Array = 4;break;
                    case 12:a_Index_In_Array = 5;break;
                }

                // The limit works out to the prayer time minus 60 seconds. For Dhuhr at 12:30
                // (45000 s), the alert is dropped once the clock passes 44940 s (12:29:00). The
                // logged figure counts minutes from 16 minutes before the prayer.
                if(current_seconds2 > prayerTimesSeconds.get(a_Index_In_Array)+(15*60)-(16*60)){
                    Log.e(TAG,"NOT Alarm before PRAY TIME, Exceeded " + ((double)(current_seconds2 - (prayerTimesSeconds.get(a_Index_In_Array)-(16*60)))/(double)60) +"minutes");
                    return;
                }

                // Settings use the same numbering as the alarm codes 1 to 6, where 2 is sunrise.
                // The pre-azan codes therefore map to 1, 3, 4, 5 and 6.
                int a_Index_In_Settings = 0;
                switch (i) {
                    case 8:a_Index_In_Settings = 1;break;
                    case 9:a_Index_In_Settings = 3;break;
                    case 10:a_Index_In_Settings = 4;break;
                    case 11:a_Index_In_Settings = 5;break;
                    case 12:a_Index_In_Settings = 6;break;
                }

                AzanSettings azanSettings =  params.getCurrentAzanSettings_SunriseIndex(a_Index_In_Settings);

                // The sound plays only when the pre-azan option is on and no call is active. The
                // screen is woken just before playback.
                if(azanSettings.isAzanBeforeEnabled){
                    if(!isCallActiveOIncoming(this.context)){
                        Log.d("beforPlay", "before Play start");

                        aquireWakeLock();
                        playSound(context, getPlaySelectionSoundBeforeAzan(azanSettings.beforeAzanSound));
                    }

                }


                // The notification is posted whenever the pre-azan option is on, even if the sound
                // was skipped because of a call.
                switch (i) {
                    case 8:if(azanSettings.isAzanBeforeEnabled)showNotification2("Muslim Now", context.getString(R.string.going_fagr), true , true,getPlaySelectionSoundBeforeAzan(azanSettings.beforeAzanSound));break;
                    case 9:if(azanSettings.isAzanBeforeEnabled)showNotification2("Muslim Now", context.getString(R.string.going_dohr), true , true,getPlaySelectionSoundBeforeAzan(azanSettings.beforeAzanSound));break;
                    case 10:if(azanSettings.isAzanBeforeEnabled)showNotification2("Muslim Now", context.getString(R.string.going_asr), true , true,getPlaySelectionSoundBeforeAzan(azanSettings.beforeAzanSound));break;
                    case 11:if(azanSettings.isAzanBeforeEnabled)showNotification2("Muslim Now", context.getString(R.string.going_maghreb), true , true,getPlaySelectionSoundBeforeAzan(azanSettings.beforeAzanSound));break;
                    case 12:if(azanSettings.isAzanBeforeEnabled)showNotification2("Muslim Now", context.getString(R.string.going_esha), true , true,getPlaySelectionSoundBeforeAzan(azanSettings.beforeAzanSound));break;

                }
            } else if (i == 20) {
                // werd
                showNotification(
                        context.getString(R.string.dont_forget),
                        MessageFormat.format(context.getString(R.string.sora_werd),
                                params.getString("werd_Name"),
                                params.getString("werd_Page"),
                                params.getString("werd_aya")), false);


            } else if (i >= 30 && i <= 32) {
                // azkar
                final String KEY[] = {"Azkar_Saba7_alert", "Azkar_Masa_alert", "Azkar_Sleep_alert"};

                // Each azkar code 30, 31 and 32 shows its reminder only if the matching preference
                // key in KEY is true.
                switch (i) {
                    case 30:

                        if (params.getBoolean(KEY[0], false))
                            showNotification(context.getResources().getString(R.string.azkarNotificationTitle), context.getResources().getString(R.string.saba7), false);
                        break;
                    case 31:
                        if (params.getBoolean(KEY[1], false))
                            showNotification(context.getResources().getString(R.string.azkarNotificationTitle), context.getResources().getString(R.string.masaa), false);
                        break;
                    case 32:
                        if (params.getBoolean(KEY[2], false))
                            showNotification(context.getResources().getString(R.string.azkarNotificationTitle), context.getResources().getString(R.string.sleep), false);
                        break;
                }
            }


        } else if (intent.getAction().contains("com.sylalor.now.business.ACTION_NOT_SILENT_AFTER_N_MINUTES")) {
            aquireWakeLock();

            // Missing duration extras fall back to SilenceUtil.DefaultDurationTime before the
            // phone is silenced for that long.
            int duration = intent.getIntExtra(SilenceUtil.EXTRA_DURATION, SilenceUtil.DefaultDurationTime);
            SilenceUtil.setPhoneSilentFor(duration, context);
        }

        else if (intent.getAction().contains(SilenceUtil.ACTION_NOT_SILENT)) {
            aquireWakeLock();

            // Restores the ringer through SilenceUtil and tells the user that the silence period
            // has ended.
            SilenceUtil.setNotSilent(context);
            showNotification2("Muslim Now", context.getString(R.string.silenced_stop), false, false, 0);
        }

        else if (intent.getAction().contains(Intent.ACTION_TIME_CHANGED)) {
            // After a clock change, both the azkar and the prayer alarms are re-armed and the
            // ongoing notification is refreshed.
            Log.d(TAG, "ACTION_TIME_CHANGED");

            // set Alarms
            schedular.setAzkarAlarms();
            calculatePrayerTimes(true); // set nearset Prayer Alarm

            startNotificationService();
            // Returns before the ad helper and the widget step, as does the timezone branch below.
            return;


        } else if (intent.getAction().contains(Intent.ACTION_TIMEZONE_CHANGED)) {
            Log.d(TAG, "ACTION_TIMEZONE_CHANGED");

            // set Alarms
            schedular.setAzkarAlarms();
            calculatePrayerTimes(true); // set nearset Prayer Alarm

            startNotificationService();
            return;

        } else if (intent.getAction().contains(Intent.ACTION_BOOT_COMPLETED)) {
            // Boot and user-present re-arm the same alarms but do not return, so they continue to
            // the ad helper and the widget check.
            Log.d(TAG, "ACTION_BOOT_COMPLETED");

            // set Alarms
            schedular.setAzkarAlarms();
            calculatePrayerTimes(true); // set nearset Prayer Alarm

            startNotificationService();

        } else if (intent.getAction().contains(Intent.ACTION_USER_PRESENT)) {
            Log.d(TAG, "ACTION_USER_PRESENT");

            // set Alarms
            schedular.setAzkarAlarms();
            calculatePrayerTimes(true); // set nearset Prayer Alarm

            startNotificationService();
        }else if(intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")){

            // With the tglVoulmeButtonToMute preference on, a volume key press stops whichever
            // player is playing. Each stop is followed by a local broadcast asking the alarm
            // screen to close. Skipped while Music.isSettingVolumeNow is true.
            if(params.getBoolean("tglVoulmeButtonToMute",false)) {
                if (Music.mp1 != null && Music.mp1.isPlaying() && !Music.isSettingVolumeNow ) {
                    Music.isSettingVolumeNow = false;
                    Music.stop_1(context);

                    // Ask the alarm screen, if it is alive, to close itself
                    Intent closeIntent = new Intent("com.AppRocks.now.prayer.activities.RECEIVE_Destroy");
                    closeIntent.putExtra("killapp", true);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(closeIntent);
                }
                if (Music.mp2 != null && Music.mp2.isPlaying() && !Music.isSettingVolumeNow) {
                    Music.isSettingVolumeNow = false;
                    Music.stop_2(context);

                    // Ask the alarm screen, if it is alive, to close itself
                    Intent closeIntent = new Intent("com.AppRocks.now.prayer.activities.RECEIVE_Destroy");
                    closeIntent.putExtra("killapp", true);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(closeIntent);
                }
            }

            Log.d(TAG,"volume changed");
            return;
        }


        // Reached by every branch that did not return. i is the alarm code, or -1 for action
        // intents.
        InterstatialHelper.doJop(context, i);

        // When the prayer notification service is not running, the widget service is cancelled and
        // started again.
        if (!isMyServiceRunning(ServicePrayerNotification.class)) {


            ServiceUtils.cancel(context, "AppWidgetThreeService");
            ServiceUtils.start(context, AppWidgetThreeService.class);

        }


    }



    /**
     * Matches by fully qualified class name against the services ActivityManager reports as
     * running. It relies on the context field set in onReceive.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Hands this receiver, the context and the raw resource id to the music intent service;
     * playback happens there, not here.
     */
    private void playSound(Context context, int i) {
        MusicManagerIntentService.startActionPlaySound(this, context,i);
    }

    public void changeLocale(String lang) {

        // Changes the configuration of the context's Resources, so every later getString in this
        // broadcast resolves in the new language.
        Resources res = context.getResources();
// Change locale settings in the app.
        Configuration conf = res.getConfiguration();
        if (lang == null || lang.length() == 0) {
            // A null or empty tag falls back to the device default locale.
            conf.locale = Locale.getDefault();
        } else if (lang.indexOf('-') != -1) {
// tags with a region part: the first character of the region part is dropped
// e.g. 'pt-rBR' --> 'pt', 'BR'
            String[] locals = lang.split("-");
            conf.locale = new Locale(locals[0], locals[1].substring(1));
        } else {
            conf.locale = new Locale(lang);
        }
        res.updateConfiguration(conf, null);
    }


    /**
     * Only acts when the screen is off. It turns the screen on bright, and the 5000 ms timeout
     * releases the lock on its own.
     */
    void aquireWakeLock() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if(pm.isScreenOn()==false) {
            Log.d(TAG,"Screen on =  " + pm.isScreenOn());
            PowerManager.WakeLock wakeLock = pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                                                            PowerManager.ACQUIRE_CAUSES_WAKEUP), "TAG:MuslimNowReceiver");
            wakeLock.acquire(5000);
        }
    }


    private int getNotificationIcon() {
        // From Lollipop on, the small icon is ic_noti; older versions use the launcher icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_noti : R.drawable.ic_launcher;
    }


    /**
     * Posts a tap-to-dismiss notification that opens MainScreen_. Both branches of share build the
     * same intent.
     */
    @SuppressWarnings("deprecation")
    private void showNotification(String title, String msg, boolean share) {
        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Set the icon, scrolling text and timestamp
        int icon = getNotificationIcon();
        long when = System.currentTimeMillis();
        // Set the info for the views that show in the notification panel.

        Intent notificationIntent;
        if (share) {
            notificationIntent = new Intent(context, MainScreen_.class);

        } else {
            notificationIntent = new Intent(context, MainScreen_.class);

        }

        // Request code 0 and flags 0, so repeated calls reuse one PendingIntent for the same
        // target.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);
        // Posts to the "MNow" channel id, which both notification helpers use.
        String channelId = "MNow";

        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_launcher))
                .setSmallIcon(icon).setContentText(msg).setContentTitle(title)
                .setContentIntent(contentIntent).setTicker(msg).setWhen(when)
                .build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Fixed id 14, also used by showNotification2, so any new alert replaces the previous one
        // instead of stacking.
        mNM.notify(14, notification);
    }

    /**
     * Same as showNotification except the tap opens Azkar. isSound and soundId only appear in the
     * log line; the sound itself is played separately through playSound.
     */
    @SuppressWarnings("deprecation")
    private void showNotification2(String title, String msg, boolean share, boolean isSound, int soundId) {
        UTils.log(TAG,msg+"--isSound--"+isSound);

        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Set the icon, scrolling text and timestamp
        int icon = getNotificationIcon();
        long when = System.currentTimeMillis();
        // Set the info for the views that show in the notification panel.

        Intent notificationIntent;
        if (share) {
            notificationIntent = new Intent(context, Azkar.class);

        } else {
            notificationIntent = new Intent(context, Azkar.class);

        }

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);
        String channelId = "MNow";

        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_launcher))
                .setSmallIcon(icon).setContentText(msg).setContentTitle(title)
                .setContentIntent(contentIntent).setTicker(msg)
                .setWhen(when)
                .build();


        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Shares id 14 with showNotification, replacing whichever alert was shown last.
        mNM.notify(14, notification);

    }

    /**
     * Configures the calculator from stored preferences, computes today's times, and converts six
     * of them to seconds since midnight. When setAlarmManager is true, the result is passed to
     * Schedular to arm alarms.
     */
    private void calculatePrayerTimes(boolean setAlarmManager) {


        Log.d(TAG, "calculatePrayerTimes isSetAlarmManager = " + setAlarmManager);
        if (ptc == null)
            ptc = new PrayerTimeCalculator();

        // Latitude, longitude and timezone come from preferences with no checks here; the
        // calculator receives them as stored.
        float lat = params.getFloat("lat");
        float loong = params.getFloat("loong");
        float tz = params.getFloat("timeZone");

        // Setting
        ptc.setTimeFormat(ptc.Time12);
        // Index 0 to 8 selects the calculation method. Other values leave whatever method ptc
        // already holds.
        switch (params.getInt("calcmethod")) {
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

        // 0 selects Shafii and 1 Hanafi for the Asr rule; other values leave it unchanged.
        switch (params.getInt("mazhab")) {
            case 0:
                ptc.setAsrJuristic(ptc.Shafii);
                break;
            case 1:
                ptc.setAsrJuristic(ptc.Hanafi);
                break;
        }


        // Selects the high-latitude adjustment (0 None, 1 MidNight, 2 OneSeventh, 3 AngleBased);
        // other values leave it unchanged.
        switch (params.getInt("hights")) {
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


        // Settings entries 0 to 4 are Fajr, Dhuhr, Asr, Maghrib and Isha; sunrise and sunset have
        // none. The seven tune slots follow the calculator's order, so sunrise and sunset get only
        // the daylight-saving shift.
        ArrayList<AzanSettings> arr = params.getAzanSettings();
        // per-prayer shift in minutes, plus the daylight saving shift if enabled
        if (params.getBoolean("tglDLSEnable", false)) {

            int shift = params.getInt("tglDLSShift", 60);

            // For example, a shift of 60 with Fajr set to +2 and enabled gives a Fajr offset of
            // 62, while sunrise gets 60.
            int[] offsets = {shift + (arr.get(0).isShiftEnapled ? arr.get(0).shiftValue : 0),// 0 fajr
                    shift,// 1 sunrise
                    shift + (arr.get(1).isShiftEnapled ? arr.get(1).shiftValue : 0), // 2 dhuhr
                    shift + (arr.get(2).isShiftEnapled ? arr.get(2).shiftValue : 0), // 3 asr
                    shift,// 4 sunset
                    shift + (arr.get(3).isShiftEnapled ? arr.get(3).shiftValue : 0),// 5 maghrib
                    shift + (arr.get(4).isShiftEnapled ? arr.get(4).shiftValue : 0)  // 6 isha

            };
            ptc.tune(offsets);
        } else {

            int[] offsets = {(arr.get(0).isShiftEnapled ? arr.get(0).shiftValue : 0),// 0 fajr
                    (0),// 1 sunrise
                    ((arr.get(1).isShiftEnapled ? arr.get(1).shiftValue : 0)),// 2 dhuhr
                    ((arr.get(2).isShiftEnapled ? arr.get(2).shiftValue : 0)),// 3 asr
                    (0),// 4 sunset
                    ((arr.get(3).isShiftEnapled ? arr.get(3).shiftValue : 0)),// 5 maghrib
                    ((arr.get(4).isShiftEnapled ? arr.get(4).shiftValue : 0)) // 6 isha

            };
            ptc.tune(offsets);
        }

        // Times are computed for the current date in the device's default calendar.
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);

        // The first pass runs in 12-hour format for prayerTimes. The format is then switched to
        // 24-hour so the second pass can be parsed as clock digits; the next call sets 12-hour
        // again before computing.
        prayerTimes = ptc.getPrayerTimes(cal, lat, loong, tz);
        ptc.setTimeFormat(ptc.Time24);

        ArrayList<String> prayerTimes2 = ptc.getPrayerTimes(cal, lat, loong, tz);


        // Filled in the order 0, 1, 2, 3, 5, 6 of the calculator output, so the list holds six
        // entries and Maghrib sits at index 4.
        prayerTimesSeconds = new ArrayList<>();

        prayerTimesSeconds.clear();

        // Assumes zero-padded "HH:mm" text. For example, "05:07" gives 7*60 + 5*3600 = 18420
        // seconds; seconds are not included.
        String h = prayerTimes2.get(0).substring(0, 2);
        String m = prayerTimes2.get(0).substring(3, 5);
        prayerTimesSeconds.add(Integer.parseInt(m) * 60 + Integer.parseInt(h) * 3600);

        h = prayerTimes2.get(1).substring(0, 2);
        m = prayerTimes2.get(1).substring(3, 5);
        prayerTimesSeconds.add(Integer.parseInt(m) * 60 + Integer.parseInt(h) * 3600);
        //
        h = prayerTimes2.get(2).substring(0, 2);
        m = prayerTimes2.get(2).substring(3, 5);
        prayerTimesSeconds.add(Integer.parseInt(m) * 60 + Integer.parseInt(h) * 3600);
        //
        h = prayerTimes2.get(3).substring(0, 2);
        m = prayerTimes2.get(3).substring(3, 5);
        prayerTimesSeconds.add(Integer.parseInt(m) * 60 + Integer.parseInt(h) * 3600);
        //
        // index 4 is skipped
        //
        h = prayerTimes2.get(5).substring(0, 2);
        m = prayerTimes2.get(5).substring(3, 5);
        prayerTimesSeconds.add(Integer.parseInt(m) * 60 + Integer.parseInt(h) * 3600);
        //
        h = prayerTimes2.get(6).substring(0, 2);
        m = prayerTimes2.get(6).substring(3, 5);
        prayerTimesSeconds.add(Integer.parseInt(m) * 60 + Integer.parseInt(h) * 3600);

        // Only the daily, time-change, timezone, boot and user-present paths pass true. The prayer
        // and pre-azan checks pass false so they don't re-arm alarms.
        if (setAlarmManager)
        {
            Log.d(TAG, "Schedular .... re-setAlarms");

            new Schedular(context).setAllarms(prayerTimesSeconds);
        }
    }

    /**
     * Shows the azan for alarm code i (1 or 3 to 6). A call in progress or a silent or vibrating
     * phone gets only a notification. Otherwise an alarm screen is launched and a notification is
     * also posted.
     */
    public void azanShow(int i) {

        // Returns after the notification, so no screen opens and no close broadcast is sent.
        if(isCallActiveOIncoming(context) || isDeviceSilent(context))
        {
            switch (i) {
                case 1:showNotification("Muslim Now", context.getString(R.string.time_too_fagr), false);break;
                case 3:showNotification("Muslim Now", context.getString(R.string._time_to_dohr), false);break;
                case 4:showNotification("Muslim Now", context.getString(R.string.time_to_asr), false);break;
                case 5:showNotification("Muslim Now", context.getString(R.string.time_to_maghrib), false);break;
                case 6:showNotification("Muslim Now", context.getString(R.string.time_to_esha), false);break;
            }
            return;
        }

        // To communicate with Alarm prayer activity, that it should kill itself
        Intent intent2 = new Intent("com.AppRocks.now.prayer.activities.RECEIVE_Destroy");
        // Sent before the new screen starts so that an alarm screen still open from an earlier
        // prayer closes, instead of two screens stacking.
        intent2.putExtra("killapp", true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);


        Log.d("madaf3_alart",""+params.getBoolean("Madfa3_alert", false));


        // Alarm
        Log.d(TAG, "start :: ServiceAlarm");
        // Maghrib with the Madfa3 preference opens that screen instead of AlarmPrayerTime.
        if (params.getBoolean("Madfa3_alert", false) && i == 5) {

            Intent intent = new Intent(context, Madfa3Screen_.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else {
            // Passes the code under KEYMAIN so the alarm screen knows which prayer fired.
            context.startActivity(
                    new Intent(context, AlarmPrayerTime.class)
                            .putExtra(KEYMAIN, i)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            );
        }

        // Posts the same per-prayer notification as the silent path, after the screen is launched.
        switch (i) {
            case 1:showNotification("Muslim Now", context.getString(R.string.time_too_fagr), false);break;
            case 3:showNotification("Muslim Now", context.getString(R.string._time_to_dohr), false);break;
            case 4:showNotification("Muslim Now", context.getString(R.string.time_to_asr), false);break;
            case 5:showNotification("Muslim Now", context.getString(R.string.time_to_maghrib), false);break;
            case 6:showNotification("Muslim Now", context.getString(R.string.time_to_esha), false);break;
        }
    }


    /**
     * Keeps the ongoing prayer notification service in line with the notificationService
     * preference: start it, restart it, nudge it to refresh, or stop it.
     */
    private void startNotificationService() {
        // start notification service
        if (params.getBoolean("notificationService", false)) {

            // Not running: started as a foreground service from Android O on, as a plain service
            // before that.
            if (!isMyServiceRunning(ServicePrayerNotification.class)) {
                Log.d(TAG, "ServicePrayerNotification not running .... starting it");

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                    context.startForegroundService(new Intent(context, ServicePrayerNotification.class));
                else
                    context.startService(new Intent(context, ServicePrayerNotification.class));

            } else {
                // Time in milliseconds of the service's last job; a missing value reads as 0,
                // giving the largest possible elapsed time.
                long lastServiceNotificationJob = params.getLoong("LastServicePrayerNotificationJop", 0);
                Date now = new Date();
                long nowMili = now.getTime();
                // restart the service if its last job is older than its repeat interval
                if (nowMili - lastServiceNotificationJob > ServicePrayerNotification.SERVICE_TASK_REPEAT_MILI) {
                    // The last job is older than the service's repeat interval, so the service is
                    // started again as if it had stalled.
                    Log.d(TAG, "ServicePrayerNotification may be running , restarting it");
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                        context.startForegroundService(new Intent(context, ServicePrayerNotification.class));
                    else
                        context.startService(new Intent(context, ServicePrayerNotification.class));
                } else {
                    Log.d(TAG, "ServicePrayerNotification already running,Just update date");
                    // The service is recent enough, so a local broadcast only asks it to refresh
                    // its notification.
                    Intent intent2 = new Intent(ServicePrayerNotification.RECEIVE_UPDATE_NOTIFICATION);
                    intent2.putExtra("updatenotification", true);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                }
            }
        } else {
            // With the preference off, the service is stopped whether or not it is running.
            context.stopService(new Intent(context, ServicePrayerNotification.class));
        }
    }


    /**
     * Maps the stored pre-azan sound position 0 to 10 to a raw resource. Any other position falls
     * back to noti_light.
     */
    private int getPlaySelectionSoundBeforeAzan(int position) {

        int resid = R.raw.noti_light;

        switch (position) {
            case 0:resid = R.raw.noti_intro_azan;break;
            case 1:resid = R.raw.noti_yarab;break;
            case 2:resid = R.raw.noti_yarab_road;break;
            case 3:resid = R.raw.salaty;break;
            case 4:resid = R.raw.noti_light;break;
            case 5:resid = R.raw.noti_nocknock;break;
            case 6:resid = R.raw.fagrsoon;break;
            case 7:resid = R.raw.zohrsoon;break;
            case 8:resid = R.raw.asrsoon;break;
            case 9:resid = R.raw.maghribsoon;break;
            case 10:resid = R.raw.eshaasoon;break;
        }

        return resid;
    }

}
