/*
 * Screen for setting a timed alarm: whether it is enabled, which sound plays, how many times it
 * loops and the time of day, each kept in MuslimNowParameters under "Ms7araty_*" keys. After the
 * views are bound, checkExtracted either unzips the bundled data on a background thread or goes
 * straight to hideProgress, which runs parseData on the UI thread. parseData reads
 * Ms7aratyData.json from the extracted folder, fills the sound and image lists, puts a random
 * entry first, builds the sound spinner and saves both lists as JSON strings. Leaving by the back
 * key, the back image or onStop stops any preview sound and reschedules the alarm through
 * Schedular.
 */
package com.sylalor.now.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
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
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.adsmob.InterstitialAdManager;
import com.sylalor.now.business.Music;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.Schedular;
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
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AndroidAnnotations generates a subclass that binds the layout, views and annotated handlers,
 * which is why the settings screen is started through its generated Settings_ class.
 */
@Fullscreen
@EActivity(R.layout.mesa7raty_layout)
public class Mesa7raty extends Activity implements TimePickerDialog.OnTimeSetListener{
    public static final String TAG="mesa7raty";

    String jsonFile;
    JSONObject ms7aratyJSONObject;
    JSONArray ms7aratyImagesJSON, ms7aratySoundsJSON;
    /**
     * Set only when first-time extraction starts on storage code 1 or 2; it stays null when data
     * was extracted earlier or storage returned another code.
     */
    String extractPath;
    /**
     * Filled by parseData; once the random entry is inserted at index 0, spinner position i
     * matches ms7aratySounds.get(i).
     */
    List<Ms7aratyImage> ms7aratyImages = new ArrayList<>();
    List<Ms7aratySound> ms7aratySounds = new ArrayList<>();
    /**
     * Display titles in the same order as ms7aratySounds, taken from titleAr when language is 0
     * and from titleEn otherwise.
     */
    List<String> soundsList=new ArrayList<>();
    List<String> loopingList = new ArrayList<>();
    /**
     * Static and replaced on every onCreate, so all instances share the latest parameters object.
     */
    public static MuslimNowParameters p;
    Schedular schedular;

    @ViewById
    TextView txtTitle, txtSoundTitle, txtLoopTitle, txtAlarmTitle, txtSetting;
    @ViewById
    TextView txtTime;
    @ViewById
    Spinner spnSound, spnLoop;
    @ViewById
    CheckBox checkEnable;
    ImageView imBack;

    @Click
    void imgSettings(){
        Intent intent=new Intent(this, Settings_.class);
        startActivity(intent);
    }
    /**
     * Index 0 is the hour in 12-hour form, 1 the minute, 2 is 0 for AM and 1 for PM.
     */
    int[] ms7aratyTime=new int[3];
    /**
     * Index into R.array.languages_tag; 0 also selects Arabic titles and the custom font.
     */
    int language;

    TimePickerDialog timePickD;
    ProgressDialog progressDialog;
    public MuslimNowApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        p = new MuslimNowParameters(this);
        p.setBoolean(true, TAG);
        schedular = new Schedular(Mesa7raty.this);
        // Install a default handler for uncaught exceptions
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        //to get app tracker
        app = (MuslimNowApp)getApplication();
        app.reportScreen(TAG);

        UTils.changeLocale(this,getResources().getStringArray(R.array.languages_tag)[p
                .getInt("language", 0)]);

        language=p.getInt("language", 0);
        progressDialog=new ProgressDialog(this);
        progressDialog.isIndeterminate();
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.needTime);
        // Defaults give 2:30 AM; the dialog converts to hour of day, e.g. hour 2 with PM (1) gives
        // 2%12+12 = 14, and hour 12 with AM gives 0.
        ms7aratyTime[0]=p.getInt("Ms7araty_Hour", 2);
        ms7aratyTime[1]=p.getInt("Ms7araty_Min", 30);
        ms7aratyTime[2]=p.getInt("Ms7araty_Am_Pm", 0);
        // The dialog runs in 12-hour mode but takes the hour of day; onTimeSet stores the choice.
        timePickD=new TimePickerDialog(this, this, ms7aratyTime[0]%12+12*ms7aratyTime[2], ms7aratyTime[1], false);
        InterstitialAdManager.showAd(Mesa7raty.this);

    }


    @AfterViews
    void afterViews(){
        // Extraction may finish later on a background thread, so the sound spinner is filled
        // afterwards by parseData while the loop spinner is set here.
        checkExtracted();
        changeLocaleFonts();
        updateTimeText();
        // If this changes the box's state, the checked-change handler writes the same value back
        // to "Ms7araty_alert".
        checkEnable.setChecked(p.getBoolean("Ms7araty_alert", false));
        setSpinnerLoop();

    }
    @CheckedChange
    void checkEnable(CompoundButton compoundButton, boolean isChecked){
        p.setBoolean(isChecked, "Ms7araty_alert");
    }

    @Click
    void txtTime(){
        timePickD.show();
    }

    @Click
    void imBack(){
        // The base back handling finishes the screen; onStop runs later and repeats the stop and
        // the alarm scheduling.
        super.onBackPressed();
        Music.stop_1(this);
        schedular.setMs7aratyAlarm();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        Music.stop_1(this);
        schedular.setMs7aratyAlarm();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Music.stop_1(this);
        // Any time the screen leaves the foreground, the preview sound stops and the alarm is
        // rescheduled from the stored settings.
        schedular.setMs7aratyAlarm();
    }

    private void checkExtracted(){
        Log.d("Ms7aratyData", "loading");
        // Skips showing the dialog when the activity is already closing.
        if(!this.isFinishing()) {
            progressDialog.show();
        }

        // The flag is set only by decompressFile after a successful unzip, so a failed attempt is
        // retried on the next visit.
        if(!p.getBoolean("Ms7aratyDataExtracted", false)){
            int getStorage=UTils.checkStorageSpace(Mesa7raty.this, 0);
            Toast.makeText(Mesa7raty.this, getResources().getString(R.string.extractingNow), Toast.LENGTH_LONG).show();


            //to extract app data for first time
            if (getStorage == 1) {
                // Code 1 extracts under internal app storage, code 2 under external app storage.
                extractPath = getFilesDir().toString() +"/Prayer Now/";
                File myPath = new File(extractPath);
                myPath.mkdirs();
                decompressFile(extractPath);
                //now storage is internal
            } else if(getStorage == 2){
                extractPath = getExternalFilesDir(null).toString() +"/Prayer Now/";
                File myPath = new File(extractPath);
                myPath.mkdirs();
                decompressFile(extractPath);
                //now storage is sd
            } else if(getStorage == 3){
                // In this branch and the next, hideProgress is not called, so parseData does not
                // run and the sound spinner stays empty.
                progressDialog.dismiss();
            } else {
                Toast.makeText(Mesa7raty.this, getResources().getString(R.string.noStorageSpace), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
            // Written at once, before the background unzip finishes; decompressFile writes the
            // same value again on success.
            p.setString(extractPath + "Ms7araty", "Ms7araty_DefaultPath");
        }else{
            // Data already exists, so the dialog is dismissed and the JSON parsed without
            // unzipping.
            hideProgress(true);
        }
    }

    @Background
    public void decompressFile(String path){

        // The archive's location is read from "Ms7araty_path"; the contents go under the given
        // folder. This runs on a background thread.
        if(new FileDecompress(p.getString("Ms7araty_path"),path).unzip()){
            p.setBoolean(true, "Ms7aratyDataExtracted");
            Log.d("extracted", path);
            p.setString(path + "Ms7araty", "Ms7araty_DefaultPath");
            // Cleared only after a successful unzip.
            TempValues.extracting[0]=false;
            hideProgress(true);
        }else{
            // On failure parseData still runs, then a no-space toast is shown and the screen
            // closes.
            hideProgress(false);
        }

    }

    @UiThread
    public void hideProgress(boolean extracted){
        progressDialog.dismiss();
        // parseData runs before the failure check, so it is attempted even when unzipping failed.
        parseData();
        if(!extracted){
            Toast.makeText(Mesa7raty.this, getResources().getString(R.string.noStorageSpace), Toast.LENGTH_LONG).show();
            // Calls the base back handling directly, skipping the override; onStop still stops
            // music and reschedules.
            super.onBackPressed();
        }
    }

    /**
     * Reads the JSON stored under the default folder in a single read sized by available(),
     * decoding it as UTF-8; returns null after reporting an IOException.
     */
    public String loadJSON() {

        String json = null;
        String jsonLocationPath=p.getString("Ms7araty_DefaultPath")+"/Ms7aratyData.json";
        try {
            InputStream is = new FileInputStream(new File(jsonLocationPath));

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
     * Expects an object with a "sounds" array of {id, titleAr, titleEn, path} and an "images"
     * array of {id, path}; a JSONException or NullPointerException stops parsing at that point,
     * and items already read stay in the lists.
     */
    public void parseData() {


        try {
            ms7aratyJSONObject = new JSONObject(loadJSON());
            ms7aratySoundsJSON = ms7aratyJSONObject.getJSONArray("sounds");
            for (int i = 0; i < ms7aratySoundsJSON.length(); i++) {
                JSONObject object = ms7aratySoundsJSON.getJSONObject(i);
                int id = object.getInt("id");
                String titleAr = object.getString("titleAr");
                Log.d("titAr"+i, titleAr);
                String titleEn = object.getString("titleEn");
                Log.d("titEn"+i, titleEn);
                if(language==0)
                soundsList.add(titleAr);
                else
                    soundsList.add(titleEn);
                String path = object.getString("path");
                Log.d("path"+i, path);
                ms7aratySounds.add(new Ms7aratySound(id, path, titleAr, titleEn));
                // Uses index i, which still matches because the random entry is inserted only
                // after this loop.
                Log.d("jsooon", ms7aratySounds.get(i).getPath());
            }
            // The random entry has id -1 and an empty path; with three sounds in the JSON the
            // spinner shows four items and position 2 is the second JSON sound.
            ms7aratySounds.add(0, new Ms7aratySound(-1, "", getResources().getString(R.string.random), getResources().getString(R.string.random)));
            if(language==0)
                soundsList.add(0, ms7aratySounds.get(0).getTitleAr());
            else
                soundsList.add(0, ms7aratySounds.get(0).getTitleEn());
            // The spinner is built before the images are read, so an error in "images" leaves the
            // spinner set but nothing saved.
            setSpinner();
            ms7aratyImagesJSON = ms7aratyJSONObject.getJSONArray("images");
            for (int i = 0; i < ms7aratyImagesJSON.length(); i++) {
                JSONObject object = ms7aratyImagesJSON.getJSONObject(i);
                int id = object.getInt("id");
                String path = object.getString("path");
                Log.d("pathi"+i, path);
                ms7aratyImages.add(new Ms7aratyImage(id, path));
                Log.d("jsooon", ms7aratyImages.get(i).getPath());
            }
            // Both lists are stored as Gson JSON arrays under these keys.
            saveListImagess(ms7aratyImages, "Ms7araty_Images");
            saveListSounds(ms7aratySounds, "Ms7araty_Sounds");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The looping choice is stored as its index in R.array.loopingCount, not as the text shown.
     */
    public void setSpinnerLoop() {
        loopingList= Arrays.asList(getResources().getStringArray(R.array.loopingCount));
        for (int i=0; i<loopingList.size(); i++){
            Log.d("loopingItem", loopingList.get(i));
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, loopingList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnLoop.setAdapter(dataAdapter);
        firstTimeIntialSpinnerLoop();


        // Attached right after setSelection, so a callback for the initial selection only rewrites
        // the stored index.
        spnLoop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                p.setInt(i, "Ms7araty_Looping");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void firstTimeIntialSpinnerLoop(){
        spnLoop.setSelection(p.getInt("Ms7araty_Looping", 0));
    }

    public void setSpinner() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, soundsList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSound.setAdapter(dataAdapter);
        firstTimeIntialSpinner();
        // attach the listener later so the initial selection does not play a sound
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Position 0 is the random entry and stops playback; any other position joins the
                // default folder and the sound's relative path and plays it as a preview.
                spnSound.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                        // Stored before the check, so the value read back is this position i.
                        p.setInt(i, "Ms7araty_Tone_Position");
                        if(p.getInt("Ms7araty_Tone_Position", 0)!=0){
                            String fullPath=p.getString("Ms7araty_DefaultPath")+"/"+ms7aratySounds.get(i).getPath();
                            Music.playAzan(Mesa7raty.this, fullPath, false, false);
                        }else
                            Music.stop_1(Mesa7raty.this);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        }, 200);
    }

    public void firstTimeIntialSpinner(){
        // -1 marks that no position was ever saved; the random entry at 0 becomes the default.
        if(p.getInt("Ms7araty_Tone_Position", -1)==-1) {
            p.setInt(0, "Ms7araty_Tone_Position");
        }
        // Set only when empty; entry 0 has an empty path, so the value is extractPath plus
        // "Ms7araty", e.g. ".../Prayer Now/Ms7araty".
        if(p.getString("Ms7araty_Tone_Path", "").matches("")) {
            p.setString(extractPath + "Ms7araty" + ms7aratySounds.get(0).getPath(), "Ms7araty_Tone_Path");
        }
        spnSound.setSelection(p.getInt("Ms7araty_Tone_Position"));
    }
    /**
     * Re-reads the stored values so it shows what onTimeSet just saved, zero-padding each part,
     * e.g. hour 2 and minute 5 give "02:05 AM".
     */
    public void updateTimeText(){
        ms7aratyTime[0]=p.getInt("Ms7araty_Hour", 2);
        ms7aratyTime[1]=p.getInt("Ms7araty_Min", 30);
        ms7aratyTime[2]=p.getInt("Ms7araty_Am_Pm", 0);

        String hour = ms7aratyTime[0]<10 ? "0" + ms7aratyTime[0] : Integer.toString(ms7aratyTime[0]);
        String minute = ms7aratyTime[1]<10 ? "0" + ms7aratyTime[1] : Integer.toString(ms7aratyTime[1]);
        String amPm = ms7aratyTime[2]==0 ? "AM" : "PM";
        txtTime.setText(hour + ":" + minute + " " + amPm);
    }


    Typeface fontPrimary;
    /**
     * Only language 0 loads the custom font; other languages return early and keep the default
     * typefaces.
     */
    public void changeLocaleFonts(){
        if(language==0)
            fontPrimary = Typeface.createFromAsset(getAssets(), "fonts/GE SS Two Medium.otf");
        else
            return;
        txtTime.setTypeface(fontPrimary);
        txtTitle.setTypeface(fontPrimary);
        txtSoundTitle.setTypeface(fontPrimary);
        txtAlarmTitle.setTypeface(fontPrimary);
        txtLoopTitle.setTypeface(fontPrimary);
        txtSetting.setTypeface(fontPrimary);

    }

    /**
     * Gson needs the TypeToken to serialise the generic list element type; saveListImagess repeats
     * this for images.
     */
    public void saveListSounds(List<Ms7aratySound> list, String key){
        Gson gson=new Gson();
        Type placeType = new TypeToken<List<Ms7aratySound>>() {}.getType();
        JsonElement element = gson.toJsonTree(list, placeType);
        JsonArray jsonArray = element.getAsJsonArray();
        Log.d("json", jsonArray.toString());
        p.setString(jsonArray.toString(), key);
    }
    public void saveListImagess(List<Ms7aratyImage> list, String key){
        Gson gson=new Gson();
        Type placeType = new TypeToken<List<Ms7aratyImage>>() {}.getType();
        JsonElement element = gson.toJsonTree(list, placeType);
        JsonArray jsonArray = element.getAsJsonArray();
        Log.d("json", jsonArray.toString());
        p.setString(jsonArray.toString(), key);
    }
    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        Log.d("mesa7raty", "HourOfDay : "+hourOfDay);
        int am_pm=hourOfDay>11 ? 1 : 0;
        int hour=hourOfDay>12 ? hourOfDay-12 : hourOfDay;
        p.setInt(hour, "Ms7araty_Hour");
        p.setInt(minute, "Ms7araty_Min");
        p.setInt(am_pm, "Ms7araty_Am_Pm");
        updateTimeText();
    }
}
