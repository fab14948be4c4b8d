/*
 * Shows one row per zekr sound and lets the user play a downloaded file, stream it, or download
 * it. getView builds each row, shows the play icon when the stored file and saved sizes match, and
 * starts a 100 ms loop that copies download progress and the streaming choice from shared static
 * state onto the row. A tap on the icon or its layout goes to downloadOrPlay, which either plays a
 * complete local file through the hosting Azkar activity or starts an AzkarDownloadAsync into
 * internal or external storage. Azkar.tempPlayItem holds the streaming row, and the list size in
 * it means no row.
 */
package com.sylalor.now.AzkarUtils.AzkarSounds;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalor.now.AzkarUtils.TempValues.AzkarTempValues;
import com.sylalor.now.R;
import com.sylalor.now.activities.azkar.Azkar;
import com.sylalor.now.business.Music;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;

import java.io.File;
import java.util.List;

/**
 * The context must be an Azkar activity, since downloadOrPlay casts it to play, refresh the UI and
 * check storage.
 */
public class AzkarSoundsListAdapter extends BaseAdapter {
    Context con;
    String path;
    /**
     * Preference store that, for each sound file name, keeps the saved download path under name +
     * "_ZekrPath" and the saved size under name + "_ZekrSize".
     */
    MuslimNowParameters p;
    /**
     * Zero selects the first title font in setFonts, and any other value selects the second.
     */
    int locale;
    private List<AzkarSoundsModel> allAzkarSounds;

    public AzkarSoundsListAdapter(Context con, List<AzkarSoundsModel> allAzkarSounds, String path, int locale) {
        this.allAzkarSounds = allAzkarSounds;
        this.con = con;
        this.path = path;
        this.locale = locale;
        p = new MuslimNowParameters(con);
    }

    @Override
    public int getCount() {
        return this.allAzkarSounds.size();
    }

    @Override
    public AzkarSoundsModel getItem(int position) {
        return this.allAzkarSounds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the order of the list.
        return position;
    }

    /**
     * A new row is inflated on every call, so each call also posts its own progress loop bound to
     * that row's views. AzkarTempValues.soundsDownload and soundsDownloadPresent must hold an
     * entry at this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View rowView;
        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = inflater.inflate(R.layout.azkar_list_one_zekr_sound, parent, false);
        final AzkarSoundsModel zekr = allAzkarSounds.get(position);
        TextView textTitle = (TextView) rowView.findViewById(R.id.textSoundTitle);
        setFonts(textTitle);
        final ImageView imageSoundDownload;
        imageSoundDownload = (ImageView) rowView.findViewById(R.id.imageSoundDownload);
        final CheckBox imageSoundStream;
        imageSoundStream = (CheckBox) rowView.findViewById(R.id.imageSoundStream);
        // The file counts as downloaded only if it exists and its length, the saved size (read
        // with default 0) and the model's size are all equal.
        File azanMp3 = new File(p.getString(allAzkarSounds.get(position).getFileName() + "_ZekrPath"));
        if (
                azanMp3.exists() && azanMp3.length() == p.getLoong(allAzkarSounds.get(position).getFileName() + "_ZekrSize", 0) && allAzkarSounds.get(position).getSize() == p.getLoong(allAzkarSounds.get(position).getFileName() + "_ZekrSize", 0)
                ) {
            imageSoundDownload.setImageResource(R.drawable.azkar_play);
            // A local copy makes streaming needless, so the stream toggle is hidden.
            imageSoundStream.setVisibility(View.GONE);
        }
        imageSoundStream.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The row is claimed at once, while the online check and playback wait 100 ms
                    // on a Handler bound to the thread running getView.
                    Azkar.tempPlayItem = position;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (UTils.isOnline(con)) {
                                Log.d("online", zekr.getFileName() + ".mp3");
                                Music.stop_1(con);
                                Music.stop_2(con);
                                Music.playAzanOnline(con, zekr.getMediaUrl());
                                Azkar.tempPlayItem = position;
                            } else {
                                // Offline: the box is unchecked and tempPlayItem gets the no-row
                                // value (with 5 sounds, 5, one past the last index). Then all
                                // playback is stopped and the list redrawn before the user is
                                // told.
                                imageSoundStream.setChecked(false);
                                Azkar.tempPlayItem = allAzkarSounds.size();
                                Music.stop_1(con);
                                Music.stop_2(con);
                                Music.stopAzanOnline();
                                notifyDataSetChanged();
                                Toast.makeText(con, con.getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
                            }
                        }
                    }, 100);
                } else if (Azkar.tempPlayItem == position) {
                    Azkar.tempPlayItem = allAzkarSounds.size();
                    Music.stop_1(con);
                    Music.stop_2(con);
                    Music.stopAzanOnline();
                }
            }
        });
        final ProgressBar progressSoundDownload;
        progressSoundDownload = (ProgressBar) rowView.findViewById(R.id.progressSoundDownload);
        //Set the current state of the Download
        progressSoundDownload.setProgress(AzkarTempValues.soundsDownload.get(position));
        final Handler updateProgressHandler = new Handler();
        final Runnable updateProgressRunnable;
        updateProgressRunnable = new Runnable() {
            public void run() {
                // A row the list no longer shows has no parent, which ends this row's loop.
                if (rowView.getParent() == null) {
                    return;
                }
                //Update the UI
                progressSoundDownload.setProgress(AzkarTempValues.soundsDownload.get(position));
                if (AzkarTempValues.soundsDownloadPresent.get(position)) {
                    progressSoundDownload.setVisibility(View.VISIBLE);
                } else {
                    progressSoundDownload.setVisibility(View.INVISIBLE);
                }
                // The runnable posts itself again every 100 ms while progress is below 100 and the
                // row is in the list. Only exactly 100 switches the icon to play and ends the loop.
                if (!(progressSoundDownload.getProgress() == 100)) {
                    updateProgressHandler.postDelayed(this, 100);
                } else {
                    imageSoundDownload.setImageResource(R.drawable.azkar_play);
                    updateProgressHandler.removeCallbacks(this);
                }
                // Syncs the checkbox with Azkar.tempPlayItem on every tick. setChecked fires the
                // listener only when the state changes, so a flip here can start or stop streaming.
                if (Azkar.tempPlayItem == position) {
                    imageSoundStream.setChecked(true);
                } else {
                    imageSoundStream.setChecked(false);
                }
            }
        };
        updateProgressHandler.postDelayed(updateProgressRunnable, 100);
        progressSoundDownload.getProgressDrawable().setColorFilter(Color.parseColor("#80470d"), PorterDuff.Mode.SRC_IN);
        // Titles read as a 1-based number, then title and performer joined by dashes. For example,
        // position 0 gives "1-" followed by the title, "-" and the performer.
        textTitle.setText((position + 1) + "-" + zekr.getTitle() + "-" + zekr.getPerformer());
        imageSoundDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                downloadOrPlay(position, progressSoundDownload, imageSoundDownload, imageSoundStream);
            }
        });
        // The icon and the layout around it run the same action, so either one works as the tap
        // target.
        final RelativeLayout rlDownload = (RelativeLayout) rowView.findViewById(R.id.rlDownload);
        rlDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                downloadOrPlay(position, progressSoundDownload, imageSoundDownload, imageSoundStream);
            }
        });
        return rowView;
    }

    /**
     * Loads the typeface from assets on every call, so once for each row built.
     */
    private void setFonts(TextView tv) {
        Typeface type;
        if (locale == 0) {
            type = Typeface.createFromAsset(con.getAssets(), "fonts/GE SS Two Medium.otf");
        } else {
            type = Typeface.createFromAsset(con.getAssets(), "fonts/GOTHICB.TTF");
        }
        tv.setTypeface(type);
    }

    /**
     * Order of checks: a complete local file plays. Otherwise a download starts only when none is
     * flagged for this row and the device is online. If one is already flagged, the tap clears
     * that flag, and the row's loop then hides its bar.
     */
    public void downloadOrPlay(int position, ProgressBar progressSoundDownload, ImageView imageSoundDownload, CheckBox imageSoundStream) {
        //At the start always check if the zekr is downloaded
        File azanMp3 = new File(p.getString(allAzkarSounds.get(position).getFileName() + "_ZekrPath"));
        // Unlike getView, this test compares the file length with the model's size only, not with
        // the saved size.
        if (azanMp3.exists() && azanMp3.length() == allAzkarSounds.get(position).getSize()) {
            ((Azkar) con).mediaPlayer(p.getString(allAzkarSounds.get(position).getFileName() + "_ZekrPath"), (allAzkarSounds.get(position).getTitle() + "-" + allAzkarSounds.get(position).getPerformer()));
            ((Azkar) con).updateUI();
        } else if (!AzkarTempValues.soundsDownloadPresent.get(position)) {
            //Download from the Internet
            if (UTils.isOnline(con)) {

                // The storage code picks the target: 1 is the internal files directory, 2 the
                // external files directory, 3 does nothing, and any other value reports no space.
                int StorageCase = ((Azkar) con).checkStorageSpace();
                if (!AzkarTempValues.soundsDownloadPresent.get(position)) {
                    AzkarDownloadAsync strings = null;
                    switch (StorageCase) {
                        // Case 1 falls through into case 2 so both share the start code, and
                        // StorageCase chooses the folder inside it.
                        case 1:
                            //Internal
                        case 2:
                            //External
                            if (StorageCase == 1) {
                                String outputPath = con.getFilesDir().toString() + "/Muslim Now/AzkarSounds/" + allAzkarSounds.get(position).getFileName();
                                strings = new AzkarDownloadAsync(progressSoundDownload, imageSoundDownload, imageSoundStream, position, con, outputPath);
                            } else {
                                String outputPath = con.getExternalFilesDir(null).toString() + "/Muslim Now/AzkarSounds/" + allAzkarSounds.get(position).getFileName();
                                strings = new AzkarDownloadAsync(progressSoundDownload, imageSoundDownload, imageSoundStream, position, con, outputPath);

                            }
                            // On API 11 and later AsyncTask.execute runs tasks one after another,
                            // so the thread pool executor lets downloads for several rows run at
                            // the same time.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                strings.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, allAzkarSounds.get(position).getMediaUrl());
                            } else {
                                strings.execute(allAzkarSounds.get(position).getMediaUrl());
                            }


                            break;
                        case 3:
                            break;
                        default:
                            Toast.makeText(con, con.getResources().getString(R.string.noStorageSpace), Toast.LENGTH_LONG).show();
                            break;
                    }
                } else {
                    AzkarTempValues.soundsDownloadPresent.set(position, false);
                }

            } else {
                Toast.makeText(con, con.getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
            }
        } else {
            AzkarTempValues.soundsDownloadPresent.set(position, false);
        }
    }
}
