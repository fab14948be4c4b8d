/*
 * Runs the full-screen prayer alarm: it wakes and unlocks the screen, plays a short "time for this
 * prayer" clip, then the configured azan, and can follow it with a post-azan track whose captions
 * appear at fixed playback offsets. The prayer index from the launching intent picks the strings,
 * notification artwork and first clip. One Handler drives three jobs: call polling, title-label
 * swaps keyed to Music.mp1 positions, and the after-azan captions. Buttons, back, volume keys,
 * flipping, a call and the end of playback all end in setInvisible. An ongoing notification is
 * posted while the screen is open and cancelled in onDestroy, which also restarts the prayer
 * notification service when that setting is on.
 */
package com.sylalor.now.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.mopub.mobileads.MoPubInterstitial;
import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.Services.ServicePrayerNotification;
import com.sylalor.now.adsmob.InterstitialAdManager;
import com.sylalor.now.business.Music;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.business.SilenceUtil;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.AdsUtils;
import com.sylalor.now.generalUTILS.BackgroundData;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.AzanSettings;

import java.io.File;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Random;

/**
 * Implements SensorEventListener so that accelerometer readings can close the alarm when the phone
 * is turned face down (flip-to-mute).
 */
public class AlarmPrayerTime extends Activity implements SensorEventListener
{
    /**
     * Intent extra holding the prayer index. The switches here handle 1, 3, 4, 5 and 6; a missing
     * extra reads as -1.
     */
    public static final String KEYMAIN = "MuslimNowReceiverkey";
    private InterstitialAd interstitialAd;
    /**
     * Kept as a field because intilizeNotificaion builds it and posts it under myID.
     */
    NotificationCompat.Builder mBuilder;
    /**
     * Loaded in onCreate through callPrepareAds(false) and shown from onDestroy through
     * callShowAds when ready.
     */
    MoPubInterstitial mInterstitial;
    private NotificationManager mNotificationManager;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    // The receiver and Madfa3Screen ask an open alarm screen to close with this local broadcast.
    private BroadcastReceiver killReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Calls finish() directly, so none of setInvisible's steps run here: Music.stop_1,
            // silent-mode handling and the ExitApp launch are all skipped.
            finish();
        }
    };
    RelativeLayout rlAzanInfo, rlUperAd;
    ImageView imClose, imLowerAd;
    LinearLayout llSettings;
    LayoutInflater inflater;
    MuslimNowApp app;
    /**
     * Localized sentence built in onCreate for the recognised prayer indices; for any other index
     * it stays empty.
     */
    private String info = "";
    /**
     * Indexes azanNowSound in playSound and selects strings in onCreate and getPrayerCellTitle; -1
     * when the intent carries no index.
     */
    int prayerIndex;
    TextView txtAzanTime, txtInfoPrayer;
    /**
     * Millisecond offsets into the azan playback (azanSettings.timeSegmants) at which the title
     * label is swapped and the after-azan hand-off is checked.
     */
    private int[] times;
    /**
     * Index of the label to show next. onAnimationEnd resets it to the first times entry still
     * ahead of the playback position.
     */
    private int currentTitle = 0;
    private String TAG = "Azan Alarm Activity";
    AzanSettings azanSettings;
    Handler handler;
    MuslimNowParameters parameters;
    ImageButton btnClose;
    ImageButton btnMin;
    ImageButton btnSSettings;
    String[] metwally_str, short_metwally_str;
    /**
     * Set once createAndStartAfterAzan has run. setInvisible(false) can be reached from the title
     * runnable, from the title-animation end and from azan completion, and this flag stops a
     * second start.
     */
    boolean afterAzanIsPlaying = false;
    // shuffling azan
    ImageView imgBackBack, imgBackFront, imgAzanLabelFirst;
    TextView txtAzanTitle, nativeAdTitle, nativeAdBody, nativeAdSocialContext, nativeAdCallToAction;
    com.facebook.ads.MediaView nativeAdMedia;
    LinearLayout llDontTouch;
    /// texviews for meatwaly
    TextView txtViwLabel[];
    /**
     * One fade-in animation per caption view, so each caption animates on its own.
     */
    Animation anim_title_IN_After[];
    ///////////////// Animation
    Animation animapearCinema, anim_slow_skies, anim_slow_info, anim_title_OUT, anim_title_IN;
    Animation goUpperDown, goLowerDown, goUpperUp, goLowerUp;

    /**
     * Caption offsets in milliseconds for the longer after-azan track, 22 entries in ascending
     * order; the caption index is the first entry greater than the current position.
     */
    private int[] metwally;
    /**
     * Caption offsets for the short after-azan track; postTitleRunablesAfter posts only the first
     * three (4000, 7200, 12000 ms).
     */
    private int[] shortmetwally;

    /**
     * Pool of background drawables; getRandomImage picks from it and avoids repeating a view's
     * previous pick.
     */
    private int[] arrImages;

    /**
     * Indexed by prayerIndex. Slots 0 and 2 hold 0 rather than a raw resource, and slots 1 and 3
     * to 6 hold the per-prayer clip.
     */
    private int[] azanNowSound = {0, R.raw.fagenow, 0, R.raw.zohrnow, R.raw.asrnow, R.raw.maghribnow, R.raw.eshaanow};

    /**
     * True while the audio mode is in-call or ringtone. runnableCheckOngoingCall polls this every
     * 2 s and closes the alarm when it turns true.
     */
    public static boolean isCallActiveOIncoming(Context context)
    {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return (manager.getMode() == AudioManager.MODE_IN_CALL) || (manager.getMode() == AudioManager.MODE_RINGTONE);
    }

    /**
     * Registers only when tglFlipToMute is on; otherwise mSensorManager stays null, which
     * onDestroy checks before unregistering.
     */
    private void registerFlipSensor()
    {
        if (!parameters.getBoolean("tglFlipToMute", false)) return;
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_prayer_time);
        // The notification service is stopped while the alarm is up; onDestroy starts it again
        // when notificationService is enabled.
        stopService(new Intent(AlarmPrayerTime.this, ServicePrayerNotification.class));
        // These window flags let the activity show over the lock screen, dismiss the keyguard and
        // switch the display on when the alarm fires.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        //init data
        parameters = new MuslimNowParameters(AlarmPrayerTime.this);
        // Needs parameters to be built first, because it reads the flip setting.
        registerFlipSensor();
        // Paired with the unregister at the start of onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(killReceiver, new IntentFilter("com.AppRocks.now.prayer.activities.RECEIVE_Destroy"));
        // The stored language index selects a tag from languages_tag. Index 0 is also what the
        // code treats as the Arabic choice when it reads the AR-suffixed city and country keys.
        UTils.changeLocale(this, getResources().getStringArray(R.array.languages_tag)[parameters.getInt("language", 0)]);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        app = (MuslimNowApp) getApplication();
        app.reportScreen("AlarmPrayer Screen");
        // get wake
        aquireWakeLock();
        //graphics setting
        findViews();
        // Must follow findViews, because it sets typefaces on the text views found there.
        changeLocaleFonts();
        findAnimation();
        // Creates handler and the three runnables, so it must run before playSound and before
        // handler.post further down.
        intializeResources();
        //ad views
        findAdViews();
        findAdAnimations();

        // Hides both ad slots when the device is offline or the user is premium.
        if (!UTils.isOnline(this) || InterstitialAdManager.isPremium(this))
        {
            imLowerAd.setVisibility(View.GONE);
            rlUperAd.setVisibility(View.GONE);
        }
        //intent
        Intent intent = getIntent();
        // Defaults to -1, which matches no case below, so info stays empty and no notification is
        // posted.
        prayerIndex = intent.getIntExtra(KEYMAIN, -1);
        Log.d("prayer index", Integer.toString(prayerIndex));
        // Index 2 has no case, so no title, info or notification is set for it.
        switch (prayerIndex)
        {
            case 1:

                // MessageFormat fills the four slots in order with the local-timing phrase, city,
                // the "in" word and country, using the AR keys when language is 0. A single quote
                // in the resource text is treated by MessageFormat as quoting and is dropped.
                info = MessageFormat.format(getString(R.string.time_to_fagr) + " {0} {1} {2} {3}.",
                        getString(R.string.hasab_eltawqeet_elmahally),
                        parameters.getInt("language", 0) == 0 ? parameters.getString("cityNameAR") : parameters.getString("cityName"),
                        getString(R.string.inin),
                        parameters.getInt("language", 0) == 0 ? parameters.getString("CountryNameAR") : parameters.getString("CountryName"));
                txtAzanTitle.setText(getString(R.string._fagr_prayer));
                // Posts the ongoing notification for this prayer; later cases do the same with
                // their own index.
                intilizeNotificaion(1);
                break;
            case 3:
                info = MessageFormat.format(getString(R.string.time_to_zohr) + " {0} {1} {2} {3}.",
                        getString(R.string.hasab_eltawqeet_elmahally),
                        parameters.getInt("language", 0) == 0 ? parameters.getString("cityNameAR") : parameters.getString("cityName"),
                        getString(R.string.inin),
                        parameters.getInt("language", 0) == 0 ? parameters.getString("CountryNameAR") : parameters.getString("CountryName"));
                txtAzanTitle.setText(getString(R.string._zohr_prayer));
                intilizeNotificaion(3);
                break;
            case 4:
                info = MessageFormat.format(getString(R.string.time_to_asr) + " {0} {1} {2} {3}.",
                        getString(R.string.hasab_eltawqeet_elmahally),
                        parameters.getInt("language", 0) == 0 ? parameters.getString("cityNameAR") : parameters.getString("cityName"),
                        getString(R.string.inin),
                        parameters.getInt("language", 0) == 0 ? parameters.getString("CountryNameAR") : parameters.getString("CountryName"));
                txtAzanTitle.setText(getString(R.string._asr_prayer));
                intilizeNotificaion(4);
                break;
            case 5:
                info = MessageFormat.format(getString(R.string.time_to_maghrib) + " {0} {1} {2} {3}.",
                        getString(R.string.hasab_eltawqeet_elmahally),
                        parameters.getInt("language", 0) == 0 ? parameters.getString("cityNameAR") : parameters.getString("cityName"),
                        getString(R.string.inin),
                        parameters.getInt("language", 0) == 0 ? parameters.getString("CountryNameAR") : parameters.getString("CountryName"));
                txtAzanTitle.setText(getString(R.string._maghrib_prayer));
                intilizeNotificaion(5);
                break;
            case 6:
                info = MessageFormat.format(getString(R.string.time_to_esha) + " {0} {1} {2} {3}.",
                        getString(R.string.hasab_eltawqeet_elmahally),
                        parameters.getInt("language", 0) == 0 ? parameters.getString("cityNameAR") : parameters.getString("cityName"),
                        getString(R.string.inin),
                        parameters.getInt("language", 0) == 0 ? parameters.getString("CountryNameAR") : parameters.getString("CountryName"));
                txtAzanTitle.setText(getString(R.string._esha_prayer));
                intilizeNotificaion(6);
                break;
        }
        //init UI views
        txtAzanTime.setText(getCurrentTime());
        txtInfoPrayer.setText(info);
        // The info sentence gets a slow entrance animation; the text itself was fixed in the
        // switch above.
        txtInfoPrayer.startAnimation(anim_slow_info);
        //get azan settings
        azanSettings = parameters.getCurrentAzanSettings_SunriseIndex(prayerIndex);
        Log.d("azaaaanSound", azanSettings.azanSound);
        // When the configured file is missing, the settings fall back to this prayer's default
        // before times and playSound read them.
        if (!new File(azanSettings.path).exists())//must be sound file
            azanSettings.setDefaultAzan(prayerIndex, true);
        //get Azan Label Times
        times = azanSettings.timeSegmants;
        //play Azan
        playSound();
        // Starts the 2-second call polling; onDestroy removes it.
        handler.post(runnableCheckOngoingCall);
        //for txt
        imgAzanLabelFirst.startAnimation(anim_title_IN);
        //for back
        getRandomImage(imgBackBack);
        // Each view is compared only with its own previous tag, so the two backgrounds may show
        // the same picture.
        getRandomImage(imgBackFront);
        //start
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // First background shuffle after 3 s; after that startShffling reschedules itself.
                startShffling(imgBackBack, imgBackFront);
            }
        }, 3000);
        //set Interactions
        llDontTouch.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Tapping the cover area toggles between the quick-settings panel and the prayer
                // info.
                toggleFastSettings();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // forceFinish true closes right away, skipping any after-azan track.
                setInvisible(true);
            }
        });
        btnMin.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Minimising keeps the activity and its playback alive in the background.
                moveTaskToBack(true);
            }
        });
        btnSSettings.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                toggleFastSettings();
            }
        });
        BackgroundData.checkRemoteConfig(this);
        // Preloads the interstitial without auto-show so that callShowAds in onDestroy can show it
        // if it is ready.
        callPrepareAds(false);
    }

    /**
     * Each call builds a new interstitial and starts loading it; autoShow is handed to the
     * listener that AdsUtils builds. Premium users get no ad object.
     */
    private void callPrepareAds(Boolean autoShow)
    {
        Log.d(TAG, "MoPub | Preparing Ad");
        if (!InterstitialAdManager.isPremium(this))
        {
            mInterstitial = new MoPubInterstitial(this, "YOUR_MOPUB_AD_UNIT_ID");
            mInterstitial.setInterstitialAdListener(AdsUtils.createMoPubInterstatialListener(mInterstitial, autoShow));
            mInterstitial.load();
        }
        else
        {
            Log.d(TAG, "MoPub | Premuim User");

        }
    }

    /**
     * Shows the loaded ad when it is ready; otherwise it starts a new load with autoShow true.
     */
    private void callShowAds()
    {
        if (!InterstitialAdManager.isPremium(this))
        {

            if (mInterstitial == null || !mInterstitial.isReady())
            {
                Log.d(TAG, "MoPub | Status => Not Ready Or Null");
                callPrepareAds(true);
            }
            else
            {
                Log.d(TAG, "MoPub | Calling ShowAd");
                mInterstitial.show();
            }
        }
        else
        {
            Log.d(TAG, "MoPub | Premuim User");
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // After the default back handling finishes the activity, setInvisible(true) still stops
        // audio, handles silent mode and launches ExitApp.
        setInvisible(true);
    }

    @Override
    protected void onDestroy()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(killReceiver);
        // The ad request is made during teardown, after the receiver is gone.
        callShowAds();
        super.onDestroy();
        if (mNotificationManager != null)
            mNotificationManager.cancel(myID);
        if (mSensorManager != null)
            mSensorManager.unregisterListener(this);
        // Only the call-polling runnable is removed here.
        handler.removeCallbacks(runnableCheckOngoingCall);
        if (parameters.getBoolean("notificationService", false))
        {
            // Restores the service stopped in onCreate, but only when the notificationService
            // setting is on.
            startService(new Intent(this, ServicePrayerNotification.class));
        }
        InterstitialAdManager.showAd(this);
    }

    /**
     * Acts only when the screen is off. The lock is bright and causes a wake-up, and acquire(5000)
     * releases it by itself after 5 s, so no release call is needed. It is called again before the
     * after-azan track and before restoring silent mode.
     */
    void aquireWakeLock()
    {

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn())
        {
            Log.d(TAG, "1 Screen " + pm.isScreenOn());
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
            wakeLock.acquire(5000);

        }
    }

    private void findViews()
    {
        btnClose = (ImageButton) findViewById(R.id.btnClose);
        btnMin = (ImageButton) findViewById(R.id.btnMin);
        btnSSettings = (ImageButton) findViewById(R.id.btnSSettings);
        ///back
        imgBackBack = (ImageView) findViewById(R.id.imgbackBack);
        imgBackFront = (ImageView) findViewById(R.id.imgbackFront);
        //////////
        imgAzanLabelFirst = (ImageView) findViewById(R.id.imgAzanLabelFirst);
        txtAzanTitle = (TextView) findViewById(R.id.txtAzanTitle);
        txtAzanTime = (TextView) findViewById(R.id.txtAzanTime);
        txtInfoPrayer = (TextView) findViewById(R.id.txtAlarmInfo);
        llDontTouch = (LinearLayout) findViewById(R.id.llDontTouch);
        llSettings = (LinearLayout) findViewById(R.id.llSettings);
        rlAzanInfo = (RelativeLayout) findViewById(R.id.rlAzanInfo);
    }

    /**
     * Language 0 uses the GE SS Two font and every other language uses Gothic; getPrayerCellTitle
     * follows the same rule for the notification label.
     */
    public void changeLocaleFonts()
    {
        Typeface font_en;
        if (parameters.getInt("language", 0) == 0)
            font_en = Typeface.createFromAsset(getAssets(), "fonts/GE SS Two Medium.otf");
        else
            font_en = Typeface.createFromAsset(getAssets(), "fonts/GOTHICB.TTF");
        txtAzanTitle.setTypeface(font_en);
        txtAzanTime.setTypeface(font_en);
        txtInfoPrayer.setTypeface(font_en);

    }

    /**
     * Loads the shared animations. anim_title_OUT is later replaced inside the title runnable, so
     * this is only its starting value.
     */
    private void findAnimation()
    {
        // cinema check
        animapearCinema = AnimationUtils.loadAnimation(this, R.anim.cinema);
        //txt movement
        anim_slow_skies = AnimationUtils.loadAnimation(this, R.anim.skies_slow);
        anim_slow_info = AnimationUtils.loadAnimation(this, R.anim.info_bar);

        anim_title_IN = AnimationUtils.loadAnimation(this, R.anim.azan_label_in);
        anim_title_OUT = AnimationUtils.loadAnimation(this, R.anim.azan_label_out);

    }

    /**
     * Builds the offset tables, the image pool, the Handler and the three runnables that the rest
     * of the activity posts.
     */
    private void intializeResources()
    {
        metwally = new int[]{
                4500,
                7000,
                12000,
                13000,
                20000,
                21000,
                24500,
                26500,
                31000,
                34000,
                38000,
                40000,
                43000,
                47000,
                50000,
                53000,
                54000,
                57000,
                60000,
                65000,
                78000,
                85000
        };

        shortmetwally = new int[]{
                4000,
                7200,
                12000,
                17000
        };

        arrImages = new int[]{
                R.drawable.p1,
                R.drawable.p2,
                R.drawable.p3,
                R.drawable.p4,
                R.drawable.p5,
                R.drawable.p6,
                R.drawable.p7,
                R.drawable.p8,
                R.drawable.p9,
                R.drawable.p10,
                R.drawable.p11,
                R.drawable.p12
        };
        // Created on the UI thread, so every posted runnable touches views on the main looper.
        handler = new Handler();
        // Polls every 2000 ms. As soon as a call or ringing is detected, it closes the alarm and
        // stops rescheduling itself.
        runnableCheckOngoingCall = new Runnable()
        {
            public void run()
            {

                if (handler != null && AlarmPrayerTime.isCallActiveOIncoming(AlarmPrayerTime.this))
                {
                    setInvisible(true);
                    handler.removeCallbacks(runnableCheckOngoingCall);
                }
                else if (handler != null)
                    handler.postDelayed(runnableCheckOngoingCall, 2000);
            }
        };

        // Posted once per times entry. Each run first checks the after-azan hand-off, then fades
        // the title label out; the end of that fade swaps the image and the next OUT animation,
        // fades the label back in and recomputes currentTitle.
        runnable = new Runnable()
        {
            public void run()
            {
                // Nothing to sync against when no player exists, so the label is left alone.
                if (Music.mp1 == null)
                    return;

                // Only index 1 matters in this loop. For example, if times[1] were 30000 and
                // playback were at 31000 with azanMethod 1, the label is hidden and the after-azan
                // sequence starts.
                for (int i = 0; i < times.length; i++)
                    if (Music.mp1.getCurrentPosition() >= times[i] && i == 1)
                    {
                        if (azanSettings.azanMethod == 1)
                        {
                            imgAzanLabelFirst.setVisibility(View.GONE);
                            setInvisible(false);
                        }
                        break;
                    }

                // The listener is attached to whatever anim_title_OUT currently is, because
                // onAnimationEnd replaces that field with a newly loaded animation.
                anim_title_OUT.setAnimationListener(new Animation.AnimationListener()
                {

                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                        Log.d(TAG, "start animation current title = " + currentTitle);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        // Picks the next image and the next OUT animation from currentTitle: 0
                        // gives label 2, 1 gives 3, 2 gives 4, 3 gives 5, 4 gives 1 and 5 gives 6.
                        // A value above 5 keeps the current image.
                        switch (currentTitle)
                        {

                            case 0:
                                // Under method 1, reaching label 0 hands off to after-azan instead
                                // of cycling labels.
                                if (azanSettings.azanMethod == 1)
                                {
                                    imgAzanLabelFirst.setVisibility(View.GONE);
                                    setInvisible(false);
                                    return;
                                }
                                anim_title_OUT = AnimationUtils.loadAnimation(
                                        AlarmPrayerTime.this, R.anim.azan_label_out2);
                                imgAzanLabelFirst
                                        .setImageResource(R.drawable.azan_label_2);
                                break;
                            case 1:
                                anim_title_OUT = AnimationUtils.loadAnimation(
                                        AlarmPrayerTime.this, R.anim.azan_label_out3);
                                imgAzanLabelFirst
                                        .setImageResource(R.drawable.azan_label_3);
                                break;
                            case 2:
                                anim_title_OUT = AnimationUtils.loadAnimation(
                                        AlarmPrayerTime.this, R.anim.azan_label_out);
                                imgAzanLabelFirst
                                        .setImageResource(R.drawable.azan_label_4);
                                break;
                            case 3:
                                anim_title_OUT = AnimationUtils.loadAnimation(
                                        AlarmPrayerTime.this, R.anim.azan_label_out2);
                                imgAzanLabelFirst
                                        .setImageResource(R.drawable.azan_label_5);
                                break;
                            case 4:
                                anim_title_OUT = AnimationUtils.loadAnimation(
                                        AlarmPrayerTime.this, R.anim.azan_label_out3);
                                imgAzanLabelFirst
                                        .setImageResource(R.drawable.azan_label_1);
                                break;
                            case 5:
                                anim_title_OUT = AnimationUtils.loadAnimation(AlarmPrayerTime.this, R.anim.azan_label_out);
                                imgAzanLabelFirst
                                        .setImageResource(R.drawable.azan_label_6);
                                break;
                        }
                        imgAzanLabelFirst.startAnimation(anim_title_IN);
                        try
                        {
                            // Picks the first offset still ahead of playback. With times {5000,
                            // 12000, 20000} and the position at 13000, currentTitle becomes 2;
                            // past the last offset it keeps its previous value.
                            for (int i = 0; i < times.length; i++)
                                if (Music.mp1.getCurrentPosition() < times[i])
                                {
                                    currentTitle = i;
                                    break;
                                }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            app.reportException(e);
                        }
                        Log.d(TAG, "LABEL  = " + currentTitle);
                    }
                });
                imgAzanLabelFirst.startAnimation(anim_title_OUT);
            }
        };

        // Run once directly from createAndStartAfterAzan, then posted at each caption offset. It
        // hides the azan label, picks the caption from the playback position and fades that
        // caption in.
        runnableAfter = new Runnable()
        {
            public void run()
            {
                try
                {
                    if (imgAzanLabelFirst.isShown())
                        imgAzanLabelFirst.setVisibility(View.GONE);

                    // With the long table, the direct run near position 0 selects caption 0. The
                    // run posted at 4500 finds the position just past 4500, so the first larger
                    // entry is 7000 and caption 1 appears.
                    for (int i = 0; i < timesAfter.length; i++)
                        if (Music.mp1.getCurrentPosition() < timesAfter[i])
                        {
                            currentTitleAfter = i;
                            break;
                        }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    app.reportException(e);
                }
                try
                {
                    // Failures here are reported through app.reportException and that caption is
                    // skipped.
                    txtViwLabel[currentTitleAfter].startAnimation(anim_title_IN_After[currentTitleAfter]);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    app.reportException(e);
                }
            }
        };
    }

    /**
     * A view with no tag is tagged 0 first, so its first pick is never index 0. Each pick is
     * stored in the tag so the same picture is not shown twice in a row, which requires at least
     * two images.
     */
    private void getRandomImage(ImageView img)
    {

        int rndInt = 0;
        if (img.getTag() == null)
            img.setTag(rndInt);
        do
            rndInt = new Random(System.currentTimeMillis())
                    .nextInt(arrImages.length);
        while (rndInt == (int) img.getTag());
        img.setTag(rndInt);
        img.setImageResource(arrImages[rndInt]);
    }

    /**
     * Plays the cinema animation on the front view. When it ends, the front is hidden, given a new
     * image and the cycle restarts 4 s later; the back view gets a new image 5 s after each start.
     * The listener is replaced on every call.
     */
    private void startShffling(final ImageView back, final ImageView front)
    {
        Log.d("shuffling", "started");
        animapearCinema.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                front.setVisibility(View.INVISIBLE);
                getRandomImage(front);
                front.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        startShffling(imgBackBack, imgBackFront);
                    }

                }, 4000);
            }
        });
        try
        {
            front.startAnimation(animapearCinema);
            front.postDelayed(new Runnable()
            {
                public void run()
                {
                    getRandomImage(back);
                }

            }, 5000);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            app.reportException(e);
        }
    }

    /**
     * Plays the per-prayer clip first. Its completion starts the azan: one of two bundled tracks
     * for the default sound names, otherwise the file at azanSettings.path. It then posts the
     * title runnables and attaches a new completion listener that moves on to setInvisible(false).
     * A negative index plays nothing.
     */
    private void playSound()
    {
        if (prayerIndex >= 0)
        {
            Music.play1(this, azanNowSound[prayerIndex], false, azanSettings.azanVolume);
            Music.mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    // String.matches tests the whole string as a regex; these names contain no
                    // regex metacharacters, so this is an exact comparison.
                    if (azanSettings.azanSound.matches("defaultFagr") || azanSettings.azanSound.matches("defaultMashary"))
                    {
                        if (azanSettings.azanSound.matches("defaultFagr"))
                            Music.play1(AlarmPrayerTime.this, R.raw.fagr_2010_afasy, false, azanSettings.azanVolume);
                        else if (azanSettings.azanSound.matches("defaultMashary"))
                            Music.play1(AlarmPrayerTime.this, R.raw.mashary, false, azanSettings.azanVolume);
                    }
                    else
                        Music.playAzan(AlarmPrayerTime.this, azanSettings.path, false, azanSettings.azanVolume, false);

                    // Posted only after the azan starts, so the times offsets are measured from
                    // the azan's start, not the clip's.
                    postTitleRunables();
                    // Set after the play call so that it attaches to the player Music.mp1 now
                    // holds for the azan.
                    Music.mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                    {
                        @Override
                        public void onCompletion(MediaPlayer mp)
                        {
                            // The screen may have turned off during a long azan, so it is woken
                            // again before the after-azan track or the close.
                            aquireWakeLock();
                            setInvisible(false);
                            Log.d(TAG, "XXXXXX onCompletion mp1 -- finish activty");
                        }
                    });
                }
            });
        }
    }

    /**
     * Posts the same Runnable once per offset, relative to the current uptime; times {5000, 12000}
     * gives runs at now+5000 and now+12000. A single removeCallbacks(runnable) cancels all of
     * them.
     */
    private void postTitleRunables()
    {
        for (int i = 0; i < times.length; i++)
        {
            // Guards the case where handler is null, so a Handler exists before posting.
            if (handler == null)
                handler = new Handler();
            handler.postAtTime(runnable, times[i] + SystemClock.uptimeMillis());
            Log.d("handlerService", Integer.toString(times[i]));
            UTils.log(TAG, "Azan Title " + times[i]);
        }
    }

    //after azan
    private int timesAfter[];
    /**
     * Caption texts matching timesAfter, copied into the caption views by index.
     */
    private String lables[];
    private int soundResourceAfter;
    /**
     * Caption index chosen by runnableAfter from the playback position; it starts at 0.
     */
    private int currentTitleAfter = 0;
    /**
     * These runnables are built in intializeResources and shared with setInvisible and onDestroy
     * for removal.
     */
    private Runnable runnable, runnableAfter, runnableCheckOngoingCall;

    /**
     * Binds the 21 caption views txt1 to txt21, gives them the Arabic font and one fade-in each,
     * then starts the track. runnableAfter runs last because it needs txtViwLabel,
     * anim_title_IN_After and the timesAfter set by playSoundAfter.
     */
    void createAndStartAfterAzan()
    {
        aquireWakeLock();

        // Loaded before playSoundAfter because postTitleRunablesAfter copies these arrays into
        // lables.
        metwally_str = getResources().getStringArray(R.array.after_azan_metwally);
        short_metwally_str = getResources().getStringArray(R.array.after_azan_short);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/GE SS Two Medium.otf");
        txtViwLabel = new TextView[21];
        txtViwLabel[0] = (TextView) findViewById(R.id.txt1);
        txtViwLabel[1] = (TextView) findViewById(R.id.txt2);
        txtViwLabel[2] = (TextView) findViewById(R.id.txt3);
        txtViwLabel[3] = (TextView) findViewById(R.id.txt4);
        txtViwLabel[4] = (TextView) findViewById(R.id.txt5);
        txtViwLabel[5] = (TextView) findViewById(R.id.txt6);
        txtViwLabel[6] = (TextView) findViewById(R.id.txt7);
        txtViwLabel[7] = (TextView) findViewById(R.id.txt8);
        txtViwLabel[8] = (TextView) findViewById(R.id.txt9);
        txtViwLabel[9] = (TextView) findViewById(R.id.txt10);
        txtViwLabel[10] = (TextView) findViewById(R.id.txt11);
        txtViwLabel[11] = (TextView) findViewById(R.id.txt12);
        txtViwLabel[12] = (TextView) findViewById(R.id.txt13);
        txtViwLabel[13] = (TextView) findViewById(R.id.txt14);
        txtViwLabel[14] = (TextView) findViewById(R.id.txt15);
        txtViwLabel[15] = (TextView) findViewById(R.id.txt16);
        txtViwLabel[16] = (TextView) findViewById(R.id.txt17);
        txtViwLabel[17] = (TextView) findViewById(R.id.txt18);
        txtViwLabel[18] = (TextView) findViewById(R.id.txt19);
        txtViwLabel[19] = (TextView) findViewById(R.id.txt20);
        txtViwLabel[20] = (TextView) findViewById(R.id.txt21);

        for (int i = 0; i < txtViwLabel.length; i++)
            txtViwLabel[i].setTypeface(font);
        anim_title_IN_After = new Animation[21];

        for (int i = 0; i < 21; i++)
            anim_title_IN_After[i] = AnimationUtils.loadAnimation(this, R.anim.doa_label_in);

        playSoundAfter();
        runnableAfter.run();
    }

    /**
     * Stops the azan player first. azanAfterSound 1 selects the short track and every other value
     * the longer one. When the track completes, the alarm closes through setInvisible(true).
     */
    private void playSoundAfter()
    {
        Music.stop_1(this);

        switch (azanSettings.azanAfterSound)
        {
            case 0:
                Music.play1(this, R.raw.after_azan_shaarawy, false, azanSettings.azanVolume);
                postTitleRunablesAfter(R.raw.after_azan_shaarawy);
                break;
            case 1:
                Music.play1(this, R.raw.after_azan_short, false, azanSettings.azanVolume);
                postTitleRunablesAfter(R.raw.after_azan_short);
                break;
            default:
                Music.play1(this, R.raw.after_azan_shaarawy, false, azanSettings.azanVolume);
                postTitleRunablesAfter(R.raw.after_azan_shaarawy);
                break;
        }

        Music.mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                UTils.log(TAG, "after azan mediaplayer completed");
                setInvisible(true);
            }
        });
    }

    /**
     * Maps the track resource to its offsets and captions, writes the caption texts into the views
     * and posts runnableAfter for every offset except the last. For the short track that means
     * 4000, 7200 and 12000 ms from now.
     */
    private void postTitleRunablesAfter(int soundResourceAfter)
    {
        this.soundResourceAfter = soundResourceAfter;
        // Default taken when the resource matches neither case below.
        timesAfter = shortmetwally;
        switch (soundResourceAfter)
        {
            case R.raw.after_azan_shaarawy:
                timesAfter = metwally;
                lables = metwally_str;
                break;
            case R.raw.after_azan_short:
                timesAfter = shortmetwally;
                lables = short_metwally_str;
                break;
        }
        // lables.length may not exceed 21, the number of caption views created in
        // createAndStartAfterAzan.
        for (int i = 0; i < lables.length; i++)
            txtViwLabel[i].setText(lables[i]);

        for (int i = 0; i < timesAfter.length - 1; i++)
        {
            handler.postAtTime(runnableAfter, timesAfter[i] + SystemClock.uptimeMillis());
            UTils.log(TAG, "After Azan Title " + timesAfter[i]);
        }
    }

    //Setting Toggle;
    private void toggleFastSettings()
    {
        // Toggles between the quick-settings panel and the azan info block. Its listeners are
        // bound again each time the panel opens, replacing the previous ones.
        if (llSettings == null) return;
        if (llSettings.isShown())
        {
            llSettings.setVisibility(View.GONE);
            rlAzanInfo.setVisibility(View.VISIBLE);
        }
        else
        {
            rlAzanInfo.setVisibility(View.GONE);
            llSettings.setVisibility(View.VISIBLE);
            ((ImageButton) findViewById(R.id.btnSettings)).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                }
            });

            ((ToggleButton) findViewById(R.id.tglAlertScreen)).setChecked(parameters.getBoolean("startMinimised", true));
            ((ToggleButton) findViewById(R.id.tglAlertScreen)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView,
                                             boolean isChecked)
                {
                    // Persists the startMinimised setting, which reads as true when it was never
                    // set.
                    parameters.setBoolean(isChecked, "startMinimised");
                }
            });
            ((SeekBar) findViewById(R.id.skVolume)).setProgress(azanSettings.azanVolume);
            ((SeekBar) findViewById(R.id.skVolume)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser)
                {
                    // Changes the playing volume live and updates the in-memory azanSettings,
                    // which playSoundAfter reads when it starts the after-azan track.
                    Music.setVolume(AlarmPrayerTime.this, seekBar.getProgress());
                    azanSettings.azanVolume = seekBar.getProgress();
                }
            });
        }
    }

    /**
     * Volume keys close the alarm only when tglVoulmeButtonToMute is on, and either way reach
     * super.onKeyDown. Every other key returns false without calling Activity.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (parameters.getBoolean("tglVoulmeButtonToMute", false))
                    setInvisible(true);
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (parameters.getBoolean("tglVoulmeButtonToMute", false))
                    setInvisible(true);

                break;

            default:
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * With true, or with false when after-azan is disabled, it stops audio, handles silent mode
     * when both isSilentEnabled and tglGeneralSilent are on, finishes and opens ExitApp. With
     * false and after-azan enabled, it starts the after-azan sequence once.
     */
    public void setInvisible(boolean forceFinish)
    {
        UTils.log(TAG, "setInvisible called");
        if (forceFinish)
        {
            UTils.log(TAG, "Set Invisible True");
            Music.stop_1(this);
            if (azanSettings != null && azanSettings.isSilentEnabled)//get back from silent mod
            {
                aquireWakeLock();
                if (parameters.getBoolean("tglGeneralSilent", false))
                    SilenceUtil.setPhoneSilentFor(SilenceUtil.DefaultDurationTime, 16, this);
            }
            finish();
            Intent intent1 = new Intent(this, ExitApp.class);
            // NEW_TASK with CLEAR_TASK starts ExitApp in a fresh task and clears the task it lands
            // in; the other two flags keep it out of recents and suppress the transition.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent1);
        }
        else
        {
            if (azanSettings.isAzanAfterEnabled)
            {
                if (!afterAzanIsPlaying)
                {

                    UTils.log(TAG, "Set Invisible false and after azan not playing");
                    // Removes every pending title swap so that no label change fires during the
                    // after-azan captions.
                    if (handler != null)
                        handler.removeCallbacks(runnable);
                    // Detaching the listeners keeps an OUT animation that is already running from
                    // swapping the label or restarting the cycle when it ends.
                    anim_title_OUT.setAnimationListener(null);
                    anim_title_IN.setAnimationListener(null);
                    if (imgAzanLabelFirst.isShown())
                    {
                        // A 1.2 s fade from opaque to invisible that accelerates as it runs.
                        Animation out = new AlphaAnimation(1.0f, 0.0f);
                        out.setInterpolator(new AccelerateInterpolator());
                        out.setFillAfter(true); // Needed to keep the result of the animation
                        out.setDuration(1200);
                        imgAzanLabelFirst.startAnimation(out);
                    }
                    createAndStartAfterAzan();
                    // Set right after the start, so later calls from the runnable or the
                    // completion listener do nothing.
                    afterAzanIsPlaying = true;
                }
            }
            else
            {
                Music.stop_1(this);
                if (azanSettings != null && azanSettings.isSilentEnabled)//get back from silent mod
                {
                    aquireWakeLock();
                    if (parameters.getBoolean("tglGeneralSilent", false))
                        SilenceUtil.setPhoneSilentFor(SilenceUtil.DefaultDurationTime, 16, this);
                }
                finish();
                Intent intent1 = new Intent(this, ExitApp.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
            }
        }
    }

    /**
     * Calendar.HOUR is the 12-hour field, so 14:30 reads "02:30". The hour and minute are padded to
     * two digits, and hour 0 reads 12.
     */
    private String getCurrentTime()
    {

        Calendar now = Calendar.getInstance();
        // Calendar.HOUR runs from 0 to 11, so only midnight and noon map to 12. No AM/PM marker is
        // added.
        int hour = now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR);
        int minute = now.get(Calendar.MINUTE);
        String string = hour < 10 ? "0" + hour : Integer.toString(hour);
        string += ":" + (minute < 10 ? "0" + minute : Integer.toString(minute));

        return string;
    }

    ////////////////////////flip//////////
    int countFlipped = 0;
    /**
     * Closing requires the phone to have been seen face up first, so an alarm that starts while
     * the phone already lies face down does not close at once.
     */
    boolean faceUpOnceUponATime = false;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    /**
     * A negative z acceleration means the screen faces down. A face-up reading resets the count.
     * The check runs before the increment, so after face-up has been seen, the ninth consecutive
     * face-down reading closes the alarm.
     */
    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if (event.values[2] >= 0)
        {
            faceUpOnceUponATime = true;
            countFlipped = 0;
        }
        else
        {
            if (countFlipped >= 8 && faceUpOnceUponATime)
            {
                // Unregistered first, so readings that arrive during the close cannot call
                // setInvisible again.
                if (mSensorManager != null)
                    mSensorManager.unregisterListener(this);
                Music.stop_1(AlarmPrayerTime.this);
                setInvisible(true);


            }
            countFlipped++;
        }
    }

    ///////////////////////Notificaion///////////////////////////
    private int myID = 1234;

    /**
     * Builds an ongoing, max-priority notification with custom RemoteViews. Tapping it brings this
     * activity back through SINGLE_TOP and CLEAR_TOP. It is posted under the fixed myID, so a
     * later post replaces it, and onDestroy cancels it.
     */
    private void intilizeNotificaion(int prayer)
    {
        Log.d(TAG, "intilizeNotificaion");
        try
        {
            mNotificationManager =
                    (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            // The cast keeps the low 32 bits of the clock, so the value can be negative. It only
            // serves as a distinct PendingIntent request code.
            int n = (int) (System.currentTimeMillis());
            Intent openURL = new Intent(getApplicationContext(),
                    AlarmPrayerTime.class);
            openURL.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            PendingIntent pending = PendingIntent.getActivity(this, n, openURL,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder = new NotificationCompat.Builder(this, "MNow");
            mBuilder.setTicker("Muslim Now");
            mBuilder.setSmallIcon(R.drawable.setting_general);//Notification Icon
            // Priority is set only on Jelly Bean and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            mBuilder.setOngoing(true);
            mBuilder.setAutoCancel(false);

            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification_prayertime);
            // Produces "Country\nCity " with a trailing space, taken from the AR-suffixed keys
            // when language is 0.
            String locale = parameters.getInt("language", 0) == 0 ? parameters.getString("CountryNameAR") + "\n" + parameters.getString("cityNameAR") + " " : parameters.getString("CountryName") + "\n" + parameters.getString("cityName") + " ";
            // Other prayer values leave the layout's default icon and background in place.
            switch (prayer)
            {
                case 1:
                    contentView.setImageViewResource(R.id.imgPrayerIcon, R.drawable.azan_ongoing_fagr);
                    contentView.setImageViewResource(R.id.imgBack, R.drawable.p111);
                    break;
                case 3:
                    contentView.setImageViewResource(R.id.imgPrayerIcon, R.drawable.azan_ongoing_zuhr);
                    contentView.setImageViewResource(R.id.imgBack, R.drawable.p333);
                    break;
                case 4:
                    contentView.setImageViewResource(R.id.imgPrayerIcon, R.drawable.azan_ongoing_asr);
                    contentView.setImageViewResource(R.id.imgBack, R.drawable.p444);
                    break;
                case 5:
                    contentView.setImageViewResource(R.id.imgPrayerIcon, R.drawable.azan_ongoing_maghrib);
                    contentView.setImageViewResource(R.id.imgBack, R.drawable.p555);
                    break;
                case 6:
                    contentView.setImageViewResource(R.id.imgPrayerIcon, R.drawable.azan_ongoing_esha);
                    contentView.setImageViewResource(R.id.imgBack, R.drawable.p666);
                    break;
            }
            // The prayer name is drawn into a bitmap, which carries the asset font into
            // RemoteViews, since RemoteViews offer no way to set a Typeface.
            contentView.setImageViewBitmap(R.id.imgPrayerLabel, getPrayerCellTitle());
            contentView.setTextViewText(R.id.txtLocation, locale);
            mBuilder.setContent(contentView);
            mBuilder.setContentIntent(pending);
            mNotificationManager.notify(myID, mBuilder.build());

        }
        catch (Exception e)
        {
            e.printStackTrace();
            app.reportException(e);
        }
    }

    /**
     * Inflates the label layout for the current language and sets its font and the prayer name. It
     * then lays the view out at a fixed size (350×120 dp for language 0, 250×80 dp otherwise) and
     * draws it into an ARGB_8888 bitmap of that pixel size.
     */
    private Bitmap getPrayerCellTitle()
    {
        Bitmap myCanvas = null;
        View view;
        Typeface font_en, font_ar;

        TextView text, prayT;

        // Created on first use and kept for later calls.
        if (inflater == null)
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (parameters.getInt("language", 0) == 0)
        {
            view = inflater.inflate(R.layout.custom_notification_prayertime_text_label, null);
            font_ar = Typeface.createFromAsset(getAssets(), "fonts/GE SS Two Medium.otf");
            text = (TextView) view.findViewById(R.id.txtSalahName);
            prayT = (TextView) view.findViewById(R.id.txtnowItsTimeTo);
            text.setTypeface(font_ar);
            prayT.setTypeface(font_ar);
        }
        else
        {
            view = inflater.inflate(R.layout.custom_notification_prayertime_text_label_en, null);
            font_en = Typeface.createFromAsset(getAssets(), "fonts/GOTHICB.TTF");
            text = (TextView) view.findViewById(R.id.txtSalahName);
            prayT = (TextView) view.findViewById(R.id.txtnowItsTimeTo);
            text.setTypeface(font_en);
            prayT.setTypeface(font_en);
        }

        switch (prayerIndex)
        {
            case 1:
                text.setText(getString(R.string._fagr_prayer));
                break;
            case 3:
                text.setText(getString(R.string._zohr_prayer));
                break;
            case 4:
                text.setText(getString(R.string._asr_prayer));
                break;
            case 5:
                text.setText(getString(R.string._maghrib_prayer));
                break;
            case 6:

                text.setText(getString(R.string._esha_prayer));
                break;
        }
        // The first layout call fixes the width and height that getWidth and getHeight return. The
        // view is then measured exactly at that size and laid out again, so its children are
        // positioned before drawing.
        view.layout(0, 0, UTils.convertDpToPixel((parameters.getInt("language", 0) == 0 ? 350 : 250), this), UTils.convertDpToPixel((parameters.getInt("language", 0) == 0 ? 120 : 80), this));
        int measuredWidth = view.getWidth();
        int measuredHeight = view.getHeight();
        view.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        myCanvas = Bitmap.createBitmap(measuredWidth, measuredHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(myCanvas);
        view.draw(canvas);

        return myCanvas;
    }

    /**
     * Chains the ad animations: imClose starts goUpperDown on the upper ad, its end slides the
     * lower ad down, and that end hides both. When goLowerUp ends, it shows the upper ad and
     * slides it back up.
     */
    public void findAdAnimations()
    {
        goUpperDown = AnimationUtils.loadAnimation(this, R.anim.translate_ad_lower_down);
        goUpperDown.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {


            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                imLowerAd.startAnimation(goLowerDown);
            }
        });
        goLowerDown = AnimationUtils.loadAnimation(this, R.anim.translate_ad_lower_down);
        goLowerDown.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {


            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                imLowerAd.setVisibility(View.GONE);
                rlUperAd.setVisibility(View.GONE);
            }
        });
        goUpperUp = AnimationUtils.loadAnimation(this, R.anim.translate_ad_lower_up);
        goUpperUp.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {


            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
            }
        });
        goLowerUp = AnimationUtils.loadAnimation(this, R.anim.translate_ad_lower_up);
        goLowerUp.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                rlUperAd.setVisibility(View.VISIBLE);
                rlUperAd.startAnimation(goUpperUp);
            }
        });
        // fillAfter keeps each translated view at its final position instead of snapping back.
        goLowerDown.setFillAfter(true);
        goUpperDown.setFillAfter(true);
        goLowerUp.setFillAfter(true);
        goUpperUp.setFillAfter(true);
    }

    public void findAdViews()
    {
        imClose = (ImageView) findViewById(R.id.imClose);
        // The lambda reads rlUperAd and goUpperDown only when clicked, so assigning them after
        // this line still works.
        imClose.setOnClickListener(v -> rlUperAd.startAnimation(goUpperDown));
        rlUperAd = (RelativeLayout) findViewById(R.id.rlUperAd);
        imLowerAd = (ImageView) findViewById(R.id.imLowerAd);
        nativeAdTitle = findViewById(R.id.native_ad_title);
        nativeAdBody = findViewById(R.id.native_ad_body);
        nativeAdMedia = findViewById(R.id.native_ad_media);
        nativeAdSocialContext = findViewById(R.id.nativeAdSocialContext);
        nativeAdCallToAction = findViewById(R.id.nativeAdCallToAction);
    }

}
