/*
 * Shows theme videos as thumbnails. Tapping one either applies it through listenQuran.changeTheme
 * or starts a DownloadVideoAsync for it. Position 0 is a built-in default that never downloads: it
 * uses a bundled image and applies at once. For the other items, a finished download is read from
 * a MuslimNowParameters boolean keyed "qnative_video<id>_downloaded". A running download is read
 * from TempValues.quranVideosDPresent, where true shows the progress bar.
 */
package com.sylalor.now.mQuranNative.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sylalor.now.R;
import com.sylalor.now.activities.listenQuran;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.mQuranNative.DownloadVideoAsync;
import com.sylalor.now.mQuranNative.TempValues;
import com.sylalor.now.model.Qnative_video;

import java.util.List;

public class Qnative_videos_adapter extends RecyclerView.Adapter<Qnative_videos_adapter.View_Holder> {

    private List<Qnative_video> videos;
    Context con;
    MuslimNowParameters params;


    public Qnative_videos_adapter(Context con, List<Qnative_video> surahs) {
        super();
        this.videos = surahs;
        this.con = con;
        params = new MuslimNowParameters(con);
    }

    public class View_Holder extends RecyclerView.ViewHolder {
        RoundedImageView imVideo;
        ImageView imNotDownload;
        ProgressBar pBar;

        View_Holder(View view) {
            super(view);
            imVideo = (RoundedImageView) view.findViewById(R.id.imVideo);
            imNotDownload = (ImageView) view.findViewById(R.id.imNotDownload);
            pBar = (ProgressBar) view.findViewById(R.id.pBar);


        }
    }

    @Override
    public View_Holder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.qnative_video_item, parent, false);
        return new View_Holder(view);
    }

    @Override
    public void onBindViewHolder(final View_Holder holder, final int position) {

        final Qnative_video video = videos.get(position);
        if (position == 0)
            holder.imVideo.setImageResource(R.drawable.qnative_default);
        else
            Glide.with(con).load(video.getImg_url()).into(holder.imVideo);

        // Items already downloaded, and the default at position 0, hide the not-downloaded marker;
        // the progress-bar visibility set here is replaced at the end of the method.
        if (params.getBoolean("qnative_video" + video.getId() + "_downloaded", false) || position == 0) {
            holder.pBar.setVisibility(View.GONE);
            holder.imNotDownload.setVisibility(View.GONE);
        } else
            holder.imNotDownload.setVisibility(View.VISIBLE);


        holder.imVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on a downloaded item passes its id with the "qnative_theme" key and asks
                // the activity to change theme. For an item not yet downloaded, the download
                // starts when quranVideosDPresent holds false or nothing for it; when the flag is
                // true the tap does nothing, so a running download is not started twice.
                if (position != 0) {
                    if (params.getBoolean("qnative_video" + video.getId() + "_downloaded", false)) {
                        holder.pBar.setVisibility(View.GONE);
                        params.setInt(video.getId(), "qnative_theme");
                        ((listenQuran) con).changeTheme(false);

                    } else if (TempValues.quranVideosDPresent.get(video.getId()) != null && !TempValues.quranVideosDPresent.get(video.getId())) {
                        // An empty downloadingVideoPath counts as no usable storage and shows
                        // noStorageSpace instead; otherwise the task's target is that path with
                        // the id appended, e.g. id 7 appends "7".
                        if (!listenQuran.downloadingVideoPath.isEmpty()) {
                            // THREAD_POOL_EXECUTOR lets several downloads run at once instead of
                            // queueing on the serial executor that execute() uses from Honeycomb
                            // on.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                new DownloadVideoAsync(con, listenQuran.downloadingVideoPath + video.getId(), video).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                new DownloadVideoAsync(con, listenQuran.downloadingVideoPath + video.getId(), video).execute();
                            holder.pBar.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(con, con.getResources().getString(R.string.noStorageSpace), Toast.LENGTH_SHORT).show();
                            holder.pBar.setVisibility(View.GONE);
                        }
                    } else if (TempValues.quranVideosDPresent.get(video.getId()) == null) {
                        if (!listenQuran.downloadingVideoPath.isEmpty()) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                new DownloadVideoAsync(con, listenQuran.downloadingVideoPath + video.getId(), video).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                new DownloadVideoAsync(con, listenQuran.downloadingVideoPath + video.getId(), video).execute();
                            holder.pBar.setVisibility(View.VISIBLE);

                        } else {
                            Toast.makeText(con, con.getResources().getString(R.string.noStorageSpace), Toast.LENGTH_SHORT).show();
                            holder.pBar.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.pBar.setVisibility(View.GONE);
                    params.setInt(video.getId(), "qnative_theme");
                    ((listenQuran) con).changeTheme(false);
                }
            }
        });

        // The final progress-bar visibility depends only on the in-progress flag, so each rebind
        // after notifyDataSetChanged shows the bar for every video still downloading.
        if (TempValues.quranVideosDPresent.get(video.getId()) != null && TempValues.quranVideosDPresent.get(video.getId()) == true)
            holder.pBar.setVisibility(View.VISIBLE);
        else
            holder.pBar.setVisibility(View.GONE);

    }

    public void addVideo(Qnative_video video) {
        videos.add(video);
        notifyDataSetChanged();
    }

    public void addVideos(List<Qnative_video> video) {
        videos.addAll(video);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only rebinds a
     * holder at the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }



}
