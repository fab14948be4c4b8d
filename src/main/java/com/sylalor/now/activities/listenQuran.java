/*
 * Plays Quran recitation playlists, streamed from a remote media API or read from files saved on
 * the device, behind a two-page list and a collapsible player. afterViews sets the theme and
 * pager, and the online/offline tab handlers fill page 0 with playlists. Choosing a playlist fills
 * page 1 through runGetTracks or getTracksOffline. playTrack replaces the shared static ExoPlayer
 * with one for an entry of currenttracks; its listener advances the list and starts the one-second
 * progress loop. Static state outlives the activity so playback can continue through the
 * notification service, and TempValues.quranOpened tells callbacks whether the screen is up.
 */
package com.sylalor.now.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sylalor.now.ApiHelper;
import com.sylalor.now.MusicNotification.MusicNotificationService;
import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.activities.azkar.Azkar;
import com.sylalor.now.adapters.CoverFlowAdapter;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.customViews.CustomViewPager;
import com.sylalor.now.customViews.ViewAnimationUtils;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.ServiceUtils;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.mQuranNative.Page1_Playlists_;
import com.sylalor.now.mQuranNative.Page2_Tracks_;
import com.sylalor.now.mQuranNative.TempValues;
import com.sylalor.now.mQuranNative.adapter.MainPagerAdapter;
import com.sylalor.now.mQuranNative.adapter.Qnative_videos_adapter;
import com.sylalor.now.model.Qnative_video;
import com.sylalor.now.model.Reader_track;
import com.sylalor.now.model.Readers;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.listen_quran)
public class listenQuran extends FragmentActivity {
    /**
     * Playlists from the getHome response, with the radio entry first. The list is static, so it
     * survives a new activity instance; changeOnline refetches only when it is empty and otherwise
     * rebinds this cached copy.
     */
    static public ArrayList<Readers> lists = new ArrayList<Readers>();
    /**
     * Tracks of the last online playlist opened by runGetTracks. It is cleared and refilled on
     * each successful response, or replaced by the single radio track.
     */
    static public ArrayList<Reader_track> tracks = new ArrayList<Reader_track>();
    /**
     * Tracks of a downloaded playlist, decoded from preferences by getTracks when an offline
     * playlist is opened.
     */
    static public List<Reader_track> tracksOffline = new ArrayList<Reader_track>();
    /**
     * The list that playback indexes by playingPosition. playTrack, playTrackFromNotification,
     * next/previous wrapping and the notification title all read it, so it must hold the tracks on
     * screen before the first play.
     */
    static public List<Reader_track> currenttracks = new ArrayList<Reader_track>();

    /**
     * Folder for downloaded recitations, set by checkStorageSpaceSounds to internal or external
     * app storage; null until that method finds enough space.
     */
    static public String downloadingSoundPath;
    /**
     * Folder for theme videos, set by checkStorageSpaceVideos during onCreate. It stays empty when
     * neither storage passes the free-space check or permission is still pending.
     */
    static public String downloadingVideoPath = "";
    /**
     * Stream URL used as the radio track's address in runGetTracks. runGetLists overwrites it from
     * the response's "quran_radio" field unless told the link is already set.
     */
    public String radio = " ";

    /**
     * Tap counter for rlClick. At 0 the next tap expands the compact controls; at 1 it restores
     * the full player. minimize, stop and the hide runnable reset it to 0.
     */
    int playerClick;

    @ViewById
    ImageView imMinimize, imPlay, imNext, imPrev, imStop, imOffline1, imOnline1, imgSettings, imTheme, imSound;
    @ViewById
    LinearLayout linOffline, linOnline, linNetwork, linPlayerDynamic;
    @ViewById
    ImageView imLine, imLower;
    @ViewById
    TextView onlineTxt, offlineTxt;
    @ViewById
    TextView txtSoraCurrent, txtSoraEnd, txtSoraTitle, txtReader;
    @ViewById
    TextView txtSoraCurrent2, txtSoraEnd2, txtSoraTitle2;
    @ViewById
    TextView txtActivityTitle;


    /**
     * Theme videos shown in the popup. While it is empty, the theme button fetches them through
     * runGetVideos instead of just reopening the popup.
     */
    List<Qnative_video> listVideos = new ArrayList<>();
    public Qnative_videos_adapter qnative_videos_adapter;
    public PopupWindow popupWindow;
    @ViewById
    SeekBar soraProgress, seekSound, soraProgress1, soraProgress2;

    @ViewById
    RoundedImageView imSoraShi5;
    private FeatureCoverFlow coverFlow;
    private CoverFlowAdapter adapter;
    private ArrayList<Readers> readers;

    Animation imShi5Down, imShi5Up;

    @ViewById
    ScalableVideoView videoView;

    public static String TAG = "QuranNative";

    /**
     * Index into currenttracks of the active track, or -1 when nothing plays. The progress loop,
     * onBackPressed, afterViews and onRestart all test for -1, so imStop resets it first.
     */
    public static int playingPosition = -1;
    // true if playing online(streaming)
    // false if playing from offline (stored)
    public static boolean playingOnline = false;
    /**
     * False until the first committed playback, which collapses the lists into the small player
     * once and sets it true. Because it is static, later tracks and later activity instances skip
     * that collapse.
     */
    public static boolean playAuto = false;

    @ViewById
    CustomViewPager mainPager;
    public MainPagerAdapter mainPagerAdapter;

    @ViewById
    RelativeLayout rlBigPlayer, rlPlayer, rlClick, rlTrack, rlLists, upperLayout, rlSound;
    /**
     * Its visibility doubles as the mode flag: the progress loop, the hide runnable and
     * onBackPressed all act differently while the small player is VISIBLE.
     */
    @ViewById
    public static LinearLayout linSmallPlayer1;

    /**
     * The one player shared by the activity and the notification path. Each play stops and
     * releases the previous instance and builds a new one, so listeners are never stacked on one
     * player.
     */
    public static ExoPlayer ExMp = null;
    /**
     * Track duration and position in milliseconds, refreshed by each tick of UpdateTrackTime.
     */
    long finalTime, startTime;
    /**
     * Tab last chosen through changeOnline: true for online lists, false for downloaded ones.
     */
    public static boolean stateOnline;

    MuslimNowParameters p;

    Animation playerDown, playerUp,smallPlayerDown, smallPlayerUp;

    Typeface fontPrimary;
    MuslimNowApp app;
    /**
     * Volley queue shared by the three API calls, created lazily by getRequestQueue.
     */
    private static RequestQueue requestQueue;

    // progress bar value modified when start playing a track
    private Handler updateProgressHandler = new Handler();
    /**
     * Progress tick, rescheduled every 1000 ms while the screen is open and a track is active.
     * When onStop clears quranOpened or playingPosition is -1, it returns without reposting, so
     * the loop ends until playTrack, resumePlayer or onRestart posts it again.
     */
    private Runnable UpdateTrackTime = new Runnable() {
        @Override
        public void run() {
            // Dropping any pending copy first means repeated posts from playTrack, resumePlayer
            // and onRestart still leave a single loop running.
            updateProgressHandler.removeCallbacks(UpdateTrackTime);
            if (TempValues.quranOpened) {
                if (playingPosition == -1)
                {
                    return;
                }
                // A streamed track cannot go on without a connection, so imStop ends playback.
                // imStop also sets playingPosition to -1, which ends the loop on the next check.
                // Stored files (playingOnline false) keep playing offline.
                if (playingOnline && !UTils.isOnline(listenQuran.this)) {
                    imStop();
                    Toast.makeText(listenQuran.this, getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
                } else {
                    // Durations are longs but SeekBar takes ints. A 300,000 ms track at 65,000 ms
                    // gives setMax(300000) and setProgress(65000), and the labels show both values
                    // through UTils.millisToMinutes.
                    finalTime = ExMp.getDuration();
                    Log.d("final", Long.toString(finalTime));
                    startTime = ExMp.getCurrentPosition();
                    if (linSmallPlayer1.getVisibility() == View.VISIBLE) {
                        soraProgress.setMax((int) finalTime);

                        soraProgress.setProgress((int) startTime);
                        updateProgressHandler.postDelayed(UpdateTrackTime, 1000);

                        txtSoraCurrent.setText(UTils.millisToMinutes(startTime));
                        txtSoraEnd.setText(UTils.millisToMinutes(finalTime));
                    } else {
                        // With the full player shown, the loop updates whichever of the two bars
                        // changeTheme made visible: soraProgress1 for theme 0, soraProgress2 for a
                        // video theme. It updates the second pair of labels either way.
                        if (soraProgress1.getVisibility() == View.VISIBLE) {
                            soraProgress1.setMax((int) finalTime);
                            soraProgress1.setProgress((int) startTime);
                        } else if (soraProgress2.getVisibility() == View.VISIBLE) {
                            soraProgress2.setMax((int) finalTime);
                            soraProgress2.setProgress((int) startTime);
                        }
                        updateProgressHandler.postDelayed(UpdateTrackTime, 1000);

                        txtSoraCurrent2.setText(UTils.millisToMinutes(startTime));
                        txtSoraEnd2.setText(UTils.millisToMinutes(finalTime));
                    }
                }
            }
        }
    };
    // Hide big player after a delay, unless the sound control is shown
    private Handler handlerHidePlayer = new Handler();
    /**
     * Collapses the compact controls after a delay. While the volume panel is open it keeps
     * re-checking every 2000 ms instead, so the slider does not disappear mid-use. It collapses
     * only in small-player mode and resets playerClick so the next tap expands again.
     */
    private Runnable runnableHidePlayer = new Runnable() {
        @Override
        public void run() {
            handlerHidePlayer.removeCallbacks(runnableHidePlayer);
            if (rlSound.getVisibility() == View.VISIBLE) {
                handlerHidePlayer.postDelayed(this, 2000);
            } else {
                if (linSmallPlayer1.getVisibility() == View.VISIBLE) {
                    ViewAnimationUtils.collapse(rlPlayer, 500);
                    playerClick = 0;
                }
            }
        }
    };

    // Plays a track while the activity is closed (started from the notification service)
    public static void playTrackFromNotification(final int position, final Context context) {
        Log.d(TAG, "playTrackFromNotification");
        // A playing azkar sound is stopped and swapped for a fresh MediaPlayer. Notification
        // 100002 is cancelled whenever the azkar player exists, whether or not it was playing.
        if (Azkar.mediaPlayer != null) {
            if (Azkar.mediaPlayer.isPlaying()) {
                // Stop azkar sound
                Azkar.mediaPlayer.stop();
                Azkar.mediaPlayer.release();
                Azkar.mediaPlayer = new MediaPlayer();
            }
            // cancel notification
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(100002);
        }

        // The old instance is released before the static field is reassigned, so only one
        // ExoPlayer holds decoders at a time.
        if (ExMp != null) {
            ExMp.stop();
            ExMp.release();
        }

        // The argument is the renderer count, matching the single audio renderer passed to prepare
        // below.
        ExMp = ExoPlayer.Factory.newInstance(1);

        MuslimNowParameters parameters = new MuslimNowParameters(context);
        // A track counts as downloaded when the boolean "qnative_<list_id>_<track_id>" is true;
        // its file path is under the same key plus "_path". For list "7" and track "12", the keys
        // are qnative_7_12 and qnative_7_12_path.
        String uri_str;

        //check if downloaded
        if (parameters.getBoolean("qnative_" + currenttracks.get(position).getList_id() + "_" +
                currenttracks.get(position).getTrack_id(), false)) {
            uri_str = parameters.getString("qnative_" + currenttracks.get(position).getList_id() + "_" +
                    currenttracks.get(position).getTrack_id() + "_path");
            // Marking stored playback as offline keeps the progress loop from stopping it when the
            // connection drops.
            playingOnline = false;
        } else {
            uri_str = currenttracks.get(position).getUrl();
            playingOnline = true;
        }
        Uri uri = Uri.parse(uri_str);
        // The buffer uses 65,536-byte chunks up to 16 * 1024 * 1024 = 16,777,216 bytes in total.
        DefaultAllocator allocator = new DefaultAllocator(65536);
        String userAgent = Util.getUserAgent(context, "ExoPlayerDemo");
        // DefaultUriDataSource serves both local file paths and http(s) URLs, so one pipeline
        // covers stored and streamed tracks.
        DefaultUriDataSource dataSource = new DefaultUriDataSource(context, null, userAgent);
        ExtractorSampleSource sourceS = new ExtractorSampleSource(uri, dataSource,
                allocator, 16 * 1024 * 1024);
        // Set player to audio renderer
        MediaCodecAudioTrackRenderer rendererA = new MediaCodecAudioTrackRenderer(sourceS, MediaCodecSelector.DEFAULT);
        ExMp.prepare(rendererA);
        ExMp.setPlayWhenReady(true);
        ExMp.addListener(new ExoPlayer.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // At the end of a track the position wraps: with 5 tracks, index 4 goes to 0 and
                // any lower index goes up by one. The call builds a new player and listener for
                // that track.
                if (playbackState == ExoPlayer.STATE_ENDED) {
                    if (playingPosition < currenttracks.size() - 1) {
                        playingPosition += 1;
                    } else {
                        playingPosition = 0;
                    }
                    playTrackFromNotification(playingPosition, context);
                }
            }

            @Override
            public void onPlayWhenReadyCommitted() {
                // With the screen closed and playback started, the service gets the current title
                // and artist through its static fields before being started with the play action.
                if (!TempValues.quranOpened && ExMp.getPlayWhenReady()) {
                    // Start a service to run a notification
                    MusicNotificationService.TAG_ACTIVITY = TAG;
                    MusicNotificationService.TITLE = currenttracks.get(playingPosition).getTitle();
                    MusicNotificationService.ARTIST = currenttracks.get(playingPosition).getSheikh_name();
                    Intent intent = new Intent(context, MusicNotificationService.class)
                            .setAction(" com.sylalor.now.action.play");
                    ServiceUtils.start(context, intent);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findAnimations runs before view injection. Its listeners touch views only when an
        // animation fires, which happens after the views exist.
        super.onCreate(savedInstanceState);
        findAnimations();
        // Replaces the process-wide default handler, so uncaught exceptions on any thread without
        // its own handler go to ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        // Network and player callbacks check this flag and skip view updates once onStop has
        // cleared it.
        TempValues.quranOpened = true;
        app = (MuslimNowApp) getApplication();
        p = new MuslimNowParameters(this);
        Log.d("oncreate", "ssss");
        // The value comes first and the key second here, as with setString below; this stores true
        // under "QuranNative".
        p.setBoolean(true, TAG);
        qnative_videos_adapter = new Qnative_videos_adapter(this, listVideos);
        mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        // get permissions "Manifest.permission.WRITE_EXTERNAL_STORAGE" &
        // "Manifest.permission.READ_EXTERNAL_STORAGE" for API >=23
        checkStorageSpaceVideos();
        // The notification service is stopped and notification 100002 cancelled unless an azkar
        // sound is currently playing, in which case both are left alone.
        if (Azkar.mediaPlayer == null) {
            ServiceUtils.stop(this, new Intent(this, MusicNotificationService.class));
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(100002);
        } else {
            if (!Azkar.mediaPlayer.isPlaying()) {
                ServiceUtils.stop(this, new Intent(this, MusicNotificationService.class));
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(100002);
            }
        }
    }


    @Click
    void imPlay() {
        // toggle playing state between play/pause
        if (ExMp.getPlayWhenReady()) {
            ExMp.setPlayWhenReady(false);
            imPlay.setImageResource(R.drawable.qnnative_btn_player_play);
            // The small player's bar is disabled while paused and enabled again on resume. The
            // toggle reads ExMp directly, so a track must have been played first.
            soraProgress.setEnabled(false);
        } else {
            ExMp.setPlayWhenReady(true);
            imPlay.setImageResource(R.drawable.qnnative_btn_player_pause);
            soraProgress.setEnabled(true);

        }
    }

    @Click
    void imgSettings() {
        // Settings_ is the AndroidAnnotations-generated subclass of the settings activity.
        startActivity(new Intent(this, Settings_.class));
    }

    @Click
    void rlClick() {
        // Two-step tap on the small player. The first tap expands the controls over 500 ms and
        // schedules the hide check after 5000 ms. The second tap runs imShi5Down, whose listeners
        // chain smallPlayerDown and then playerUp to bring the lists back, and shows the full
        // player.
        Log.d(TAG, String.valueOf(playerClick));
        if (playerClick == 0) {
            playerClick++;
            ViewAnimationUtils.expand(rlPlayer, 500);
            handlerHidePlayer.postDelayed(runnableHidePlayer, 5000);
            Log.d(TAG, "rlClick 1");
        } else if (playerClick == 1) {
            rlPlayer.setVisibility(View.VISIBLE);
            rlTrack.setVisibility(View.VISIBLE);
            imSoraShi5.startAnimation(imShi5Down);
            linPlayerDynamic.setVisibility(View.VISIBLE);
            rlClick.setVisibility(View.GONE);
            playerClick = 0;
            upperLayout.setVisibility(View.VISIBLE);
            imLower.setVisibility(View.VISIBLE);
            p.getInt("qnative_theme", 0);
            Log.d(TAG, "rlClick 2");
        }
    }

    @Click
    void imMinimize() {
        // Reverse of rlClick's second step. playerDown on the lists ends by starting
        // smallPlayerUp, and that one ends with imShi5Up, which schedules the hide check and loads
        // the cover. The first committed playback also calls this.
        playerClick = 0;
        linPlayerDynamic.setVisibility(View.VISIBLE);
        rlLists.startAnimation(playerDown);
        rlLists.setVisibility(View.GONE);
        linSmallPlayer1.setVisibility(View.VISIBLE);
        imSoraShi5.setVisibility(View.VISIBLE);

        upperLayout.setVisibility(View.GONE);
        imLower.setVisibility(View.GONE);
        int theme = p.getInt("qnative_theme", 0);
        if (theme == 0) {
            rlClick.setVisibility(View.VISIBLE);
        } else {
            rlClick.setVisibility(View.VISIBLE);
        }
    }

    @Click
    void imSound() {
        // Shows or hides the volume panel. While it is visible, runnableHidePlayer keeps
        // postponing the collapse.
        if (rlSound.getVisibility() == View.VISIBLE) {
            rlSound.setVisibility(View.GONE);
        } else {
            rlSound.setVisibility(View.VISIBLE);
        }
    }

    @Click
    void imStop() {
        // The position is reset before anything else so the tick and onBackPressed see the stopped
        // state. The view reset below runs even when no player was ever created.
        playingPosition = -1;
        playerClick = 0;
        if (ExMp != null) {
            ExMp.stop();
            ExMp.release();
            updateProgressHandler.removeCallbacks(UpdateTrackTime);
            imMinimize.setVisibility(View.GONE);
            rlTrack.setVisibility(View.GONE);
        }
        upperLayout.setVisibility(View.VISIBLE);
        imLower.setVisibility(View.VISIBLE);
        linPlayerDynamic.setVisibility(View.GONE);
        linSmallPlayer1.setVisibility(View.GONE);
        imSoraShi5.setVisibility(View.GONE);
        rlLists.setVisibility(View.VISIBLE);
        int theme = p.getInt("qnative_theme", 0);
        if (theme == 0) {
            rlClick.setVisibility(View.GONE);
        } else {
            rlClick.setVisibility(View.GONE);
        }
    }

    @Click
    void imNext() {
        // Wraps forward: with 3 tracks, index 2 goes to 0. From the stopped state -1 it moves to
        // 0, because -1 is below size - 1.
        if (playingPosition < currenttracks.size() - 1) {
            playingPosition += 1;
        } else {
            playingPosition = 0;
        }
        playTrack(playingPosition);
    }

    @Click
    void imPrev() {
        // Wraps backward: with 3 tracks, index 0 or the stopped -1 goes to 2. An empty list yields
        // -1, which playTrack would then index.
        if (playingPosition > 0) {
            playingPosition -= 1;
        } else {
            playingPosition = currenttracks.size() - 1;
        }
        playTrack(playingPosition);
    }

    @Click
    void imTheme() {
        // A second tap closes the open popup. Otherwise the first opening fetches the videos, and
        // later openings reuse listVideos.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // call api if videos is not saved in shared preference, else load videos from shared preference
            if (listVideos.size() == 0) {
                runGetVideos();
            } else {
                popupVideos();
            }
        }
    }

    @Click
    void linOnline() {
        // If net available, load online lists from server
        // if not, show toast "no internet connection".
        if (UTils.isOnline(this)) {
            changeOnline(true);
        } else {
           Toast.makeText(listenQuran.this, getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();

        }
    }

    @Click
    void linOffline() {
        changeOnline(false);

    }

    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // small player shown
            if (linSmallPlayer1.getVisibility() == View.VISIBLE) {
                rlClick();
            } else {
                // on list layer
                if (mainPager.getVisibility() == View.VISIBLE &&
                        mainPager.getCurrentItem() == 1) {
                    // Leaving the tracks page resets the header to the generic reader title and
                    // reapplies the language font that runGetTracks overrode.
                    txtReader.setText(R.string.elshikh);
                    changeFont();
                    mainPager.setCurrentItem(0);
                } else {
                    // While sound is active, the user chooses in showStopSoundDialog whether it
                    // continues after the screen closes.
                    if (ExMp != null && ExMp.getPlayWhenReady() && playingPosition != -1) {
                        showStopSoundDialog();
                    } else {
                        if (ExMp != null) {
                            ExMp.stop();
                            ExMp.release();
                        }
                        super.onBackPressed();

                    }
                }
            }
        }

    }


    /**
     * Decodes the video list cached under "qnative_video_list". An empty stored string yields an
     * empty list, which runGetVideos then treats as nothing saved.
     */
    public List<Qnative_video> getVideosList() {
        Type listType = new TypeToken<List<Qnative_video>>() {
        }.getType();
        Gson gson = new Gson();
        String json = p.getString("qnative_video_list", "");
        Log.d("videosJson", json);
        ArrayList<Qnative_video> listVideos = new ArrayList<>();
        if (!json.isEmpty()) {
            listVideos = gson.fromJson(json, listType);
        }
        return listVideos;
    }

    /**
     * Encodes the list as a JSON array and stores it under "qnative_video_list" for getVideosList
     * to read back offline.
     */
    public void saveListVideos(List<Qnative_video> listVideos) {
        Type listType = new TypeToken<List<Qnative_video>>() {
        }.getType();
        JsonArray jsonArray = new Gson().toJsonTree(listVideos, listType).getAsJsonArray();
        Log.d("json", jsonArray.toString());
        p.setString(jsonArray.toString(), "qnative_video_list");
    }

    /**
     * The popup opens first, so it is on screen before the request starts. Online, it shows a
     * spinner while the list is fetched; offline, it fills from the cached list, or from one
     * "default" entry when nothing is cached.
     */
    public void runGetVideos() {
        popupVideos();

        if (UTils.isOnline(this)) {
            popupWindow.getContentView().findViewById(R.id.pBar).setVisibility(View.VISIBLE);
            popupWindow.getContentView().findViewById(R.id.rViewVideos).setVisibility(View.GONE);
            // The base address comes from the "muslimnow.media.api" system property when it is
            // set, with a built-in fallback, and the endpoint name is appended.
            StringRequest getLists = new StringRequest(Request.Method.POST, System.getProperty("muslimnow.media.api", "https://media-api.example/api/") + "videos", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("responseGetVideos", response);
                    // Responses arriving after onStop are dropped without touching the popup or
                    // the list.
                    if (TempValues.quranOpened) {

                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            JSONArray videos = object.getJSONArray("videos");

                            // Add default video to list
                            listVideos.add(new Qnative_video(0,"default","default",new Date(Calendar.getInstance().getTimeInMillis())));

                            // Each element needs id, url, img_url and updated_at.date in
                            // "yyyy-MM-dd HH:mm:ss" form. A missing field or another date format
                            // throws, skipping the rest of the loop, the save and the refresh; the
                            // exception is then reported.
                            for (int i = 0; i < videos.length(); i++) {
                                JSONObject obj = videos.getJSONObject(i);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                String updatedAt = obj.getJSONObject("updated_at").getString("date");
                                Date date = sdf.parse(updatedAt);
                                listVideos.add(new Qnative_video(obj.getInt("id"), obj.getString("url"), obj.getString("img_url"), date));

                                Log.d(TAG,i + " - " + obj.getJSONObject("updated_at").getString("date"));

                                Log.d(TAG,i + " - " + listVideos.get(i).getDate().getTime());

                            }
                            // The saved list includes the leading "default" entry dated at fetch
                            // time, so the cache reloads with it.
                            saveListVideos(listVideos);
                            qnative_videos_adapter.notifyDataSetChanged();
                            popupWindow.getContentView().findViewById(R.id.pBar).setVisibility(View.GONE);
                            popupWindow.getContentView().findViewById(R.id.rViewVideos).setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            app.reportException(e);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            app.reportException(e);
                        }

                    }
                }
            },


                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a failed request the popup is closed and a download-failed toast
                            // replaces it.
                            popupWindow.dismiss();
                            UTils.volleyErrorCheck(TAG, error, listenQuran.this, TAG + " - videos");
                            Toast.makeText(listenQuran.this, getResources().getString(R.string.failedDownloading), Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley sends these as form fields of the POST body; the key comes from
                    // string resources.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("key", getResources().getString(R.string.quran_now_api_key));
                    return params;
                }
            };

            // Requests time out after 60,000 ms with 0 retries, so each is sent once, and caching
            // is turned off so every opening reads fresh data.
            getLists.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            getLists.setShouldCache(false);
            RequestQueue queue = getRequestQueue();
            queue.add(getLists);
        } else {
            // Offline, the cached list is appended. When nothing was cached, addVideo supplies the
            // "default" entry so the popup is never empty.
            listVideos.addAll(getVideosList());
            // Set default video to list if empty
            if (listVideos.size() == 0) {
                qnative_videos_adapter.addVideo(new Qnative_video(0,"default","default",new Date(Calendar.getInstance().getTimeInMillis())));
            } else {
                qnative_videos_adapter.notifyDataSetChanged();
            }
            popupWindow.getContentView().findViewById(R.id.pBar).setVisibility(View.GONE);
            popupWindow.getContentView().findViewById(R.id.rViewVideos).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds a new PopupWindow on each call and replaces the field. The RecyclerView is bound to
     * the shared adapter, so entries loaded earlier reappear. The popup drops down under the theme
     * button.
     */
    private void popupVideos() {
        //Inflate the view from a predefined XML layout
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.qnative_popup_back, null);
        // create a wrap-content sized PopupWindow
        popupWindow = new PopupWindow(layout, ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT);

        RecyclerView videoRV = (RecyclerView) layout.findViewById(R.id.rViewVideos);
        ProgressBar pBar = (ProgressBar) layout.findViewById(R.id.pBar);
        pBar.setVisibility(View.GONE);
        videoRV.setVisibility(View.VISIBLE);
        videoRV.setAdapter(qnative_videos_adapter);
        videoRV.setLayoutManager(new LinearLayoutManager(this));

        // display the popup below the theme button
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupAnimationDropDown);
        popupWindow.showAsDropDown(imTheme, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Picks where theme videos go and returns a code. 1 means internal storage with more than
     * 10240 bytes free. 2 means the external app folder. 0 means no space. 3 means permission was
     * requested on API 23+ and no folder was set. onCreate ignores the result.
     */
    private int checkStorageSpaceVideos() {
        File file = new File(getFilesDir().getAbsoluteFile().toString());
        // getFreeSpace is in bytes. With 5000 bytes free internally, the check fails and external
        // storage is tried.
        long space = file.getFreeSpace();
        Log.d("free space Internal", Long.toString(space));
        if (space > 10240) {
            downloadingVideoPath = getFilesDir().toString() + "/Prayer Now/QuranNative/videos/";
            new File(downloadingVideoPath).mkdirs();
            return 1;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (UTils.permissionCheck(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        UTils.permissionCheck(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    file = new File(getExternalFilesDir(null).toString());
                    space = file.getFreeSpace();
                    Log.d("free space External", Long.toString(space));
                    if (space > 10240) {
                        downloadingVideoPath = getExternalFilesDir(null).toString() + "/Prayer Now/QuranNative/videos/";
                        new File(downloadingVideoPath).mkdirs();
                        return 2;
                    } else {
                        return 0;
                    }
                } else {
                    // Request code 0 marks the video check; the sound check uses 1, so a result
                    // callback can tell them apart.
                    UTils.permissionGrant(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
                    return 3;
                }
            } else {
                file = new File(getExternalFilesDir(null).toString());
                space = file.getFreeSpace();
                Log.d("free space External", Long.toString(space));
                if (space > 10240) {
                    downloadingVideoPath = getExternalFilesDir(null).toString() + "/Prayer Now/QuranNative/videos/";
                    new File(downloadingVideoPath).mkdirs();
                    return 2;
                } else {
                    return 0;
                }
            }

        }
    }

    /**
     * Theme 0 hides the video and uses offWhite3 colours with soraProgress1. Any other value loops
     * the video whose path is stored under "qnative_video<theme>_path", for example
     * qnative_video3_path for theme 3, with white colours and soraProgress2. The progress tick
     * follows whichever bar is visible.
     */
    public void changeTheme(boolean start) {
        // set state of activity with theme (with video or without)
        int theme = p.getInt("qnative_theme", 0);
        if (theme == 0) {
            videoView.setVisibility(View.GONE);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            txtSoraTitle2.setTextColor(getResources().getColor(R.color.offWhite3));
            txtSoraCurrent2.setTextColor(getResources().getColor(R.color.offWhite3));
            txtSoraEnd2.setTextColor(getResources().getColor(R.color.offWhite3));
            imLine.setBackgroundColor(getResources().getColor(R.color.offWhite3));
            soraProgress2.setVisibility(View.GONE);
            soraProgress1.setVisibility(View.VISIBLE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            // An IOException from loading or preparing the video is printed. The view stays
            // visible and the colour switch below still runs.
            try {
                videoView.setDataSource(p.getString("qnative_video" + theme + "_path"));
                videoView.setLooping(true);
                videoView.setScalableType(ScalableType.CENTER_CROP);
                videoView.prepare();
                videoView.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            txtSoraTitle2.setTextColor(getResources().getColor(R.color.white));
            txtSoraCurrent2.setTextColor(getResources().getColor(R.color.white));
            txtSoraEnd2.setTextColor(getResources().getColor(R.color.white));
            imLine.setBackgroundColor(getResources().getColor(R.color.white));
            soraProgress1.setVisibility(View.GONE);
            soraProgress2.setVisibility(View.VISIBLE);
        }
        // Outside startup, both page fragments are redrawn for the new theme. start is true from
        // afterViews, where this refresh is skipped.
        if (!start) {
            ((Page1_Playlists_) mainPagerAdapter.getItem(0)).qnative_list_adapter.notifyDataSetChanged();
            ((Page2_Tracks_) mainPagerAdapter.getItem(1)).qnative_track_adapter.notifyDataSetChanged();
            ((Page2_Tracks_) mainPagerAdapter.getItem(1)).updateTheme();
        }
    }

    /**
     * Continue finishes the screen and starts the notification service with the current track's
     * title and artist, leaving ExMp playing. Stop releases the player first. Cancelling the
     * dialog keeps the screen open.
     */
    public void showStopSoundDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.do_you_need_sound_continue_while_clode);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.continue_sound,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Calling the superclass directly bypasses this class's onBackPressed,
                        // which would otherwise show this dialog again while sound plays.
                        listenQuran.super.onBackPressed();

                        // Start a service to run a notification
                        MusicNotificationService.TAG_ACTIVITY = TAG;
                        MusicNotificationService.TITLE = currenttracks.get(playingPosition).getTitle();
                        MusicNotificationService.ARTIST = currenttracks.get(playingPosition).getSheikh_name();
                        Intent intent = new Intent(listenQuran.this, MusicNotificationService.class)
                                .setAction(" com.sylalor.now.action.play");
                        ServiceUtils.start(listenQuran.this,intent);
                    }
                });

        builder.setNegativeButton(R.string.stop_sound,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ExMp.stop();
                        ExMp.release();
                        listenQuran.super.onBackPressed();
                    }
                });
        builder.show();
    }

    @AfterViews
    void afterViews() {

        // set state with active theme without
        changeTheme(true);

        mainPager.setAdapter(mainPagerAdapter);
        mainPager.setPagingEnabled(false);
        mainPager.setCurrentItem(0);
        Log.d("afterviews", "adter ");
        mainPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The online/offline switch belongs to the playlists page and the big player to
                // the tracks page, so each page change swaps their visibility.
                if (position == 0) {
                    linNetwork.setVisibility(View.VISIBLE);
                    Log.d("position0", "1 ");
                    rlBigPlayer.setVisibility(View.GONE);
                } else {
                    linNetwork.setVisibility(View.GONE);
                    Log.d("position1", "2 ");
                    rlBigPlayer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // if it's playing when enter activity, load player view
        if (ExMp != null && ExMp.getPlayWhenReady() && playingPosition != -1) {
            // Playback carried over in the static player from an earlier visit gets its titles,
            // play icon and progress loop restored.
            resumePlayer();
        }
        changeFont();
    }

    void changeFont() {
        // Language 0 gets one bundled font and any other value the second; the font is applied to
        // the tab labels, reader title and screen title.
        if (p.getInt("language", 0) == 0) {
            fontPrimary = Typeface.createFromAsset(getAssets(), "fonts/GE SS Two Medium.otf");
        } else {
            fontPrimary = Typeface.createFromAsset(getAssets(), "fonts/GOTHICB.TTF");
        }

        onlineTxt.setTypeface(fontPrimary);
        offlineTxt.setTypeface(fontPrimary);
        txtReader.setTypeface(fontPrimary);
        txtActivityTitle.setTypeface(fontPrimary);

    }

    public void resumePlayer() {
        // Reads currenttracks at playingPosition, so callers must first check the position is not
        // -1, as afterViews does.
        linPlayerDynamic.setVisibility(View.VISIBLE);
        updateProgressHandler.postDelayed(UpdateTrackTime, 1000);
        txtSoraTitle.setText(currenttracks.get(playingPosition).getTitle());
        txtSoraTitle2.setText(currenttracks.get(playingPosition).getTitle());
        if (ExMp.getPlayWhenReady()) {
            imPlay.setImageResource(R.drawable.qnnative_btn_player_pause);
        } else {
            imPlay.setImageResource(R.drawable.qnnative_btn_player_play);
        }
    }

    public void changeOnline(boolean state) {
        // Online with no cached playlists, the app asks ApiHelper for the radio link; setRadioLink
        // then continues to runGetLists. With cached playlists it only rebinds them. Offline, it
        // rebinds from the saved downloaded playlists, or shows a toast and hides tracks when none
        // exist.
        stateOnline = state;
        // if online state
        if (state) {
            imOnline1.setImageResource(R.drawable.online);
            imOffline1.setImageResource(R.drawable.offline);
            onlineTxt.setTextColor(getResources().getColor(R.color.offWhite3));
            offlineTxt.setTextColor(getResources().getColor(R.color.calendarText));

            Log.d("w_lists", " " + lists.size());

            // check if in current session, retrieve lists from api or return fragment to current lists
            if (lists.size() == 0) {
                Log.d("list=0", "runGetLists()");
                lists.clear();
                // get the quran radio link and pass true to runGetLists.
                ApiHelper.getRadioLink(this);
            } else {
                if (mainPagerAdapter!= null && ((Page1_Playlists_) mainPagerAdapter.getItem(0)).qnative_list_adapter != null) {
                    ((Page1_Playlists_) mainPagerAdapter.getItem(0)).setAdapter2(lists);
                }
            }
        } else {
            imOnline1.setImageResource(R.drawable.online_off);
            imOffline1.setImageResource(R.drawable.offline_on);
            onlineTxt.setTextColor(getResources().getColor(R.color.calendarText));
            offlineTxt.setTextColor(getResources().getColor(R.color.offWhite3));
            Log.d("offline", "offline tab");

            // The pager is hidden while the offline playlists are swapped in and shown again at
            // the end of every offline path.
            mainPager.setVisibility(View.GONE);

            // check playlist adapter if not null and get downloaded playlist from shared pref "qnative_downloadded_list"
            if (mainPagerAdapter != null) {
                Log.d(TAG, "mainPagerAdapter not null");
                if (((Page1_Playlists_) mainPagerAdapter.getItem(0)).qnative_list_adapter != null) {
                    Log.d("listOff", "get offline list");
                    if (getLists().size() == 0) {
                        Toast.makeText(this, R.string.noTrack, Toast.LENGTH_SHORT).show();
                        ((Page1_Playlists_) mainPagerAdapter.getItem(0)).hideTrack();
                    } else {
                        ((Page1_Playlists_) mainPagerAdapter.getItem(0)).setAdapter2((getLists()));
                    }

                } else {
                    Log.d(TAG, "qnative_list_adapter null");
                }
            } else {
                Log.d(TAG, "mainPagerAdapter null");
            }
            mainPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches to the tracks page and fills it with the stored tracks of the chosen downloaded
     * playlist, hiding the pager during the swap.
     */
    public void getTracksOffline(Readers list) {
        mainPager.setVisibility(View.GONE);
        mainPager.setCurrentItem(1);
        tracksOffline = getTracks(list);
        // on click on reader playlist in offline lists get current reader sorted tracks downloadded
        ((Page2_Tracks_) mainPagerAdapter.getItem(1)).updateUi(tracksOffline);
        mainPager.setVisibility(View.VISIBLE);
    }

    /**
     * Decodes the tracks saved under "qnative_list_<id>"; a list with id "7" reads qnative_list_7.
     * An empty stored string yields an empty list.
     */
    public List<Reader_track> getTracks(Readers list) {
        Type listType = new TypeToken<List<Reader_track>>() {
        }.getType();
        Gson gson = new Gson();
        String json = p.getString("qnative_list_" + list.getId());
        List<Reader_track> track = new ArrayList<>();
        Log.d("qnative_list_" + list.getId(), json);
        if (!json.isEmpty()) {
            track = gson.fromJson(json, listType);
        }
        return track;
    }

    /**
     * With no connection it shows a toast and makes no request; otherwise getRightLink is passed
     * on to runGetLists as its setRadioLink flag.
     */
    public void setRadioLink(boolean getRightLink, boolean noInternet) {
        if (noInternet) {
            Toast.makeText(listenQuran.this, getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
        } else {
            runGetLists(getRightLink);
        }
    }

    /**
     * Clears the playlists at once, then POSTs getHome with startIndex -1. The reply builds the
     * radio entry followed by one entry per playlist. Only after that does page 0 get the list,
     * and only if the screen is still open.
     */
    public void runGetLists(boolean setRadioLink) {

        if (UTils.isOnline(this)) {
            Log.d("rungetlists", "run method");
            lists.clear();
            StringRequest getLists = new StringRequest(Request.Method.POST, System.getProperty("muslimnow.media.api", "https://media-api.example/api/") + "getHome", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    /// check response string in logcat
                    Log.d("responseGetLists", response);

                    if (TempValues.quranOpened) {

                        JSONObject object;
                        String updated_at;
                        try {
                            object = new JSONObject(response);
                            // Add the Quran radio entry, taking the radio link from the response unless the right link is already set
                            try {
                                // If "quran_radio" is missing while the link is still needed,
                                // getString throws before the radio entry is added. The inner
                                // catch lets the playlists still load without it.
                                if (!setRadioLink) {
                                    radio = object.getString("quran_radio");
                                }
                                // The radio entry always takes index 0 when added, with id
                                // "quran_radio_id", count "1" and plan 0. runGetTracks recognises
                                // that id.
                                lists.add(new Readers("quran_radio_id", "اذاعة القرآن الكريم", "quran_radio_image", "1", 0, ""));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            JSONArray playlist = object.getJSONArray("playlists");
                            for (int i = 0; i < playlist.length(); i++) {
                                JSONObject obj = playlist.getJSONObject(i);
                                updated_at = obj.getJSONObject("updated_at").getString("date");
                                lists.add(new Readers(obj.getString("id"), obj.getString("title"), obj.getString("img_url"),
                                        obj.getString("count"), obj.getInt("plan"), updated_at));

                                Log.d("playlist", " " + i + " , " + lists.get(i).getTitle());

                            }
                            // setAdapter will load online lists
                            if (TempValues.quranOpened) {
                                ((Page1_Playlists_) mainPagerAdapter.getItem(0)).setAdapter2(lists);
                                mainPager.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            },


                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("response", "errorrr");
                            // A failed getHome switches to the offline tab, so downloaded
                            // playlists are shown instead.
                            changeOnline(false);

                            UTils.volleyErrorCheck("Tag", error, listenQuran.this, "TAG - getHome");
                            Toast.makeText(listenQuran.this, getResources().getString(R.string.failedDownloading), Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("key", getResources().getString(R.string.quran_now_api_key));
                    params.put("startIndex", "-1");
                    return params;
                }
            };

            getLists.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            getLists.setShouldCache(false);
            RequestQueue queue = getRequestQueue();
            queue.add(getLists);
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

        }
    }

    public void runGetTracks(final String playlist_id) {
        // This always uses the first font, whatever the language; onBackPressed restores the
        // language font on return to page 0.
        Typeface fontRegular = Typeface.createFromAsset(getAssets(), "fonts/GE SS Two Medium.otf");
        fontPrimary = fontRegular;
        txtReader.setTypeface(fontPrimary);
        if (UTils.isOnline(this)) {
            mainPager.setCurrentItem(1);
            // The radio id is answered locally with one track whose URL is the radio link, so no
            // request is made.
            if (playlist_id.matches("quran_radio_id")) {
                tracks.clear();
                // As list id, the radio track uses the radio id itself, which also feeds the
                // download-flag keys in playTrack.
                tracks.add(new Reader_track("quran_radio_id", "اذاعة القرآن الكريم من القاهرة", radio, "اذاعة القرآن الكريم من القاهرة", "quran_radio_image",1, "", "quran_radio_id"));
                txtReader.setText("اذاعة القرآن الكريم من القاهرة");
                ((Page2_Tracks_) mainPagerAdapter.getItem(1)).updateUi(tracks);

                mainPager.setVisibility(View.VISIBLE);
            } else {
                StringRequest getTracks = new StringRequest(Request.Method.POST, System.getProperty("muslimnow.media.api", "https://media-api.example/api/") + "playlist/getDetails", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        /// check response string in logcat
                        Log.d("responseGetLists", response);
                        if (TempValues.quranOpened) {
                            JSONObject object;
                            String updated_at;

                            try {
                                object = new JSONObject(response);
                                // Both arrays are read before tracks is cleared. A reply without
                                // "tracks" or "playlist" therefore leaves the previous tracks in
                                // place.
                                JSONArray tracksJson = object.getJSONArray("tracks");
                                JSONObject playlistDetails = object.getJSONObject("playlist");
                                tracks.clear();
                                for (int i = 0; i < tracksJson.length(); i++) {
                                    JSONObject obj = tracksJson.getJSONObject(i);
                                    updated_at = obj.getJSONObject("updated_at").getString("date");
                                    tracks.add(new Reader_track(obj.getString("track_id"), obj.getString("title"),
                                            obj.getString("url"), obj.getString("sheikh_name"), obj.getString("img_url"),
                                            obj.getInt("order"), updated_at, playlistDetails.getString("id")));
                                    Log.d("tracks", " " + i + " " + tracks.get(i).getTitle());
                                }
                                // update list of read online in coverFlow adapter and notify adapter for UI updates
                                ((Page2_Tracks_) mainPagerAdapter.getItem(1)).updateUi(tracks);
                                // set sheikh name in title
                                if (!tracks.isEmpty()) {
                                    txtReader.setText(tracks.get(0).getSheikh_name());
                                }
                                mainPager.setVisibility(View.VISIBLE);


                            } catch (JSONException e) {
                                e.printStackTrace();
                                app.reportException(e);
                            }

                        }
                    }
                },


                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On failure the pager returns to the playlists page and becomes
                                // visible again.
                                mainPager.setCurrentItem(0);
                                mainPager.setVisibility(View.VISIBLE);
                                UTils.volleyErrorCheck(TAG, error, listenQuran.this, TAG + " - getDetails");

                                Toast.makeText(listenQuran.this, getResources().getString(R.string.failedDownloading), Toast.LENGTH_SHORT).show();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("key", getResources().getString(R.string.quran_now_api_key));
                        params.put("playlist_id", playlist_id);
                        return params;
                    }
                };

                getTracks.setRetryPolicy(new DefaultRetryPolicy(
                        60000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                getTracks.setShouldCache(false);
                RequestQueue queue = getRequestQueue();
                queue.add(getTracks);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Decodes the downloaded playlists saved under "qnative_downloadded_lists". An empty stored
     * string gives an empty list, which changeOnline reports with the no-track toast.
     */
    public ArrayList<Readers> getLists() {
        Type listType = new TypeToken<ArrayList<Readers>>() {
        }.getType();
        Gson gson = new Gson();
        String json = p.getString("qnative_downloadded_lists");
        ArrayList<Readers> list = new ArrayList<>();
        Log.d("qnative_downloadded_l", json);
        if (!json.isEmpty()) {
            list = gson.fromJson(json, listType);
        }
        return list;
    }

    /**
     * Same storage choice and return codes as checkStorageSpaceVideos, but for the Sounds folder,
     * and it asks for permission with request code 1.
     */
    public int checkStorageSpaceSounds() {
        File file = new File(getFilesDir().getAbsoluteFile().toString());
        long space = file.getFreeSpace();
        Log.d("free space Internal", Long.toString(space));
        if (space > 10240) {
            downloadingSoundPath = getFilesDir().toString() + "/Prayer Now/QuranNative/Sounds/";
            new File(downloadingSoundPath).mkdirs();
            return 1;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (UTils.permissionCheck(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        UTils.permissionCheck(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    file = new File(getExternalFilesDir(null).toString());
                    space = file.getFreeSpace();
                    Log.d("free space External", Long.toString(space));
                    if (space > 10240) {
                        downloadingSoundPath = getExternalFilesDir(null).toString() + "/Prayer Now/QuranNative/Sounds/";
                        new File(downloadingSoundPath).mkdirs();
                        return 2;
                    } else {
                        return 0;
                    }
                } else {
                    UTils.permissionGrant(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                    return 3;
                }
            } else {
                file = new File(getExternalFilesDir(null).toString());
                space = file.getFreeSpace();
                Log.d("free space External", Long.toString(space));
                if (space > 10240) {
                    downloadingSoundPath = getExternalFilesDir(null).toString() + "/Prayer Now/QuranNative/Sounds/";
                    new File(downloadingSoundPath).mkdirs();
                    return 2;
                } else {
                    return 0;
                }
            }

        }
    }

    /**
     * Like playTrackFromNotification, this replaces the player and chooses the file or URL, and it
     * also wires the views. playingPosition changes only when playback commits, so until then the
     * old index stays current.
     */
    public void playTrack(final int position) {
        // Checking whether track is playing or not
        if (Azkar.mediaPlayer != null) {
            if (Azkar.mediaPlayer.isPlaying()) {
                // Stop azkar sound
                Azkar.mediaPlayer.stop();
                Azkar.mediaPlayer.release();
                Azkar.mediaPlayer = new MediaPlayer();
            }
            // cancel notification
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(100002);
        }

        if (ExMp != null) {
            ExMp.stop();
            ExMp.release();
        }

        ExMp = ExoPlayer.Factory.newInstance(1);

        String uri_str = "";

        //check if downloaded
        if (p.getBoolean("qnative_" + currenttracks.get(position).getList_id() + "_" +
                currenttracks.get(position).getTrack_id(),false)) {
            uri_str = p.getString("qnative_" + currenttracks.get(position).getList_id() + "_" +
                    currenttracks.get(position).getTrack_id() + "_path");
            playingOnline = false;
        } else {
            uri_str = currenttracks.get(position).getUrl();
            playingOnline = true;
        }
        Uri uri = Uri.parse(uri_str);
        DefaultAllocator allocator = new DefaultAllocator(65536);
        String userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
        DefaultUriDataSource dataSource = new DefaultUriDataSource(this, null, userAgent);
        ExtractorSampleSource sourceS = new ExtractorSampleSource(uri, dataSource,
                allocator, 16 * 1024 * 1024);
        // Set player to audio renderer
        MediaCodecAudioTrackRenderer rendererA = new MediaCodecAudioTrackRenderer(sourceS, MediaCodecSelector.DEFAULT);
        ExMp.prepare(rendererA);
        ExMp.setPlayWhenReady(true);
        ExMp.addListener(new ExoPlayer.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // At the end of a track it advances with wrap-around. With the screen closed it
                // continues through the static variant, with this activity as context.
                if(playbackState == ExoPlayer.STATE_ENDED) {
                    if (playingPosition < currenttracks.size() - 1) {
                        playingPosition += 1;
                    } else {
                        playingPosition = 0;
                    }
                    if(TempValues.quranOpened){
                    playTrack(playingPosition);
                    }
                    else{
                        playTrackFromNotification(playingPosition,listenQuran.this);
                    }
                }
            }

            @Override
            public void onPlayWhenReadyCommitted() {
                // Runs each time play-when-ready is committed. It sets the position, starts the
                // tick, sets both titles and the play/pause icon. On the first track only, it
                // shows the minimize button and collapses the lists through imMinimize.
                playingPosition = position;
                updateProgressHandler.postDelayed(UpdateTrackTime, 1000);
                txtSoraTitle.setText(currenttracks.get(position).getTitle());
                txtSoraTitle2.setText(currenttracks.get(position).getTitle());
                if (ExMp.getPlayWhenReady()) {
                    imPlay.setImageResource(R.drawable.qnnative_btn_player_pause);

                } else {
                    imPlay.setImageResource(R.drawable.qnnative_btn_player_play);
                }
                if ((!playAuto)) {
                    imMinimize.setVisibility(View.VISIBLE);
                    linPlayerDynamic.setVisibility(View.VISIBLE);
                    playAuto = true;
                    p.getInt("qnative_theme", 0);
                    imMinimize();
                }
            }


            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }
        });

        // The listeners are reattached on each play; they read the static ExMp, so they always
        // drive the current player.
        soraProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Set progress value to MediaPlayer automatically if user changes progress value using slider touch
                // Otherwise keep the values as set by itself
                if (fromUser) {
                    ExMp.seekTo(progress);
                    Log.d("user", Integer.toString(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        soraProgress1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seek the player only when the user moves the slider
                if (fromUser) {
                    ExMp.seekTo(progress);
                    Log.d("user", Integer.toString(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        soraProgress2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seek the player only when the user moves the slider
                if (fromUser) {
                    ExMp.seekTo(progress);
                    Log.d("user", Integer.toString(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The slider spans the music stream's volume steps. If the maximum is 15 and the volume 7,
        // the slider reads 7 of 15. Flag 0 changes the volume without showing the system volume
        // panel.
        seekSound.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekSound.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        seekSound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }



    /**
     * Loads three down/up pairs from two animation resources, each its own instance with its own
     * listener. Together they form two chains. Collapsing runs lists down, then small player up,
     * then image up. Expanding runs image down, then small player down, then lists up.
     */
    private void findAnimations() {
        playerDown = AnimationUtils.loadAnimation(this, R.anim.translate_player_down);
        playerUp = AnimationUtils.loadAnimation(this, R.anim.translate_player_up);
        smallPlayerDown = AnimationUtils.loadAnimation(this, R.anim.translate_player_down);
        smallPlayerUp = AnimationUtils.loadAnimation(this, R.anim.translate_player_up);
        imShi5Down = AnimationUtils.loadAnimation(this, R.anim.translate_player_down);
        imShi5Up = AnimationUtils.loadAnimation(this, R.anim.translate_player_up);

        playerDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the lists finish sliding down they are hidden, and the small player slides
                // up in their place.
                rlLists.setVisibility(View.GONE);
                linSmallPlayer1.startAnimation(smallPlayerUp);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        playerUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d(TAG, "playerUp animation");
                rlLists.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        smallPlayerDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d(TAG, "smallPlayerDown animation");
                // When the small player finishes sliding down, the lists reappear and slide up.
                linSmallPlayer1.setVisibility(View.GONE);
                rlLists.setVisibility(View.VISIBLE);
                rlLists.startAnimation(playerUp);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        smallPlayerUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                linSmallPlayer1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The cover image rises only after the small player is in place.
                imSoraShi5.startAnimation(imShi5Up);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imShi5Down.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The cover image leaves first, and then the small player starts sliding down.
                imSoraShi5.setVisibility(View.GONE);
                linSmallPlayer1.startAnimation(smallPlayerDown);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imShi5Up.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imSoraShi5.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Schedules the hide check after 2000 ms and loads the current cover 700 ms later.
                // Failures in the load, such as a playingPosition of -1, are caught and printed.
                handlerHidePlayer.postDelayed(runnableHidePlayer, 2000);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            Glide.with(listenQuran.this).load(currenttracks.get(playingPosition).getImg_url()).into(imSoraShi5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 700);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag makes pending responses skip the views and lets the progress loop end
        // itself. ExMp keeps playing.
        TempValues.quranOpened = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TempValues.quranOpened = true;
        // Back on screen, the progress loop starts again only when a player exists and a track is
        // active.
        if (ExMp != null && playingPosition != -1) {
            updateProgressHandler.postDelayed(UpdateTrackTime, 1000);
        }
    }

    /**
     * Created once with the application context, so this static queue holds no reference to an
     * activity instance.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

}
