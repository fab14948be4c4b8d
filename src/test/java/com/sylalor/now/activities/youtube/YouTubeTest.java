/*
 * Robolectric tests of the YouTube screens against Parse data: the lists screen fills the static
 * YouTubeLists.YtListsItem and Yt_1_RecentlyAdded.YtVideosItem, a playlist row opens YoutubeVideos
 * with the playlist id, and a video row opens YoutubeVideoPage with the track's url as videoId.
 * Other checks cover view-count formatting, loaded descriptions and related videos, a shared
 * youtu.be link handled by addYoutubeVideos, and a like raising the track's likeCount on the
 * server. Searches are checked through the suggestion adapters of the search fields.
 */
package com.sylalor.now.activities.youtube;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.now.Await;
import com.sylalor.now.R;
import com.sylalor.now.TestDevice;
import com.sylalor.now.activities.youtube.fragments.Yt_1_RecentlyAdded;
import com.sylalor.now.adapters.YtListRViewAdapter;
import com.sylalor.now.model.MuslimNow_YTPlaylists;
import com.sylalor.now.model.MuslimNow_YTTracks;
import com.parse.ParseQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YouTubeTest {

    @Test
    public void listsShowTheParsePlaylistsAndTracksAndAPlaylistOpensItsVideos() {
        TestDevice.online();
        YouTubeLists lists = Robolectric.buildActivity(YouTubeLists_.class).setup().get();
        Await.until(() -> lists.pagerYtLists.getAdapter() != null);
        // Three tracks are expected in the recently added list.
        assertEquals(3, Yt_1_RecentlyAdded.YtVideosItem.size());
        MuslimNow_YTPlaylists playlist = null;
        // The playlist is picked by title; if none matches it stays null and the later steps fail.
        for (MuslimNow_YTPlaylists p : YouTubeLists.YtListsItem) if (p.getTitle().equals("Short suras")) playlist = p;
        assertEquals(2, YouTubeLists.YtListsItem.size());
        lists.editSearchLists.setText("Lessons");
        lists.imageButton.performClick();
        // Lessons matches one of the two playlists.
        assertEquals(1, lists.editSearchLists.getAdapter().getCount());
        // An adapter over just this playlist makes row 0 that playlist.
        YtListRViewAdapter adapter = new YtListRViewAdapter(lists, java.util.Collections.singletonList(playlist), 1);
        YtListRViewAdapter.View_Holder row = adapter.onCreateViewHolder(new FrameLayout(lists), 0);
        adapter.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.rlMainItem).performClick();
        Intent open = shadowOf(lists).getNextStartedActivity();
        // The playlist is passed to the videos screen as the playlist_id extra.
        assertEquals(playlist.getObjectId(), open.getStringExtra("playlist_id"));

        YoutubeVideos videos = Robolectric.buildActivity(YoutubeVideos_.class, open).setup().get();
        assertEquals("Short suras", videos.txtVideoTitle.getText().toString());
        // The playlist's videos load after setup, so the test waits for both.
        Await.until(() -> videos.YtVideosItem.size() == 2);
        videos.editSearchVideos.setText("An-Nas");
        videos.imageButton.performClick();
        assertEquals(1, videos.editSearchVideos.getAdapter().getCount());
        // a device with the YouTube app
        ResolveInfo youtubeApp = new ResolveInfo();
        youtubeApp.activityInfo = new android.content.pm.ActivityInfo();
        youtubeApp.activityInfo.packageName = "com.google.android.youtube";
        youtubeApp.activityInfo.name = "Player";
        // Registering a match for a vnd.youtube: view intent makes the package manager report an
        // installed app that can handle it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:")), youtubeApp);
        // every video shows, the ad row comes after the first
        RecyclerView rv = videos.rViewYtVideos;
        // A 1080 by 5000 layout is tall enough for every row to be attached as a child.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(R.id.videoTitle);
            // A row with no videoTitle view is recorded as the ad row.
            rows.add(title == null ? "ad" : title.getText().toString());
        }
        assertEquals(Arrays.asList(videos.YtVideosItem.get(0).getTitle(), "ad", videos.YtVideosItem.get(1).getTitle()), rows);
        // Child 2 is the second video, because the ad sits at child 1.
        rv.getChildAt(2).findViewById(R.id.rlMainItem).performClick();
        open = shadowOf(videos).getNextStartedActivity();
        assertEquals(YoutubeVideoPage_.class.getName(), open.getComponent().getClassName());
        // videoId carries the track's url field, not its objectId.
        assertEquals(videos.YtVideosItem.get(1).getUrl(), open.getStringExtra("videoId"));
    }

    @Test
    public void videoPageShowsTheDescriptionAndRelatedVideos() {
        TestDevice.online();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeVideoPage_.class).putExtra("videoId", "vidLocal001").putExtra("likes", 1L).putExtra("views", 1500L);
        YoutubeVideoPage page = Robolectric.buildActivity(YoutubeVideoPage_.class, intent).setup().get();
        // 1500 views show as 1k, so the count is cut to whole thousands and not shown as 1.5k.
        assertEquals("1k", ((TextView) page.findViewById(R.id.txtViewCount)).getText().toString());
        // The description arrives after a fetch, so the text is polled.
        Await.until(() -> ((TextView) page.findViewById(R.id.txtDesc)).getText().toString().equals("Recitation of Surat Al-Ikhlas"));
        RecyclerView related = page.findViewById(R.id.rViewRelated);
        Await.until(() -> related.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void aSharedLinkWithATimeParameterShowsItsVideoToAdd() {
        TestDevice.online();
        // The shared text has a t=30 time parameter, which must not stop the screen from finding
        // the video id.
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "https://youtu.be/vidLocal002?t=30");
        addYoutubeVideos add = Robolectric.buildActivity(addYoutubeVideos_.class, share).setup().get();
        add.acceptUrl.performClick();
        // The title is polled until the video's details have loaded.
        Await.until(() -> add.titleVideo.getText().toString().equals("Surat An-Nas"));
    }

    @Test
    public void aLikeOnTheVideoPageCountsOnItsTrack() throws Exception {
        TestDevice.online();
        // The track is looked up by url; getFirst is a blocking server call.
        ParseQuery<MuslimNow_YTTracks> track = ParseQuery.getQuery(MuslimNow_YTTracks.class).whereEqualTo("url", "vidLocal003");
        int before = track.getFirst().getInt("likeCount");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeVideoPage_.class).putExtra("videoId", "vidLocal003");
        Robolectric.buildActivity(YoutubeVideoPage_.class, intent).setup().get().findViewById(R.id.rlLike).performClick();
        Await.until(() -> {
            // Fetch errors count as not yet; any rise above the starting count passes.
            try { return track.getFirst().getInt("likeCount") > before; } catch (Exception e) { return false; }
        });
    }
}
