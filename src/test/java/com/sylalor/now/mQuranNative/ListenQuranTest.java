/*
 * Robolectric tests of the Quran listening screen: before each test, setup clears listenQuran's
 * static lists, player and playing position, then opens the screen online and waits for the cover
 * flow of the radio and two readers. Tapping a reader fills the track list, tapping a track starts
 * a MediaPlayer on the track's URL, and the stop-sound dialog hands playback to
 * MusicNotificationService, whose notification actions drive the player. Downloads of tracks and
 * theme videos are checked through MuslimNowParameters keys and files on disk, and both the
 * offline tab and offline themes are read back from them. Background loading is awaited with
 * waitFor, which idles the main looper between polls.
 */
package com.sylalor.now.mQuranNative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.now.ApiHelper;
import com.sylalor.now.R;
import com.sylalor.now.TestDevice;
import com.sylalor.now.MusicNotification.MusicNotificationService;
import com.sylalor.now.activities.listenQuran;
import com.sylalor.now.activities.listenQuran_;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.model.Readers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

@RunWith(RobolectricTestRunner.class)
public class ListenQuranTest {
    /**
     * Base address of the local test server; expected track URLs are built by appending file paths
     * to it.
     */
    static final String FILES = "http://127.0.0.1:8089/files/";

    /**
     * Polls up to 100 times, idling the main looper before each check and sleeping 100 ms after a
     * miss, so about ten seconds; it returns false rather than throwing, so callers wrap it in
     * assertTrue.
     */
    static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    /** Row i of a list as laid out on the screen. */
    static View row(RecyclerView rv, int i) {
        // Only laid-out rows exist as children, so a 1080 by 3000 layout is done first; i is a
        // child index among the rows on screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 3000);
        return rv.getChildAt(i);
    }

    listenQuran screen;
    FeatureCoverFlow readers;
    /**
     * Reads the same app-level preferences the screen writes, so download keys can be checked.
     */
    MuslimNowParameters p = new MuslimNowParameters(RuntimeEnvironment.getApplication());

    @Before
    public void open() throws Exception {
        // These statics outlive a test, so they are cleared to begin with no lists, no player and
        // nothing playing (-1).
        listenQuran.lists.clear();
        listenQuran.tracks.clear();
        listenQuran.ExMp = null;
        listenQuran.playingPosition = -1;
        TestDevice.online();
        screen = Robolectric.buildActivity(listenQuran_.class).setup().get();
        readers = screen.findViewById(R.id.coverflow);
        // Three entries: the radio at index 0 and two readers.
        assertTrue(waitFor(() -> readers.getAdapter().getCount() == 3));
    }

    /** Taps reader i of the cover flow and returns the track list once it holds n rows. */
    RecyclerView openReader(int i, int n) throws Exception {
        // A freshly inflated cover view is clicked, which opens that reader's tracks.
        readers.getAdapter().getView(i, null, readers).performClick();
        RecyclerView rv = screen.findViewById(R.id.rViewTracks);
        // Waits until the track list holds the expected n rows before returning it.
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == n));
        return rv;
    }

    @Test
    public void playlistsPageShowsTheRadioAndTheReaders() {
        Adapter a = readers.getAdapter();
        assertEquals("اذاعة القرآن الكريم", ((Readers) a.getItem(0)).getTitle());
        assertEquals("القارئ الأول", ((Readers) a.getItem(1)).getTitle());
        TextView name = a.getView(2, null, readers).findViewById(R.id.nameReader);
        assertEquals("القارئ الثاني", name.getText().toString());
    }

    @Test
    public void aReaderShowsItsTracks() throws Exception {
        RecyclerView rv = openReader(1, 2);
        assertEquals("1-الفاتحة", ((TextView) row(rv, 0).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("2-الإخلاص", ((TextView) row(rv, 1).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("القارئ الأول", ((TextView) screen.findViewById(R.id.txtReader)).getText().toString());
    }

    @Test
    public void theRadioComesFromTheAppApiAsOneTrack() throws Exception {
        // A single space marks the radio link as not yet loaded, so the wait below sees when the
        // API call replaces it.
        screen.radio = " ";
        ApiHelper.getRadioLink(screen);
        // The readers must still number three once the radio link is in.
        assertTrue(waitFor(() -> screen.radio.equals(FILES + "sounds/radio.wav") && readers.getAdapter().getCount() == 3));
        RecyclerView rv = openReader(0, 1);
        assertEquals("1-اذاعة القرآن الكريم من القاهرة", ((TextView) row(rv, 0).findViewById(R.id.txtTitle)).getText().toString());
        // The radio row hides its download button.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.imDownload).getVisibility());
        assertEquals(FILES + "sounds/radio.wav", listenQuran.tracks.get(0).getUrl());
    }

    @Test
    public void aTappedTrackPlaysItsUrlAndKeepsPlayingInTheNotification() throws Exception {
        MediaPlayer[] player = new MediaPlayer[1];
        // Every data source reports a 60000 ms duration, so prepare succeeds and playback can
        // start.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Each created player is captured in a one-element array, since the lambda can only use an
        // effectively final local.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);
        // Row 1 is the reader's second track, 112.
        row(openReader(1, 2), 1).findViewById(R.id.rlItem).performClick();
        assertTrue(waitFor(() -> player[0] != null && player[0].isPlaying()));
        assertEquals(DataSource.toDataSource(FILES + "sounds/reciter1_112.wav"), shadowOf(player[0]).getDataSource());
        assertEquals("الإخلاص", ((TextView) screen.findViewById(R.id.txtSoraTitle)).getText().toString());

        screen.showStopSoundDialog();
        // The positive answer hands playback to the notification service, which is found as the
        // last started service.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> services = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        Intent started = services.get(services.size() - 1);
        assertEquals(MusicNotificationService.class.getName(), started.getComponent().getClassName());
        // The service is built with the intent the screen started and run through one start
        // command.
        MusicNotificationService service = Robolectric.buildService(MusicNotificationService.class, started).create().startCommand(0, 1).get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        // The notification title is the sura and its text is the reader.
        assertEquals("الإخلاص", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("القارئ الأول", n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(player[0].isPlaying());

        // "next" on the notification wraps from the last track to the first
        MediaPlayer first = player[0];
        // Action 2 is next; its saved intent goes back into onStartCommand, and from the last
        // track the player moves to the first, 001.
        service.onStartCommand(shadowOf(n.actions[2].actionIntent).getSavedIntent(), 0, 2);
        // A new player must replace the first one and be playing.
        assertTrue(waitFor(() -> player[0] != first && player[0].isPlaying()));
        assertEquals(DataSource.toDataSource(FILES + "sounds/reciter1_001.wav"), shadowOf(player[0]).getDataSource());
    }

    @Test
    public void trackTimeIsTheDurationInAHalfHourZone() throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // Kolkata is UTC+5:30, so a duration formatted as a clock time in the local zone would be
        // off by the 30-minute part of the offset.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // 61000 ms is 61 seconds, which must show as 01:01.
            ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(61000, 0));
            row(openReader(1, 2), 1).findViewById(R.id.rlItem).performClick();
            assertTrue(waitFor(() -> listenQuran.ExMp != null && listenQuran.ExMp.getPlayWhenReady()));
            // Advancing one second lets the screen's timer write the end label.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertEquals("01:01", ((TextView) screen.findViewById(R.id.txtSoraEnd)).getText().toString());
        } finally {
            // The default zone is restored even if an assertion fails, so later tests keep the
            // usual zone.
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aDownloadedTrackIsStoredForTheOfflineTab() throws Exception {
        // Reader 2 has a single track, 21.
        RecyclerView rv = openReader(2, 1);
        row(rv, 0).findViewById(R.id.imDownload).performClick();
        // Download keys follow qnative_<reader>_<track>: reader 2 and track 21 give qnative_2_21
        // and qnative_2_21_path.
        assertTrue(waitFor(() -> p.getBoolean("qnative_2_21", false)));
        File f = new File(p.getString("qnative_2_21_path"));
        assertTrue(f.getPath().endsWith("/QuranNative/Sounds/21.mp3") && f.length() > 0);
        // The row switches to its downloaded marker once the file is stored.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.imDownloaded).getVisibility());

        screen.findViewById(R.id.linOffline).performClick();
        // The offline tab lists just the reader with a stored track.
        assertEquals(1, readers.getAdapter().getCount());
        assertEquals("القارئ الثاني", ((Readers) readers.getAdapter().getItem(0)).getTitle());
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);
        row(openReader(0, 1), 0).findViewById(R.id.rlItem).performClick();
        assertTrue(waitFor(() -> player[0] != null && player[0].isPlaying()));
        // Offline playback must use the local file path, not the server URL.
        assertEquals(DataSource.toDataSource(f.getPath()), shadowOf(player[0]).getDataSource());
    }

    @Test
    public void themesListTheVideosAndATapDownloadsOne() throws Exception {
        screen.findViewById(R.id.imTheme).performClick();
        // The theme button opens a popup holding the video list.
        RecyclerView rv = screen.popupWindow.getContentView().findViewById(R.id.rViewVideos);
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 3));
        // Row 1's video is not yet downloaded, so its marker shows.
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.imNotDownload).getVisibility());
        row(rv, 1).findViewById(R.id.imVideo).performClick();
        // Video keys follow qnative_video<id>_downloaded and qnative_video<id>_path.
        assertTrue(waitFor(() -> p.getBoolean("qnative_video1_downloaded", false)));
        File f = new File(p.getString("qnative_video1_path"));
        assertTrue(f.getPath().endsWith("/QuranNative/videos/1") && f.length() > 0);
    }

    @Test
    public void offlineThemesShowTheSavedVideos() throws Exception {
        screen.findViewById(R.id.imTheme).performClick();
        // This first, online load fills the video list before the network is cut.
        assertTrue(waitFor(() -> screen.qnative_videos_adapter.getItemCount() == 3));
        // Every network is marked disconnected, so the next screen starts offline.
        for (NetworkInfo n : ((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
            shadowOf(n).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        listenQuran offline = Robolectric.buildActivity(listenQuran_.class).setup().get();
        offline.findViewById(R.id.imTheme).performClick();
        RecyclerView rv = offline.popupWindow.getContentView().findViewById(R.id.rViewVideos);
        // Offline, the theme list still shows the three videos, and row 2 keeps its not-downloaded
        // marker.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.imNotDownload).getVisibility());
    }
}
