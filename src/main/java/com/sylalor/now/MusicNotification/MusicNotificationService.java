/*
 * Serves the Quran player's notification. Each start either stops the service or applies one
 * button action to the static player in listenQuran, then rebuilds the notification. TITLE, ARTIST
 * and TAG_ACTIVITY are static fields that are read only when the notification is built, so they
 * must be set before the start that should show them. Every button is a PendingIntent that starts
 * this same service with its action string. The play/pause icon and the ongoing flag therefore
 * reflect the player state as of the latest start.
 */
package com.sylalor.now.MusicNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.sylalor.now.R;
import com.sylalor.now.activities.listenQuran;
import com.sylalor.now.activities.listenQuran_;

/**
 * Keeps the Quran player (listenQuran.ExMp) going after its screen is closed: a foreground
 * notification (id 100002) with TITLE / ARTIST and previous, play/pause, next and close actions.
 * A start with extra "stop" (ServiceUtils.stop on API 26+) ends it.
 */
public class MusicNotificationService extends Service {
    /**
     * Only when this equals listenQuran.TAG does a tap on the notification body open the player
     * screen.
     */
    public static String TAG_ACTIVITY = "";
    public static String TITLE = "";
    public static String ARTIST = "";

    static final int NOTIFICATION_ID = 100002;
    static final String CHANNEL_ID = "quran_player";
    static final String ACTION_TOGGLE = "com.sylalor.now.action.toggle";
    static final String ACTION_NEXT = "com.sylalor.now.action.next";
    static final String ACTION_PREV = "com.sylalor.now.action.prev";
    static final String ACTION_CLOSE = "com.sylalor.now.action.close";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        Log.d("MusicNotification", TAG_ACTIVITY + " " + action);
        // A null intent, the "stop" extra or the close action all end the service. Only the close
        // action also stops and releases the player and sets playingPosition to -1.
        if (intent == null || intent.getBooleanExtra("stop", false) || ACTION_CLOSE.equals(action)) {
            if (ACTION_CLOSE.equals(action) && listenQuran.ExMp != null) {
                listenQuran.ExMp.setPlayWhenReady(false);
                listenQuran.ExMp.stop();
                listenQuran.ExMp.release();
                listenQuran.playingPosition = -1;
            }
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        int size = listenQuran.currenttracks.size();
        if (ACTION_TOGGLE.equals(action) && listenQuran.ExMp != null) {
            listenQuran.ExMp.setPlayWhenReady(!listenQuran.ExMp.getPlayWhenReady());
        } else if ((ACTION_NEXT.equals(action) || ACTION_PREV.equals(action)) && size > 0) {
            // size - 1 acts as -1 modulo size. Example with 5 tracks: previous from 0 gives (0 +
            // 4) % 5 = 4, and next from 4 gives 0. Math.max turns -1 (nothing playing) into 0, so
            // next then plays track 1.
            int step = ACTION_NEXT.equals(action) ? 1 : size - 1;
            listenQuran.playingPosition = (Math.max(listenQuran.playingPosition, 0) + step) % size;
            listenQuran.playTrackFromNotification(listenQuran.playingPosition, this);
        }
        // Each start that does not stop the service calls startForeground again, which replaces
        // the notification with one showing the new state.
        startForeground(NOTIFICATION_ID, buildNotification());
        return START_NOT_STICKY;
    }

    private Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not add a second one, so this is
            // repeated on every build.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.quran_player), NotificationManager.IMPORTANCE_LOW));
        }
        boolean playing = listenQuran.ExMp != null && listenQuran.ExMp.getPlayWhenReady();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(TITLE)
                .setContentText(ARTIST)
                .setOngoing(playing)
                .setOnlyAlertOnce(true)
                .addAction(android.R.drawable.ic_media_previous, getString(R.string.previous), action(ACTION_PREV))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        getString(playing ? R.string.pause : R.string.play), action(ACTION_TOGGLE))
                .addAction(android.R.drawable.ic_media_next, getString(R.string.next), action(ACTION_NEXT))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.close), action(ACTION_CLOSE));
        if (listenQuran.TAG.equals(TAG_ACTIVITY)) {
            builder.setContentIntent(PendingIntent.getActivity(this, 0,
                    new Intent(this, listenQuran_.class), pendingFlags()));
        }
        return builder.build();
    }

    private PendingIntent action(String action) {
        // Each action gets its own request code, derived from its action string, and its own
        // intent action. The four buttons therefore never share a PendingIntent.
        return PendingIntent.getService(this, action.hashCode(),
                new Intent(this, MusicNotificationService.class).setAction(action), pendingFlags());
    }

    private static int pendingFlags() {
        // FLAG_IMMUTABLE exists from API 23. Newer Android versions require a mutability flag on
        // every PendingIntent.
        return PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
    }
}
