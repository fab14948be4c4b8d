/*
 * Runs a MediaDownloadAsync for one Quran track and mirrors its state into the shared TempValues
 * maps, and refreshTracks tells the tracks page adapter to redraw from them. onPreExecute marks
 * the track as started, and onProgressUpdate records each percentage or cancels when the
 * in-progress flag was cleared. onPostExecute then either records the finished file in preferences
 * and in the offline lists or deletes the partial file. A download counts as finished only when
 * the last recorded percentage is 100.
 */
package com.sylalor.now.mQuranNative;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalor.now.R;
import com.sylalor.now.activities.listenQuran;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.Reader_track;
import com.sylalor.now.model.Readers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads one track to path. TempValues.quranSoundsDPresent marks it as in progress (setting it
 * to false from elsewhere stops it) and quranSoundsD holds its percentage. On success the track is
 * stored under "qnative_<list>_<track>" / "_path", its playlist in "qnative_downloadded_lists" and
 * the track in "qnative_list_<list>", which the offline tab reads.
 */
public class DownloadSoundAsync extends MediaDownloadAsync {
    Context context;
    Reader_track track;
    Readers list;
    MuslimNowParameters p;

    public DownloadSoundAsync(Context context, String path, Reader_track track, Readers list) {
        this.context = context;
        this.path = path;
        this.track = track;
        this.list = list;
        // Preferences helper used for the per-track keys and the offline list JSON.
        p = new MuslimNowParameters(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Cancelling before the background work starts means doInBackground never runs;
        // onCancelled runs instead of onPostExecute and resets this track's entries.
        if (!UTils.isOnline(context)) {
            cancel(true);
            Toast.makeText(context, context.getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
        } else {
            TempValues.quranSoundsD.put(track.getTrack_id(), 0);
            TempValues.quranSoundsDPresent.put(track.getTrack_id(), true);
            refreshTracks();
        }
    }

    @Override
    String mediaUrl(String... f_url) {
        // The address is the first argument given to execute().
        return f_url[0];
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        // Anything but TRUE, a missing entry included, means the download was stopped from
        // elsewhere; cancel(true) ends the background loop, which checks isCancelled after each
        // chunk.
        if (!Boolean.TRUE.equals(TempValues.quranSoundsDPresent.get(track.getTrack_id()))) {
            cancel(true);
        } else {
            // progress[0] is a whole percentage such as "42", published only when it changes.
            TempValues.quranSoundsD.put(track.getTrack_id(), Integer.parseInt(progress[0]));
            refreshTracks();
        }
    }

    @Override
    protected void onPostExecute(String file_url) {
        TempValues.quranSoundsDPresent.put(track.getTrack_id(), false);
        // Example: a complete transfer leaves 100 here, while a network error at 60 leaves 60 and
        // goes to the cleanup branch; null means no progress was ever recorded.
        Integer done = TempValues.quranSoundsD.get(track.getTrack_id());
        if (done != null && done == 100) {
            p.setBoolean(true, "qnative_" + track.getList_id() + "_" + track.getTrack_id());
            p.setString(path, "qnative_" + track.getList_id() + "_" + track.getTrack_id() + "_path");
            saveToOfflineLists();
        } else {
            TempValues.quranSoundsD.put(track.getTrack_id(), 0);
            new File(path).delete();
            // Says no internet if the connection is gone now, and otherwise that the download
            // failed.
            Toast.makeText(context, context.getResources().getString(UTils.isOnline(context) ? R.string.failedDownloading : R.string.noInternet), Toast.LENGTH_LONG).show();
        }
        refreshTracks();
    }

    @Override
    protected void onCancelled() {
        TempValues.quranSoundsDPresent.put(track.getTrack_id(), false);
        TempValues.quranSoundsD.put(track.getTrack_id(), 0);
        new File(path).delete();
        refreshTracks();
    }

    private void saveToOfflineLists() {
        Gson gson = new Gson();
        Type listsType = new TypeToken<ArrayList<Readers>>() {
        }.getType();
        String json = p.getString("qnative_downloadded_lists");
        // An empty stored string means nothing has been saved yet; otherwise the JSON is read back
        // as a list of Readers.
        ArrayList<Readers> lists = json.isEmpty() ? new ArrayList<Readers>() : (ArrayList<Readers>) gson.fromJson(json, listsType);
        boolean found = false;
        for (Readers r : lists) {
            // Compares by id, because the lists read back from JSON are new objects.
            found |= r.getId().equals(list.getId());
        }
        // The playlist is stored once, so later tracks from the same list leave this JSON
        // unchanged.
        if (!found) {
            lists.add(list);
            p.setString(gson.toJson(lists, listsType), "qnative_downloadded_lists");
        }

        Type tracksType = new TypeToken<List<Reader_track>>() {
        }.getType();
        json = p.getString("qnative_list_" + list.getId());
        List<Reader_track> tracks = json.isEmpty() ? new ArrayList<Reader_track>() : (List<Reader_track>) gson.fromJson(json, tracksType);
        for (Reader_track t : tracks) {
            // An already listed track returns without rewriting the JSON, so downloading it again
            // adds no duplicate.
            if (t.getTrack_id().equals(track.getTrack_id())) return;
        }
        tracks.add(track);
        p.setString(gson.toJson(tracks, tracksType), "qnative_list_" + list.getId());
    }

    private void refreshTracks() {
        // Redraws only when the host is the listen activity and its pager adapter is ready;
        // otherwise only the maps change. Page 1 is cast to Page2_Tracks.
        if (context instanceof listenQuran && ((listenQuran) context).mainPagerAdapter != null) {
            Page2_Tracks page = (Page2_Tracks) ((listenQuran) context).mainPagerAdapter.getItem(1);
            if (page.qnative_track_adapter != null) page.qnative_track_adapter.notifyDataSetChanged();
        }
    }
}
