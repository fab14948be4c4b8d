/*
 * Plays app sounds through process-wide static players. There are two independent `MediaPlayer`
 * slots (`mp1`, `mp2`) for bundled raw resources or files and URLs, plus an `ExoPlayer` for
 * streaming. Every play method first stops and releases whatever its slot holds, then creates,
 * prepares and starts a new player. The stop methods null the slot so the next call starts fresh.
 * The volume-taking variants set the system music stream volume from a 0–10 scale and raise
 * `isSettingVolumeNow` for one second, so other code can tell the change came from here.
 */
package com.sylalor.now.business;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.Util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Music {
    /**
     * Two slots so that two sounds can play, and be stopped, independently of each other.
     */
    public static MediaPlayer mp1, mp2;
    private static int curVolume;
    private static String TAG = "Music";
    /**
     * True during the one second after this class changes the stream volume. It is cleared by a
     * delayed `Handler` callback.
     */
    public static Boolean isSettingVolumeNow = false;
    public static MuslimNowParameters p;
    public static ExoPlayer ExMp;

    /**
     * Replaces any sound in slot 1. The volume is only read and logged here, not changed.
     * `MediaPlayer.create` prepares the resource synchronously before `start`.
     */
    public static void play1(Context context, int sound, boolean looping  ) {
        stop_1(context);
        AudioManager am = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        curVolume= am.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.d(TAG, "sound level = " + curVolume);
        if (curVolume < maxVolume / 2) {
            Log.d(TAG, "sound level changed to " + maxVolume / 4);
        }
        Log.d(TAG, "preparing mp1 and starting");
        mp1 = MediaPlayer.create(context, sound);
        mp1.setLooping(looping);
        mp1.start();
    }
    public static void play1(Context context, int sound, boolean looping, int volume ) {
        stop_1(context);
        AudioManager am = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        curVolume= am.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.d(TAG, "sound level = " + curVolume);
        // Volumes below 2 are raised to 2. The level is scaled as tenths of the stream maximum and
        // truncated. For example, volume 7 with a maximum of 15 gives 10.5, which becomes 10.
        // Volume 0 with a maximum of 15 becomes 2, giving 3.
        if (volume<2) volume = 2;
        int newVolume = (int)(volume/10.0 * maxVolume);
            am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0); // volume is given in tenths of the maximum
            Log.d(TAG, "sound level changed to " + newVolume);
            isSettingVolumeNow =true;
            // The no-argument `Handler` binds to the calling thread's `Looper`. Callers must
            // therefore be on a looper thread, such as the main thread, for the flag reset to be
            // scheduled.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    isSettingVolumeNow =false;
                }
            }, 1000);

        Log.d(TAG, "preparing mp1 and starting");
        mp1 = MediaPlayer.create(context, sound);
        mp1.setLooping(looping);
        mp1.start();
    }
    /**
     * Same as the first `play1` but for slot 2, which `pause_2`, `continue_2` and `start_2` also
     * control.
     */
    public static void play2(Context context, int sound, boolean looping  ) {
        stop_2(context);
        AudioManager am = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        curVolume= am.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.d(TAG, "sound level = " + curVolume);
        if (curVolume < maxVolume / 2) {
            Log.d(TAG, "sound level changed to " + maxVolume / 4);
        }
        Log.d(TAG, "preparing mp2 and starting");
        mp2 = MediaPlayer.create(context, sound);
        mp2.setLooping(looping);
        mp2.start();

    }


    /**
     * The slot is stopped, released and then nulled. A later play call then sees no player, and
     * `pause_2` and `continue_2` skip a released object.
     */
    public static void stop_1(Context context) {
        if (mp1 != null ){
            Log.d(TAG, "stop_1");
            mp1.stop();
            mp1.release();
            mp1 = null;
        }
    }
    public static void stop_2(Context context) {
        if (mp2 != null ){
            Log.d(TAG, "stop_2");
            mp2.stop();
            mp2.release();
            mp2 = null;
        }
    }
    /**
     * Returns whether slot 2 held a player to restart, which lets the caller tell if it must load
     * a new sound.
     */
    public static boolean start_2(Context context) {
        if (mp2 != null ){
            Log.d(TAG, "start_2");
            mp2.start();
            return true;
        }
        return false;
    }


    /**
     * Only acts while playing, so calling it twice is harmless.
     */
    public static void pause_2(Context context) {
        if (mp2 != null && mp2.isPlaying()){
            Log.d(TAG, "pause_2");
            mp2.pause();
        }
    }

    /**
     * Only resumes a player that exists and is not already playing.
     */
    public static void continue_2(Context context) {
        if (mp2 != null && !mp2.isPlaying()){
            Log.d(TAG, "continue_2");
            mp2.start();
        }

    }

    /**
     * Slot-2 version of the volume-setting play, using the same tenths formula and one-second
     * flag.
     */
    public static void play2(Context context, int sound, boolean looping  , int volume) {
        stop_2(context);
        AudioManager am = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        curVolume= am.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.d(TAG, "sound level = " + curVolume);

        if (volume<2) volume = 2;
        int newVolume = (int)(volume/10.0 * maxVolume);

        am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0); // volume is given in tenths of the maximum
        Log.d(TAG, "sound level changed to " + newVolume);
        isSettingVolumeNow =true;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                isSettingVolumeNow =false;
            }
        }, 1000);


        Log.d(TAG, "preparing mp2 and starting");
        mp2 = MediaPlayer.create(context, sound);
        mp2.setLooping(looping);
        mp2.start();
    }
    /**
     * Streams a URI through `ExoPlayer`, built with room for one renderer, the audio one. The
     * chain is URI data source, then extractor sample source, then media-codec audio renderer.
     * `setPlayWhenReady(true)` makes playback begin once enough data is buffered. The player is
     * kept in `ExMp` so that `stopAzanOnline` can release it.
     */
    public static void playAzanOnline(Context context,String sound ) {
        stopAzanOnline();
        // Create the player
        ExMp =  ExoPlayer.Factory.newInstance(1)   ;
        Uri mp3Uri = Uri.parse(sound);

        // Buffer memory is handed out in 64 KiB allocations, and the sample source asks for a 16
        // MiB buffer in total.
        DefaultAllocator allocator = new DefaultAllocator(65536);
        String userAgent = Util.getUserAgent(context, "ExoPlayerDemo");
        DefaultUriDataSource dataSource = new DefaultUriDataSource(context, null, userAgent);
        // Sample source for the media to be played.
        ExtractorSampleSource sampleSource = new ExtractorSampleSource(mp3Uri, dataSource, allocator,
                16777216);
        MediaCodecAudioTrackRenderer  audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT);
           // Prepare the player with the source.
           ExMp.prepare(audioRenderer);

           // Start playing
           ExMp.setPlayWhenReady(true);


    }
    /**
     * Stops and releases the streaming player, then nulls it so that a repeat call does nothing.
     */
    public static void stopAzanOnline() {
        if (ExMp != null ){
            Log.d(TAG, "stop_ExMp");
            ExMp.stop();
            ExMp.release();
            ExMp = null;
        }
    }
    /**
     * When `isOnline` is true, `sound` is treated as a URL and prepared asynchronously. It starts
     * only in `onPrepared`, so this call returns before any audio plays. Otherwise `sound` is a
     * file path that is opened, prepared synchronously and started at once. I/O errors are only
     * printed, so the caller gets no signal that playback failed.
     */
    public static void playAzan(final Context context, String sound, boolean looping  , boolean isOnline) {
        stop_1(context);
        p = new MuslimNowParameters(context);
        mp1 = new MediaPlayer();

        Log.d(TAG, "preparing playAzan string mp1 and starting");


        try {
            if (isOnline){
                mp1.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp1.setDataSource(sound);
                mp1.setLooping(looping);
                mp1.prepareAsync();
        mp1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp1.start();


            }
        });
            }else   {
                // The stream is closed in `finally`, whether or not `setDataSource` succeeds, once
                // the player has been given its descriptor.
                FileInputStream fis = new FileInputStream(sound);
                try {
                    mp1.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }
                mp1.setLooping(looping);
                mp1.prepare();
                mp1.start();
            }
            // When a non-looping sound ends, `stop_1` releases the player and clears slot 1.
            mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override

                public void onCompletion(MediaPlayer arg0) {

                   stop_1(context);

                }

            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * Sets the stream volume first and then loads the sound. Unlike the variant without a volume,
     * both paths call the blocking `prepare()`. For a URL, this waits on the network in the
     * calling thread before `start`.
     */
    public static void playAzan(final Context context, String sound, boolean looping  , int volume , boolean isOnline) {
        stop_1(context);
        p = new MuslimNowParameters(context);
        mp1 = new MediaPlayer();

        AudioManager am = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        curVolume= am.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.d(TAG, "sound level = " + curVolume);

        if (volume<2) volume = 2;
        int newVolume = (int)(volume/10.0 * maxVolume);

        am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0); // volume is given in tenths of the maximum
        Log.d(TAG, "sound level changed to " + newVolume);
        isSettingVolumeNow =true;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                isSettingVolumeNow =false;
            }
        }, 1000);

        Log.d(TAG, "preparing playAzan string mp1 and starting");

        try {
            if(isOnline)
            {
                mp1.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp1.setDataSource(sound);
            }else
            {
                FileInputStream fis = new FileInputStream(sound);
                try {
                    mp1.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }
            }
        mp1.setLooping(looping);
        mp1.prepare();
        mp1.start();

            mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    stop_1(context);

                }
            });


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Sets only the system music volume, using the same 2-to-10 tenths scaling and one-second
     * `isSettingVolumeNow` window. No player is touched.
     */
    public static void setVolume(Context context,    int volume) {

        AudioManager am = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (volume<2) volume = 2;
        int newVolume = (int)(volume/10.0 * maxVolume);

        am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0); // volume is given in tenths of the maximum
        isSettingVolumeNow =true;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                isSettingVolumeNow =false;
            }
        }, 1000);

    }




}
