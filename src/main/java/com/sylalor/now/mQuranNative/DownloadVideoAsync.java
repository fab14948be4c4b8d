/*
 * Downloads the same way as the track download, but for a video: the address comes from the video
 * object instead of the execute() arguments, progress only updates TempValues, and the videos
 * adapter is refreshed once the task finishes.
 */
package com.sylalor.now.mQuranNative;

import android.content.Context;
import android.widget.Toast;

import com.sylalor.now.R;
import com.sylalor.now.activities.listenQuran;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.Qnative_video;

import java.io.File;

/**
 * Downloads one theme video from video.getUrl() to path. TempValues.quranVideosDPresent marks it
 * as in progress and quranVideosD holds its percentage; on success "qnative_video<id>_downloaded"
 * and "qnative_video<id>_path" are stored.
 */
public class DownloadVideoAsync extends MediaDownloadAsync {
    Context context;
    Qnative_video video;
    MuslimNowParameters p;

    public DownloadVideoAsync(Context context, String path, Qnative_video video) {
        this.context = context;
        this.path = path;
        this.video = video;
        p = new MuslimNowParameters(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!UTils.isOnline(context)) {
            // Cancelled before the background work starts, so the transfer never runs,
            // onPostExecute is skipped and no progress entry is created.
            cancel(true);
            Toast.makeText(context, context.getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
        } else {
            TempValues.quranVideosD.put(video.getId(), 0);
            TempValues.quranVideosDPresent.put(video.getId(), true);
        }
    }

    @Override
    String mediaUrl(String... f_url) {
        // Ignores the execute() arguments; the address is always the video's own URL.
        return video.getUrl();
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        // Only stores the percentage; no adapter is notified here, so the change shows only on the
        // next redraw.
        TempValues.quranVideosD.put(video.getId(), Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(String file_url) {
        TempValues.quranVideosDPresent.put(video.getId(), false);
        Integer done = TempValues.quranVideosD.get(video.getId());
        // null means no progress was ever recorded; anything below 100 is a failed or partial
        // transfer, whose file is deleted.
        if (done != null && done == 100) {
            p.setBoolean(true, "qnative_video" + video.getId() + "_downloaded");
            p.setString(path, "qnative_video" + video.getId() + "_path");
        } else {
            TempValues.quranVideosD.put(video.getId(), 0);
            new File(path).delete();
            Toast.makeText(context, context.getResources().getString(UTils.isOnline(context) ? R.string.failedDownloading : R.string.noInternet), Toast.LENGTH_LONG).show();
        }
        // Refreshes only when the task was started from the listen activity and its videos adapter
        // exists.
        if (context instanceof listenQuran && ((listenQuran) context).qnative_videos_adapter != null) {
            ((listenQuran) context).qnative_videos_adapter.notifyDataSetChanged();
        }
    }
}
