/*
 * Binds one reciter list's tracks as rows that play on tap and carry a three-state download
 * control. A row click hands this adapter's list to listenQuran and plays the tapped index. The
 * download button calls download, which asks the activity about storage space and then starts a
 * DownloadSoundAsync. onBindViewHolder chooses the button state from two sources: a persisted flag
 * "qnative_<listId>_<trackId>" for finished downloads, and TempValues.quranSoundsDPresent plus
 * quranSoundsD for a running one. hideButtons turns that state into visibilities.
 */
package com.sylalor.now.mQuranNative.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.now.R;
import com.sylalor.now.activities.listenQuran;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.mQuranNative.DownloadSoundAsync;
import com.sylalor.now.mQuranNative.TempValues;
import com.sylalor.now.model.Reader_track;

import java.util.List;

public class track_adapter extends RecyclerView.Adapter<track_adapter.View_Holder> {

    private List<Reader_track> tracks;
    Context con;
    MuslimNowParameters params;
    String TAG = getClass().getSimpleName();


    public track_adapter(Context con, List<Reader_track> tracks) {
        super();
        this.tracks = tracks;
        this.con = con;
        params = new MuslimNowParameters(con);
    }

    public class View_Holder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        ImageView imDownloaded, imDownload, imStopDownload;
        RelativeLayout rlItem;
        ProgressBar progressSoundDownload;

        View_Holder(View view) {
            super(view);
            imDownload = (ImageView) view.findViewById(R.id.imDownload);
            imStopDownload = (ImageView) view.findViewById(R.id.imStopDownload);
            imDownloaded = (ImageView) view.findViewById(R.id.imDownloaded);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            rlItem = (RelativeLayout) view.findViewById(R.id.rlItem);
            progressSoundDownload = (ProgressBar) view.findViewById(R.id.progressSoundDownload);

        }
    }

    @Override
    public View_Holder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view=null;
        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A non-zero "qnative_theme" value picks the qnative_track_item2 layout, while 0, which is
        // also the default, picks qnative_track_item; the value is read again each time a holder
        // is created.
        if(params.getInt("qnative_theme",0)!=0)
            view = inflater.inflate(R.layout.qnative_track_item2, parent, false);
        else
              view = inflater.inflate(R.layout.qnative_track_item, parent, false);

        return new View_Holder(view);


    }

    @Override
    public void onBindViewHolder(final View_Holder holder, final int position) {

        final Reader_track track = tracks.get(position);

        // Even positions are transparent and odd ones get qnative_item_back0, giving alternating
        // row colours.
        if (position % 2 == 0)
            holder.rlItem.setBackgroundColor(con.getResources().getColor(R.color.transparent));
        else
            holder.rlItem.setBackgroundColor(con.getResources().getColor(R.color.qnative_item_back0));


        // Numbering is one-based: position 0 with title "X" shows "1-X".
        holder.txtTitle.setText((position + 1) + "-" + track.getTitle());

        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currenttracks is set to this list before playTrack gets the index, so the index
                // refers to these rows; playAuto is cleared for this manual start.
                listenQuran.currenttracks = tracks;
                listenQuran.playAuto = false;
                ((listenQuran) con).playTrack(position);
            }
        });


        holder.imDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UTils.isOnline(con)) {
                    try {
                        // A missing entry makes the unboxing throw NullPointerException, which the
                        // catch turns into a download, so a download starts when the flag is
                        // absent or false and nothing happens while it is true.
                        if (!TempValues.quranSoundsDPresent.get(track.getTrack_id()))
                            download(track);   // if not downloading
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        download(track);   // if not downloading
                    }
                } else
                    Toast.makeText(con, con.getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
            }
        });

        holder.imStopDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting the flag to false marks the track as not downloading, and state 0 brings
                // the download button back so a later tap can start it again.
                TempValues.quranSoundsDPresent.put(track.getTrack_id(), false);
                hideButtons(holder, 0);
            }
        });


        // First pass: the persisted flag alone chooses downloaded (2) or not downloaded (0).
        if (params.getBoolean("qnative_" + track.getList_id() + "_" + track.getTrack_id(), false)) {
            hideButtons(holder, 2);
            Log.d(TAG, "hide 2");
        } else {
            hideButtons(holder, 0);
            Log.d(TAG, "hide 0");
        }


        // downloading Progress
        if (TempValues.quranSoundsDPresent.get(track.getTrack_id()) != null && TempValues.quranSoundsDPresent.get(track.getTrack_id()) == true) {
            // quranSoundsD is read only while the in-progress flag is true; otherwise the bar
            // stays in the layout as INVISIBLE.
            holder.progressSoundDownload.setVisibility(View.VISIBLE);
            holder.progressSoundDownload.setProgress(TempValues.quranSoundsD.get(track.getTrack_id()));
            Log.d(TAG, "show progress" + position);
        } else {
            holder.progressSoundDownload.setVisibility(View.INVISIBLE);
            Log.d(TAG, "hide progress" + position);

        }


        // Second pass: below 100 with a running download gives the stop button (1), and at 100 the
        // persisted flag decides again. For example, progress 40 while downloading shows state 1,
        // and a bar at 100 shows state 2 once the flag is saved. When nothing is downloading, the
        // bar keeps the progress it last held.
        if (holder.progressSoundDownload.getProgress() != 100) {
            if (TempValues.quranSoundsDPresent.get(track.getTrack_id()) != null && TempValues.quranSoundsDPresent.get(track.getTrack_id()) == true) {
                hideButtons(holder, 1);
                Log.d(TAG, "hide 1");
            }

        } else {
            if (params.getBoolean("qnative_" + track.getList_id() + "_" + track.getTrack_id(), false)) {
                hideButtons(holder, 2);
                Log.d(TAG, "hide 2");
            } else {
                hideButtons(holder, 0);
                Log.d(TAG, "hide 0");

            }

        }

        // Radio tracks hide all three buttons after the states above, so no download control
        // appears for them.
        if (track.getList_id().matches("quran_radio_id")) {
            holder.imDownload.setVisibility(View.GONE);
            holder.imStopDownload.setVisibility(View.GONE);
            holder.imDownloaded.setVisibility(View.GONE);

        }
    }

    public void addTrack(Reader_track track) {
        tracks.add(track);
        notifyDataSetChanged();
    }

    public void addTracks(List<Reader_track> track) {
        tracks.addAll(track);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference instead of copying into it, so later addTrack calls change the
     * caller's list.
     */
    public void resetTracks(List<Reader_track> folders) {
        Log.d(TAG, String.valueOf(tracks.size()));
        tracks = folders;
        Log.d(TAG, String.valueOf(folders.size()));

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * State codes: 0 shows the download button, 1 the stop button and 2 the downloaded mark, each
     * hiding the other two; any other value changes nothing.
     */
    public void hideButtons(View_Holder holder, int dType) {

        switch (dType) {
            // not downloading
            case 0:
                holder.imDownload.setVisibility(View.VISIBLE);
                holder.imStopDownload.setVisibility(View.GONE);
                holder.imDownloaded.setVisibility(View.GONE);
                break;
            // downloading
            case 1:
                holder.imDownload.setVisibility(View.GONE);
                holder.imStopDownload.setVisibility(View.VISIBLE);
                holder.imDownloaded.setVisibility(View.GONE);
                break;
            // downloaded
            case 2:
                holder.imDownload.setVisibility(View.GONE);
                holder.imStopDownload.setVisibility(View.GONE);
                holder.imDownloaded.setVisibility(View.VISIBLE);
                break;


        }


    }

    // download sound
    public void download(Reader_track track) {

        // checkStorageSpaceSounds results 1 and 2 start the download, 3 does nothing, and any
        // other value shows noStorageSpace. The task gets downloadingSoundPath plus the track id
        // and ".mp3" (id "12" gives path + "12.mp3"), track.getUrl() as its execute argument, and
        // the current reciter list from TempValues.
        int storageSpace;
        storageSpace = ((listenQuran) con).checkStorageSpaceSounds();
        String url = listenQuran.downloadingSoundPath + track.getTrack_id() + ".mp3";
        switch (storageSpace) {
            case 1:
            case 2:
                DownloadSoundAsync downloadSoundAsync = new DownloadSoundAsync(con, url, track, TempValues.currentList);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    downloadSoundAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, track.getUrl());
                else
                    downloadSoundAsync.execute(track.getUrl());
                break;
            case 3:
                break;
            default:
                Toast.makeText(con, con.getResources().getString(R.string.noStorageSpace), Toast.LENGTH_LONG).show();

        }
    }


}
