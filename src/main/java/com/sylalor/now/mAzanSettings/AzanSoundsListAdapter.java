/*
 * Backs the azan sound picker list, one row per Azans_Local, and links each row to shared static
 * state in SettingsAzan. getView builds a row and uses the file at the saved path and the sizes
 * stored in MuslimNowParameters to decide whether the sound is ready, outdated or missing. It then
 * wires selecting, previewing, downloading and, when online, polling of download progress.
 * Selecting writes the chosen sound into SettingsAzan.azanSettings at index, saves and closes the
 * dialog, while downloads go through AzanDownloadAsync into a folder chosen by checkStorageSpace.
 * tempPlayItem, soundsDownload and soundsDownloadPresent are read and written by row position, so
 * the two lists must be at least as long as allAzanSounds.
 */
package com.sylalor.now.mAzanSettings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalor.now.R;
import com.sylalor.now.activities.SettingsAzan;
import com.sylalor.now.business.Music;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.mAzanSettings.Utils.ScrollTextView;
import com.sylalor.now.mAzanSettings.model.Azans_Local;

import java.io.File;
import java.util.List;

public class AzanSoundsListAdapter extends BaseAdapter {
    Context con;
    private List<Azans_Local> allAzanSounds;
    MuslimNowParameters parameters;
    /**
     * Position in SettingsAzan.azanSettings that this adapter reads to mark the current sound and
     * writes when a sound is picked.
     */
    int index;
    /**
     * Receives an empty message with what 0 from checkStorageSpace when storage permissions are
     * missing on Android 6.0 and later.
     */
    Handler handlerGrantExternal;
    /**
     * When true, every row starts a loop that reads its download progress from
     * SettingsAzan.soundsDownload.
     */
    boolean online;

    public AzanSoundsListAdapter(Context con, List<Azans_Local> postChannels, int index, Handler handlerGrantExternal,
                                 boolean online) {
        this.allAzanSounds = postChannels;
        this.con = con;
        // Read with keys built from the object id: objectId + "_Path" for the local file and
        // objectId + "_AzanSize" for the size recorded for it, with 0 as the default.
        parameters = new MuslimNowParameters(con);
        this.index = index;
        this.handlerGrantExternal = handlerGrantExternal;
        this.online = online;
    }

    @Override
    public int getCount() {
        return allAzanSounds.size();
    }

    @Override
    public Azans_Local getItem(int position) {
        return allAzanSounds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id shifts when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflaterb = (LayoutInflater) con
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        {

            // A new row is inflated on every call and the recycled view is ignored, so each call
            // attaches fresh listeners and, when online, starts a fresh polling loop.
            View rowSelect = inflaterb.inflate(
                    R.layout.set_azan_list_one_azan, parent, false);

            final RelativeLayout layout = (RelativeLayout) rowSelect.findViewById(R.id.singleRelative);
            final Azans_Local azan = allAzanSounds.get(position);
            final TextView textSoundTitle = (TextView) rowSelect.findViewById(R.id.textSoundTitle);
            final TextView textDownloads = (TextView) rowSelect.findViewById(R.id.textDownloads);
            final ImageView imageSoundDownload = (ImageView) rowSelect.findViewById(R.id.imageSoundDownload);
            final ImageView downloadLogo = (ImageView) rowSelect.findViewById(R.id.downloadLogo);

            final CheckBox imageSoundPreview = (CheckBox) rowSelect.findViewById(R.id.imageSoundPreview);

            final RadioButton radioSelectAzan = (RadioButton) rowSelect.findViewById(R.id.radioSelectAzan);

            // A negative download count is used throughout getView for the bundled sounds, which
            // have no counter, so both the count and its logo are hidden.
            if (azan.getDownloads() < 0) {
                textDownloads.setVisibility(View.GONE);
                downloadLogo.setVisibility(View.GONE);
            } else {
                // Integer division truncates, so 2,500,000 shows as 2kk, 45,678 as 45k, and 999
                // stays 999.
                if (azan.getDownloads() > 999999)
                    textDownloads.setText(azan.getDownloads() / 1000000 + "kk");
                else if (azan.getDownloads() > 999)
                    textDownloads.setText(azan.getDownloads() / 1000 + "k");
                else textDownloads.setText(Long.toString(azan.getDownloads()));
            }

            // This is set before the listener below is attached, so restoring the current choice
            // does not rerun the save logic. matches() is a full regular expression match of the
            // stored id against this object id.
            if (SettingsAzan.azanSettings.get(index).azanSound.matches(azan.getObjectId())) {
                radioSelectAzan.setChecked(true);
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the row checks an enabled radio, which runs its listener. A
                    // disabled radio means the sound still needs downloading.
                    if (!radioSelectAzan.isChecked() && radioSelectAzan.isEnabled())
                        radioSelectAzan.setChecked(true);
                    else if (!radioSelectAzan.isEnabled())
                        Toast.makeText(con, con.getResources().getString(R.string.pleaseDownload), Toast.LENGTH_LONG).show();
                }
            });

            radioSelectAzan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the checked transition acts; unchecking never changes the settings.
                    if (isChecked) {
                        if (con instanceof SettingsAzan) {
                            SettingsAzan.azanSettings.get(index).azanSound = azan.getObjectId();
                            // This is the same stored path that builds the file checked further
                            // down.
                            SettingsAzan.azanSettings.get(index).path = parameters.getString(azan.getObjectId() + "_Path");
                            SettingsAzan.azanSettings.get(index).azanTitleAr = azan.getTitleAr();
                            Log.d("azan " + index, SettingsAzan.azanSettings.get(index).azanTitleAr);
                            SettingsAzan.azanSettings.get(index).azanTitleEn = azan.getTitleEn();
                            SettingsAzan.azanSettings.get(index).azanTitleFr = azan.getTitleFr();
                            SettingsAzan.azanSettings.get(index).timeSegmants = getListToArray(azan.getTimeSegmants());
                            ((SettingsAzan) con).saveSettings();
                            // Redraws the rows so the radio reflects the new choice before the
                            // dialog closes.
                            notifyDataSetChanged();
                            SettingsAzan.azanSoundPlaylistDialog.dismiss();
                        }
                    }
                }
            });

            // Together with the stored size, this file decides which of the row states below
            // applies.
            final File file = new File(parameters.getString(azan.getObjectId() + "_Path"));

            Log.d("size", Long.toString(file.length()));
            Log.d("size1", Long.toString(parameters.getLoong(azan.getObjectId() + "_AzanSize", 0)));

            // There are four states. If the file length matches the stored size and the server
            // size does too, the sound is ready. If the file matches but the server size differs,
            // the update icon shows and the sound stays selectable. A negative download count
            // means a bundled sound that is selectable. Anything else shows the download icon and
            // disables the radio. With no file and a stored size of 0, the row falls to the last
            // branch unless downloads is negative.
            if (file.exists() && file.length() == parameters.getLoong(azan.getObjectId() + "_AzanSize", 0)
                    && azan.getFileSize() == parameters.getLoong(azan.getObjectId() + "_AzanSize", 0)) {
                Log.d("exist", Long.toString(parameters.getLoong(azan.getObjectId() + "_AzanSize", 0)));
                imageSoundDownload.setVisibility(View.GONE);
                radioSelectAzan.setEnabled(true);
            } else if (file.exists() && file.length() == parameters.getLoong(azan.getObjectId() + "_AzanSize", 0)
                    && azan.getFileSize() != parameters.getLoong(azan.getObjectId() + "_AzanSize", 0)) {
                Log.d("update", Long.toString(parameters.getLoong(azan.getObjectId() + "_AzanSize", 0)));
                imageSoundDownload.setVisibility(View.VISIBLE);
                imageSoundDownload.setImageResource(R.drawable.set_azan_test_update);
                radioSelectAzan.setEnabled(true);
            } else if (azan.getDownloads() < 0) {
                imageSoundDownload.setVisibility(View.GONE);
                radioSelectAzan.setEnabled(true);
            } else {
                Log.d("notExist", Long.toString(parameters.getLoong(azan.getObjectId() + "_AzanSize", 0)));
                imageSoundDownload.setVisibility(View.VISIBLE);
                radioSelectAzan.setEnabled(false);
            }

            final ProgressBar progressSoundDownload = (ProgressBar) rowSelect.findViewById(R.id.progressSoundDownload);
            if (online) {
                // Shows the current progress at once, because the loop below first runs after 500
                // ms.
                progressSoundDownload.setProgress(SettingsAzan.soundsDownload.get(position));

                // Refreshes this row's progress bar every 500 ms from SettingsAzan.soundsDownload.
                // Polling stops when the progress reaches 100, when the playlist dialog is null or
                // when this row is no longer attached to a window.
                // The download count text is refreshed at 100.
                final Handler updateProgressHandler = new Handler();
                Runnable updateProgress;
                updateProgressHandler.postDelayed(updateProgress = new Runnable() {
                    @Override
                    public void run() {
                        if (SettingsAzan.azanSoundPlaylistDialog != null && progressSoundDownload.getWindowToken() != null) {
                            progressSoundDownload.setProgress(SettingsAzan.soundsDownload.get(position));

                            // Visibility follows soundsDownloadPresent, so clearing that flag from
                            // the download button hides the bar on the next tick.
                            if (SettingsAzan.soundsDownloadPresent.get(position))
                                progressSoundDownload.setVisibility(View.VISIBLE);
                            else progressSoundDownload.setVisibility(View.INVISIBLE);

                            if (progressSoundDownload.getProgress() != 100)
                                updateProgressHandler.postDelayed(this, 500);
                            else {
                                if (azan.getDownloads() > 999999)
                                    textDownloads.setText(azan.getDownloads() / 1000000 + "kk");
                                else if (azan.getDownloads() > 999)
                                    textDownloads.setText(azan.getDownloads() / 1000 + "k");
                                else textDownloads.setText(Long.toString(azan.getDownloads()));
                                updateProgressHandler.removeCallbacks(this);
                            }
                        } else {
                            updateProgressHandler.removeCallbacks(this);
                        }
                    }
                }, 500);
            }

            // Language 0 uses the Arabic title right-aligned, 2 the French title, and any other
            // value the English title. The text is the 1-based number plus the title, so position
            // 2 gives "3 - " followed by the title.
            final boolean isArabic;
            final String text;
            if (parameters.getInt("language", 0) == 2) {
                text = position + 1 + " - " + azan.getTitleFr();
                textSoundTitle.setText(text);
                textSoundTitle.setGravity(Gravity.LEFT);
                isArabic = false;
            } else if (parameters.getInt("language", 0) == 0) {
                text = position + 1 + " - " + azan.getTitleAr();
                textSoundTitle.setText(text);
                textSoundTitle.setGravity(Gravity.RIGHT);
                isArabic = true;
            } else {
                text = position + 1 + " - " + azan.getTitleEn();
                textSoundTitle.setText(text);
                textSoundTitle.setGravity(Gravity.LEFT);
                isArabic = false;
            }

            final RelativeLayout relativeLayout = (RelativeLayout) rowSelect.findViewById(R.id.relativeScroll);
            // Posted so it runs after layout, when getMeasuredWidth gives the container's real
            // width instead of the 0 of an unmeasured view.
            relativeLayout.post(new Runnable() {
                @Override
                public void run() {
                    new ScrollTextView().animateTextView(
                            textSoundTitle,
                            relativeLayout.getMeasuredWidth(),
                            isArabic, 10, text);

                }
            });
            textSoundTitle.setSelected(true);

            // Set before the listener is attached, so redraws after notifyDataSetChanged do not
            // restart playback.
            if (SettingsAzan.tempPlayItem == position) {
                imageSoundPreview.setChecked(true);
                Log.d("tempPlayItem", Integer.toString(SettingsAzan.tempPlayItem));
            } else {
                imageSoundPreview.setChecked(false);
            }

            imageSoundPreview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (con instanceof SettingsAzan) {
                        if (isChecked) {
                            // Playback starts 100 ms after the tap.
                            Handler delayHandler = new Handler();
                            delayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Music.stop_2(con);
                                    // Marks this row as the playing one. notifyDataSetChanged then
                                    // redraws every row, which unchecks the previous row.
                                    SettingsAzan.tempPlayItem = position;
                                    notifyDataSetChanged();
                                    // A local file plays only if its length matches the stored
                                    // size. The server size is not compared here, so a file shown
                                    // with the update icon still plays.
                                    if (file.exists() && file.length() == parameters.getLoong(azan.getObjectId() + "_AzanSize", 0)) {

                                        Log.d("offline", parameters.getString(azan.getObjectId() + "_Path"));
                                        Music.playAzan(con, parameters.getString(azan.getObjectId() + "_Path"), false, false);
                                    } else if (azan.getDownloads() < 0) {
                                        // Bundled sounds map by object id to raw resources. Any
                                        // other id with negative downloads plays nothing.
                                        if (azan.getObjectId().matches("defaultFagr")) {
                                            Music.stop_2(con);
                                            Music.stopAzanOnline();
                                            Music.play1(con, R.raw.fagr_2010_afasy, false);
                                        } else if (azan.getObjectId().matches("defaultMashary")) {
                                            Music.stop_2(con);
                                            Music.stopAzanOnline();
                                            Music.play1(con, R.raw.mashary, false);
                                        }
                                    } else {
                                        if (UTils.isOnline(con)) {
                                            Log.d("online", azan.getObjectId() + ".mp3");
                                            Music.stop_1(con);
                                            Music.stop_2(con);
                                            Music.playAzanOnline(con, azan.getMediaUrl());
                                        } else {
                                            // Unchecking here re-enters this listener's unchecked
                                            // branch before the following lines run.
                                            imageSoundPreview.setChecked(false);
                                            // allAzanSounds.size() is one past the last position,
                                            // so no row shows as playing.
                                            SettingsAzan.tempPlayItem = allAzanSounds.size();
                                            Music.stop_1(con);
                                            Music.stop_2(con);
                                            Music.stopAzanOnline();
                                            notifyDataSetChanged();
                                            Toast.makeText(con, con.getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }, 100);
                        } else {
                            // This branch stops stop_1 and the online stream but does not call
                            // stop_2.
                            SettingsAzan.tempPlayItem = allAzanSounds.size();
                            Music.stop_1(con);
                            Music.stopAzanOnline();
                        }
                    }
                }
            });

            imageSoundDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UTils.isOnline(con)) {
                        if (con instanceof SettingsAzan) {
                            // On code 3, checkStorageSpace has already sent the permission
                            // message, so the matching branch below does nothing.
                            int internetSpace = checkStorageSpace();
                            // A row with no download present starts one. Pressing again while one
                            // is present only clears the flag, which the polling loop uses to hide
                            // the bar.
                            if (!SettingsAzan.soundsDownloadPresent.get(position)) {
                                if (internetSpace == 1 || internetSpace == 2) {

                                    AzanDownloadAsync downloadAsync = null;
                                    if (internetSpace == 1) {
                                        // Code 1 saves to <internal files dir>/Muslim
                                        // Now/AzanSounds/<objectId>.mp3, and code 2 uses the same
                                        // layout under the app-specific external dir.
                                        String fullPath = con.getFilesDir().toString() + "/Muslim Now/AzanSounds/" + allAzanSounds.get(position).getObjectId() + ".mp3";
                                        downloadAsync = new AzanDownloadAsync(progressSoundDownload, imageSoundDownload,
                                                radioSelectAzan, position, con, fullPath);
                                    } else if (internetSpace == 2) {
                                        String fullPath = con.getExternalFilesDir(null).toString() + "/Muslim Now/AzanSounds/" + allAzanSounds.get(position).getObjectId() + ".mp3";

                                        downloadAsync = new AzanDownloadAsync(progressSoundDownload, imageSoundDownload,
                                                radioSelectAzan, position, con, fullPath);
                                    }
                                    // From Honeycomb on, execute() runs tasks one at a time, so
                                    // the thread pool executor is used to let several downloads
                                    // run at once.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                        downloadAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, azan.getMediaUrl());
                                    else
                                        downloadAsync.execute(azan.getMediaUrl());
                                } else if (internetSpace == 3) {

                                } else {
                                    Toast.makeText(con, con.getResources().getString(R.string.noStorageSpace),
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                SettingsAzan.soundsDownloadPresent.set(position, false);
                            }
                        }
                    } else {
                        Toast.makeText(con, con.getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
                    }
                }
            });

            view = rowSelect;
        }

        return view;
    }

    public int[] getListToArray(List<Integer> integerList) {
        // Unboxes each Integer in order. An empty list gives an empty array, and a null element
        // throws NullPointerException.
        int[] timeSegmants = new int[integerList.size()];
        for (int i = 0; i < integerList.size(); i++) {
            timeSegmants[i] = integerList.get(i);
        }
        return timeSegmants;
    }

    // Returns 1 for internal storage, 2 for external storage, 3 when storage permission
    // has to be requested first, 0 when there is not enough space.
    private int checkStorageSpace() {
        // The free bytes of the internal files dir are compared with 10 * 1024 = 10,240. For
        // example, 8,000 free bytes falls through to the external checks.
        File intFile = new File(con.getFilesDir().getAbsoluteFile().toString());

        long internetSpace = intFile.getFreeSpace();
        Log.d("free space Internal", Long.toString(internetSpace));

        if (internetSpace > 10 * 1024) {
            return 1;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Both permissions must be granted. The casts require con to be an Activity on
                // this path.
                if (UTils.permissionCheck((Activity) con, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        UTils.permissionCheck((Activity) con, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    File extFile = new File(con.getExternalFilesDir(null).toString());
                    internetSpace = extFile.getFreeSpace();
                    Log.d("free space External", Long.toString(internetSpace));
                    if (internetSpace > 10 * 1024) {
                        return 2;
                    }
                    return 0;
                } else {
                    handlerGrantExternal.sendEmptyMessage(0);
                    return 3;
                }
            } else {
                // Before Android 6.0, permissions are granted at install, so external space is
                // checked directly.
                File extFile = new File(con.getExternalFilesDir(null).toString());
                internetSpace = extFile.getFreeSpace();
                Log.d("free space External", Long.toString(internetSpace));
                if (internetSpace > 10 * 1024) {
                    return 2;
                }
                return 0;
            }
        }
    }

}
