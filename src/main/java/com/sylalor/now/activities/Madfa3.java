/*
 * Runs the Madfa3 alert screen. On first visit it unpacks the archive stored under "Madfa3_path"
 * into internal or external app storage. It then reads Madfa3Data.json to build sound and image
 * lists. The sounds fill a spinner whose choice is saved and played as a preview through Music,
 * and both lists are also saved as JSON strings in the parameters. afterView calls checkExtracted,
 * which either extracts in the background or calls hideProgress directly; hideProgress then calls
 * parseData on the UI thread. Playback is stopped when the user goes back and in onStop.
 */
package com.sylalor.now.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.adsmob.InterstitialAdManager;
import com.sylalor.now.business.Music;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.TempValues;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.mMs7aratyUtils.FileDecompress;
import com.sylalor.now.mMs7aratyUtils.Ms7aratyImage;
import com.sylalor.now.mMs7aratyUtils.Ms7aratySound;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_madfa3)
public class Madfa3 extends Activity {

    public static final String TAG = "Madfa3";
    public MuslimNowApp app;
    String extractPath;
    ProgressDialog pd;
    List<Ms7aratyImage> madfa3Images = new ArrayList<>();
    List<Ms7aratySound> madfa3Sounds = new ArrayList<>();
    /**
     * Spinner titles, kept index-aligned with madfa3Sounds so a spinner position picks the
     * matching sound.
     */
    List<String> soundsList = new ArrayList<>();
    JSONObject madfa3JSONObject;
    JSONArray madfa3ImagesJSON, madfa3SoundsJSON;
    /**
     * Index read from "language"; 0 selects the Arabic titles and the custom font.
     */
    int language;
    Typeface fontPrimary;
    @ViewById
    ImageView imBack;
    @ViewById
    TextView txtSetting, txtSoundTitle, textView53, txtTitle;
    @ViewById
    Spinner spnSound;
    @ViewById
    CheckBox checkEnable;
    String jsonFile;
    /**
     * Static, so it is shared by every instance and replaced in each onCreate; the spinner
     * listener reads it when it fires.
     */
    public static MuslimNowParameters p;

    @Click(R.id.txtSetting)
    void imgSettings() {
        startActivity(new Intent(this, Settings_.class));
    }


    @CheckedChange(R.id.checkEnable)
    void checkEnable(CompoundButton view, boolean alert) {
        // Saved under "Madfa3_alert"; afterView restores the checkbox from the same key.
        p.setBoolean(alert, "Madfa3_alert");

    }

    @Click(R.id.imBack)
    void imBack() {
        super.onBackPressed();
        Music.stop_1(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Music.stop_1(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Music.stop_1(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        p = new MuslimNowParameters(this);
        // Marks the "Madfa3" flag each time the screen is created.
        p.setBoolean(true,
                "Madfa3");
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        app = (MuslimNowApp) getApplication();
        app.reportScreen("Madfa3");
        UTils.changeLocale(this, getResources().getStringArray(R.array.languages_tag)[p.getInt(
                "language", 0)]);
        language = p.getInt("language", 0);
        pd = new ProgressDialog(this);
        pd.isIndeterminate();
        pd.setCancelable(false);

        pd.setTitle(R.string.please_wait_);
        InterstitialAdManager.showAd(this);

    }

    @AfterViews
    void afterView() {
        checkExtracted();
        changeLocaleFonts();
        checkEnable.setChecked(p.getBoolean(
                "Madfa3_alert", false));
    }

    public void changeLocaleFonts() {
        // Only language 0 loads the asset font; other languages keep the fonts from the layout.
        if (language == 0) {
            fontPrimary = Typeface.createFromAsset(this.getAssets(),
                    "fonts/GE SS Two Medium.otf");
            txtTitle.setTypeface(fontPrimary);
            txtSoundTitle.setTypeface(fontPrimary);
            txtSetting.setTypeface(fontPrimary);
            textView53.setTypeface(fontPrimary);

        }
    }

    /**
     * checkStorageSpace codes: 1 extracts into the internal files folder, 2 into the external app
     * folder, 3 only dismisses the dialog, and anything else also warns about space. In cases 3
     * and other, parseData is never reached, so the spinner stays empty.
     */
    private void checkExtracted() {
        Log.d("Madfa3Data", "loading");
        if (!isFinishing()) {
            pd.show();
        }
        if (!p.getBoolean(
                "Madfa3DataExtracted", false)) {
            int i = UTils.checkStorageSpace(this, 0);
            if (i == 1) {
                extractPath = getFilesDir().toString() + "/Prayer Now/";
                File dir = new File(extractPath);
                // The target folder must exist before unzipping into it.
                dir.mkdirs();
                decompressFile(extractPath);
            } else if (i == 2) {
                extractPath = getExternalFilesDir(null).toString() + "/Prayer Now/";
                File dir = new File(extractPath);
                dir.mkdirs();
                decompressFile(extractPath);
            } else if (i == 3) {
                pd.dismiss();
            } else {
                Toast.makeText(this, getResources().getString(R.string.noStorageSpace), Toast.LENGTH_LONG).show();
                pd.dismiss();
            }
            // The default path is stored right away, before the background extraction finishes; on
            // success it is written again with the same value.
            p.setString(extractPath + "Madfa3",
                    "Madfa3_DefaultPath");
        } else {
            hideProgress(true);
        }
    }


    /**
     * Unzips the archive at "Madfa3_path" on a background thread. Only success sets the extracted
     * flag and clears TempValues.extracting[1], so a failure is retried on the next visit.
     */
    @Background
    public void decompressFile(String extractPath) {
        FileDecompress fileDecompress = new
                FileDecompress(p.getString(
                "Madfa3_path"), extractPath);
        if (fileDecompress.unzip()) {
            p.setBoolean(true, "Madfa3DataExtracted");
            Log.d("extracted", extractPath);
            p.setString(extractPath + "Madfa3", "Madfa3_DefaultPath");
            TempValues.extracting[1] = false;
            hideProgress(true);
        } else {
            hideProgress(false);
        }


    }


    @UiThread
    public void hideProgress(boolean extracted) {
        // Parsing runs even after a failed extraction. In that case the screen then closes through
        // Activity's own onBackPressed, so the override's Music.stop_1 is skipped here and left to
        // onStop.
        pd.dismiss();
        parseData();
        if (!extracted) {
            Toast.makeText(this, getResources().getString(R.string.noStorageSpace), Toast.LENGTH_LONG).show();
            super.onBackPressed();
        }
    }

    public String loadJSON() {
        // The stored default path already ends in "Madfa3", so the file is read from ".../Prayer
        // Now/Madfa3/Madfa3Data.json".
        String path = p.getString("Madfa3_DefaultPath") + "/Madfa3Data.json";
        String json;
        try {
            InputStream is = new FileInputStream(new File(path));
            // The buffer is sized by available() and filled by one read, then decoded as UTF-8; an
            // I/O error is reported and returns null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            app.reportException(ex);
            return null;
        }
        Log.d("jsooon", json);
        return json;
    }

    /**
     * Expects a "sounds" array of objects with id, titleAr, titleEn and path, and an "images"
     * array with id and path; language picks which title goes into the spinner.
     */
    public void parseData() {
        try {
            madfa3JSONObject = new JSONObject(loadJSON());
            madfa3SoundsJSON = madfa3JSONObject.getJSONArray("sounds");
            for (int s = 0; s < madfa3SoundsJSON.length(); s++) {
                JSONObject sound = madfa3SoundsJSON.getJSONObject(s);
                int id = sound.getInt("id");
                String titleAr = sound.getString("titleAr");
                Log.d("titAr" + s, titleAr);
                String titleEn = sound.getString("titleEn");
                Log.d("titEn" + s, titleEn);
                if (language == 0) {
                    soundsList.add(titleAr);
                } else {
                    soundsList.add(titleEn);
                }
                String path = sound.getString("path");
                Log.d("path" + s, path);
                madfa3Sounds.add(new Ms7aratySound(id, path, titleAr, titleEn));
                Log.d("jsooon", madfa3Sounds.get(s).getPath());
            }
            // Inserted after the loop, so the random entry sits at index 0 and the real sounds
            // shift to 1..n; with 3 sounds, positions 1–3 are real and 0 is random.
            madfa3Sounds.add(0, new Ms7aratySound(-1, "", getResources().getString(R.string.random), getResources().getString(R.string.random)));

            if (language == 0) {
                soundsList.add(0, madfa3Sounds.get(0).getTitleAr());
            } else {
                soundsList.add(0, madfa3Sounds.get(0).getTitleEn());
            }
            // The spinner is filled before the images are parsed, so a failure in the images still
            // leaves the sounds selectable.
            setSpinner();

            madfa3ImagesJSON = madfa3JSONObject.getJSONArray("images");
            for (int i = 0; i < madfa3ImagesJSON.length(); i++) {
                JSONObject image = madfa3ImagesJSON.getJSONObject(i);
                int id = image.getInt("id");
                String path = image.getString("path");
                Log.d("pathi" + i, path);
                madfa3Images.add(new Ms7aratyImage(id, path));
                Log.d("jsooon", madfa3Images.get(i).getPath());
            }
            // Both lists are saved only when parsing got through without an exception.
            saveListImagess(madfa3Images, "Madfa3_Images");
            saveListSounds(madfa3Sounds, "Madfa3_Sounds");

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setSpinner() {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, soundsList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSound.setAdapter(spinnerArrayAdapter);
        firstTimeIntialSpinner();
        // listener is attached later so the initial selection does not play a sound
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                spnSound.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The position is saved first. Position 0 (random) stops any preview; any
                        // other position plays the file at the default path plus "/" plus that
                        // sound's path.
                        p.setInt(position,
                                "Madfa3_Tone_Position");
                        if (p.getInt(
                                "Madfa3_Tone_Position", 0) != 0) {
                            String path = p.getString(
                                    "Madfa3_DefaultPath") + "/" + madfa3Sounds.get(position).getPath();
                            Music.playAzan(Madfa3.this, path, false, false);
                        } else {
                            Music.stop_1(Madfa3.this);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }, 200);
    }

    public void firstTimeIntialSpinner() {
        // On first use, position 1 is selected, which is the first real sound after the random
        // entry.
        if (p.getInt("Madfa3_Tone_Position",
                -1) == -1) {
            p.setInt(1, "Madfa3_Tone_Position");
        }
        // The tone path is written only when no path is stored yet, since matches("") is true only
        // for an empty string.
        if (p.getString(
                "Madfa3_Tone_Path", "").matches("")) {
            p.setString(extractPath + "Madfa3" + madfa3Sounds.get(0).getPath(),
                    "Madfa3_Tone_Path");
        }
        spnSound.setSelection(p.getInt(
                "Madfa3_Tone_Position"));
    }

    /**
     * The TypeToken keeps the element type for Gson, and the whole list is stored as one JSON
     * array string under the given key; saveListImagess does the same for images.
     */
    public void saveListSounds(List<Ms7aratySound> list, String key) {
        Type listType = new TypeToken<List<Ms7aratySound>>() {
        }.getType();

        JsonArray array = new Gson().toJsonTree(list, listType).getAsJsonArray();
        Log.d("json", array.toString());
        p.setString(array.toString(), key);
    }

    public void saveListImagess(List<Ms7aratyImage> list, String key) {
        Type TYPE_LIST_TYPE = new TypeToken<List<Ms7aratyImage>>() {
        }.getType();

        JsonArray array = new Gson().toJsonTree(list, TYPE_LIST_TYPE).getAsJsonArray();
        Log.d("json", array.toString());
        p.setString(array.toString(), key);

    }
}
