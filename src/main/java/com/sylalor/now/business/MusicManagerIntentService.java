/*
 * Plays a bundled sound resource inside a started `Service`, which keeps the process alive while
 * it plays. `startActionPlaySound` launches it as a foreground service on Android O and later, and
 * as a wakeful service earlier. `onCreate` then posts the foreground notification on O and later.
 * `onStartCommand` plays the sound passed in the intent. If the user setting allows, it also
 * listens to the accelerometer so that turning the phone face down stops playback. The service
 * stops itself when the sound completes or the flip is detected. `onDestroy` unregisters the
 * sensor, releases the player and completes the wakeful intent.
 */
package com.sylalor.now.business;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.sylalor.now.MuslimNowReciever;

/**
 * Service that plays a sound resource and can stop it when the device is
 * turned face down.
 */
public class MusicManagerIntentService extends Service implements SensorEventListener {
    /**
     * Static, so a new start of the service can stop a player left by an earlier one.
     */
    public static MediaPlayer mp1;
    private static int curVolume;
    final String TAG = "MUSIC MANAGER";
    /**
     * The most recent start intent. It is kept so that its wakeful wake lock can be completed when
     * the next intent arrives or when the service is destroyed.
     */
    Intent intent;
    private static final String ACTION_Play = "com.AppRocks.now.prayer.business.action.PlayMusic";
    private static final String EXTRA_SOUND = "com.AppRocks.now.prayer.business.extra.SOUND";
    private Sensor mSensor;
    private SensorManager mSensorManager;
    public MusicManagerIntentService() {
        super();
    }

    /**
     * Starts this service to play the given sound resource.
     */
    public static void startActionPlaySound(MuslimNowReciever mMuslimNowReciever, Context context, int sound) {
        // The sound's resource id travels as an int extra. `onStartCommand` reads it back with a
        // default of 0.
        Intent intent = new Intent(context, MusicManagerIntentService.class);
        intent.setAction(ACTION_Play);
        intent.putExtra(EXTRA_SOUND, sound);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            WakefulBroadcastReceiver.startWakefulService(context, intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "MNow";
            String CHANNEL_ONE_NAME = "MNow";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            // Create a notification and set the notification channel.
            Notification.Builder builder = new Notification.Builder(this, CHANNEL_ONE_ID)
                    .setContentTitle("").setContentText("");
            Notification notification = builder.build();

            // Foreground status must be entered soon after `startForegroundService`, so it is done
            // in `onCreate` before any intent is handled.
            startForeground(32, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Releases the previous intent's wake lock before replacing it, so that a second start
        // does not leave the first one held.
        if (this.intent != null)
            MuslimNowReciever.completeWakefulIntent(this.intent);
        this.intent = intent;
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_Play.equals(action)) {
                final int music = intent.getIntExtra(EXTRA_SOUND, 0);
                handleActionPlay(music);
            }
        }
        // The base `Service` result lets the system restart the service with a null intent. The
        // null check above covers that case.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Plays the given sound resource, listening for the device being flipped if enabled.
     */
    private void handleActionPlay(int sound) {

        // open sensor
        MuslimNowParameters p = new MuslimNowParameters(this);
        // The accelerometer listener is registered only when the flip-to-mute setting is on.
        // `onDestroy` unregisters it only if a sensor manager was obtained.
        boolean isEnabled = p.getBoolean("tglFlipToMute", false);
        if (isEnabled) {
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        // Any sound still playing from an earlier start is stopped and released before the new one
        // is created.
        if (mp1 != null) {
            Log.d("MUSIC", "stop_1");
            mp1.stop();
            mp1.release();
            mp1 = null;
        }
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        curVolume= am.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.d("Music", "sound level = " + curVolume);
        if (curVolume < maxVolume / 2) {
            Log.d("Music", "sound level changed to " + maxVolume / 4);
        }
        Log.d("MUSIC", "preparing mp1 and starting");
        mp1 = MediaPlayer.create(this, sound);
        // Ending the service on completion leads to `onDestroy`, which releases the player and the
        // wake lock.
        mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopSelf();// kill the service after completion
            }
        });
        mp1.setLooping(false);

        mp1.start();

    }

    @Override
    public void onDestroy() {
        if (mSensorManager != null)
            mSensorManager.unregisterListener(this);

        if (mp1 != null) {
            mp1.release();
            mp1 = null;
        }

        MuslimNowReciever.completeWakefulIntent(intent);

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // `values[2]` is the acceleration along the axis out of the screen. It is positive or zero
        // while the screen faces up and negative while it faces down.
        float z = event.values[2];
        if (z >= 0) {
            Log.d(TAG, "face UP : " + z);
            faceUpOnceUponATime = true;
            countFlipped = 0;
        } else {
            Log.d(TAG, "face Down : z = " + z + " count = " + countFlipped + " ,faceUpOnceUponATime +" + faceUpOnceUponATime);
            // Stops only after a face-up reading has been seen and 8 earlier consecutive face-down
            // readings. With the count at 0, the first face-down reading only raises it to 1. The
            // ninth consecutive face-down reading finds 8 and stops. Any face-up reading resets
            // the count.
            if (countFlipped >= 8 && faceUpOnceUponATime) {
                mSensorManager.unregisterListener(this);
                if (mp1 != null) {
                    Log.d("MUSIC", "stop_1");
                    mp1.stop();
                    mp1.release();
                    mp1 = null;
                }
                stopSelf();
            }
            countFlipped++;

        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Counts consecutive face-down readings. It is reset to 0 on each face-up reading.
     */
    int countFlipped = 0;
    /**
     * Set by the first face-up reading and never cleared afterwards. A phone that starts face down
     * must be turned up once before flipping can stop the sound.
     */
    boolean faceUpOnceUponATime = false;
}
