/*
 * Shows the per-prayer azan settings: five tabs, Fajr to Isha at indexes 0 to 4, each inflate one
 * sub-settings layout bound to the matching azanSettings entry loaded from stored parameters.
 * Widget state is copied back and persisted in onPause, and listeners attached a second after
 * binding preview sounds through Music. A playlist dialog receives four Handler subclasses to call
 * back for title refresh, storage permission, list fetching and list reloading. The sound list
 * comes from a Parse query or stored JSON, gains two built-in entries, and is reordered so files
 * on disk come first, with two index-parallel download-state lists swapped alongside.
 */
package com.sylalor.now.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.business.Music;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.mAzanSettings.AzanSoundPlaylistDialog;
import com.sylalor.now.mAzanSettings.model.Azans_Local;
import com.sylalor.now.mAzanSettings.model.Azans_Parse;
import com.sylalor.now.model.AzanSettings;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The layout is set through the EActivity annotation, and fields marked ViewById are injected only
 * after it is set; afterViews runs after that injection, so tab setup lives there rather than in
 * onCreate.
 */
@EActivity(R.layout.settings_azan)
public class SettingsAzan extends FragmentActivity {
    @ViewById(android.R.id.tabhost)
    public TabHost tabHost;
    /**
     * Held in a static field and built lazily on the first click of any tab's sound row; it is
     * nulled again when its text-update message arrives, so the next click builds a fresh dialog.
     */
    public static AzanSoundPlaylistDialog azanSoundPlaylistDialog;
    /**
     * Set when the user touches a volume bar or a before-azan spinner reports a selection; only
     * then do onBackPressed and onPause stop playback.
     */
    private boolean playAzanSound=false;

    Typeface fontPrimary;
    /**
     * The internal folder is created in onCreate; the external one only gets its path there and is
     * created once storage permission is granted.
     */
    public static File  directorySoundsInternal;
    public static File directorySoundsExternal;
    public static int tempPlayItem;
    /**
     * Full sound list as read from the stored azanList JSON, reordered in place by
     * getListOfSoundsParseOrdering.
     */
    public static List<Azans_Local> allSoundsAzanOffline=new ArrayList<>();
    /**
     * Rebuilt on each successful Parse query, with the two built-in sounds at indexes 0 and 1.
     */
    public static List<Azans_Local> allSoundsAzanOnline=new ArrayList<>();
    /**
     * Download-state lists kept index-parallel with allSoundsAzanOffline: rebuilt with one entry
     * per item after each load and swapped together with it during reordering.
     */
    public static List<Integer> soundsDownload=new ArrayList<>();
    public static List<Boolean> soundsDownloadPresent=new ArrayList<>();
    /**
     * tempOffline holds the stored downloaded list; tempOffline2 collects the downloaded list
     * during the ordering pass before it is saved.
     */
    public   static  List<Azans_Local>tempOffline=new ArrayList<>();
    public   static  List<Azans_Local>tempOffline2=new ArrayList<>();
    /**
     * Converted to lists by getArraysToList and stored as the segment lists of the two built-in
     * entries added in getListOfSoundsParseOnline.
     */
    public static int[] mashary={36000,80000,124000,162000,194000,215000};
    public static int[] fagr_afasy_2010={18000,42000,63000,88000,141000,150000};


    /**
     * Applies the saved language before anything is inflated, picks the primary font by language
     * index 0 versus any other, loads the stored downloaded list into tempOffline and prepares the
     * sound folders. p and fm are set first because every later callback reads them.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        p=new MuslimNowParameters(this);
        fm=getSupportFragmentManager();
        // The saved language index selects an entry of the languages_tag array, so index and array
        // order must agree.
        String languageToLoad  = getResources().getStringArray(R.array.languages_tag)[p.getInt("language",0)];
        changeLocale(this,languageToLoad);
        // Installs a process-wide handler, replacing whatever default handler was set before.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
	    app =(MuslimNowApp) getApplication();
	    app.reportScreen("Settings Azan Screen");
        if (p.getInt("language",0)==0){
            fontPrimary = Typeface.createFromAsset(getAssets(), "fonts/GE SS Two Medium.otf");

        }else{
            fontPrimary = Typeface.createFromAsset(getAssets(), "fonts/GOTHICB.TTF");
        }
        Log.d("azanaaaat",p.getString("azanList", ""));
        getTempOfflineArray();

        /*initial this folder*/
        directorySoundsInternal=new File(getFilesDir().toString()+"/Muslim Now/AzanSounds/");
        // mkdirs returns false without error when the folder already exists, so repeated launches
        // leave it as is.
        directorySoundsInternal.mkdirs();
        directorySoundsExternal=new File(this.
                getExternalFilesDir(null).toString()+"/Muslim Now/AzanSounds/");

    }
    /**
     * Asks before requesting storage access; choosing yes requests WRITE_EXTERNAL_STORAGE with
     * request code 0, the code onRequestPermissionsResult handles, and cancel just dismisses.
     */
    public    void  grantExternalPermission(){
        UTils.show2OptionsDialoge(this,getString(R.string.needPermissionStorage),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UTils.permissionGrant(SettingsAzan.this,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                0);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                getString(R.string.yes),getString(R.string.cancel));
    }


    /**
     * Only request code 0 is handled; a grant creates the external sound folder, and a denial,
     * including an empty result array, offers the same request again with a try-again label.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    /* here we can create folder now for external storage*/
                    directorySoundsExternal.mkdirs();
                } else {
                    // permission denied
                    UTils.show2OptionsDialoge(this,getString(R.string.needPermissionStorage),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UTils.permissionGrant(SettingsAzan.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            0);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            },
                            getString(R.string.try_again), getString(R.string.cancel));
                }
                break;
            }
        }
    }

    /**
     * Builds the locale from a tag: null or empty uses the device default, a hyphenated tag such
     * as xx-rYY splits into language xx and region YY after dropping the first character of the
     * region part, and anything else is a bare language. updateConfiguration changes this
     * activity's resources so strings read afterwards use it.
     */
    public  void changeLocale(Activity activity, String locale) {
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        if (locale == null || locale.length() == 0) {
            config.locale = Locale.getDefault();
        } else if (locale.indexOf('-') != -1) {
            String[] parts = locale.split("-");
            config.locale = new Locale(parts[0], parts[1].substring(1));
        } else {
            config.locale = new Locale(locale);
        }
        resources.updateConfiguration(config, null);
    }


    /**
     * Settings are loaded before tabs are built because each tab's content factory reads
     * azanSettings by index.
     */
    @AfterViews
    void afterViews() {

        loadsettings();
        populateTabs();
    }

    /**
     * Calls the superclass directly, so the back arrow finishes the screen without the sound stop
     * in onBackPressed below.
     */
    @Click
    void imBack() {
        super.onBackPressed();
    }
    /**
     * Only the second player is stopped here; the first is stopped in onPause.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(playAzanSound){
            Music.stop_2(this);
        }
    }

    @ViewById
    ImageView imBack;
    /**
     * Widget arrays indexed by tab, 0 for Fajr through 4 for Isha; an entry stays null until its
     * tab's content has been built.
     */
    ToggleButton tglAzan[],tglEnapleDoaaAfterAzan[],tglBeforeAzan[],tglSound[],tglSilentDuring[],tglShiftPrayerTime[];
    RelativeLayout relativeAzanSounds[];
    TextView textAzanSounds[];
    LayoutInflater inflater;
    Spinner spnDoaaAfterAzanSound[],spnAzanMethod[],spnBeforeAzanMethod[];
    SeekBar skVolume[];
    /**
     * Static and reassigned in each onCreate, so the nested handlers and listeners read the last
     * values set there.
     */
    public static MuslimNowApp app;
    public static MuslimNowParameters p;
    /**
     * Arrays are sized before any tab is added because the content factories write into them by
     * index. Tabs are added in prayer order so a tab index equals its azanSettings index; each
     * factory inflates a fresh copy of the shared sub-settings layout and binds it.
     */
    private void populateTabs() {
        tglAzan=new ToggleButton[5];
        tglEnapleDoaaAfterAzan=new ToggleButton[5];
        tglBeforeAzan=new ToggleButton[5];
        tglSound=new ToggleButton[5];
        tglSilentDuring=new ToggleButton[5];
        tglShiftPrayerTime=new ToggleButton[5];
        relativeAzanSounds=new RelativeLayout[5];
        textAzanSounds=new TextView[5];
        spnDoaaAfterAzanSound=new Spinner[5];
        spnAzanMethod=new Spinner[5];
        spnBeforeAzanMethod=new Spinner[5];
        skVolume=new SeekBar[5];
        tabHost.setup();
        TabHost.TabSpec spec = tabHost.newTabSpec("tag2");
        spec.setContent(new TabHost.TabContentFactory() {
            @Override public View createTabContent(String tag) {
                if (inflater == null) {
                    inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                }
                View view=    inflater.inflate(R.layout.azan_sub_settings, null);
                bindDataToView(view,0);
                return view;
            }
        });
        spec.setIndicator(getTabIndicator(getString(R.string._fagr), R.drawable.setting_fagrr));
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec("tag4");
        spec.setIndicator(getTabIndicator(getString(R.string._zohr), R.drawable.setting_zuhr));
        spec.setContent(new TabHost.TabContentFactory() {
            @Override public View createTabContent(String tag) {
                if (inflater == null) {
                    inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                }
                View view=    inflater.inflate(R.layout.azan_sub_settings,null);
                bindDataToView(view,1);
                return view;
            }
        });
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec("tag5");
        spec.setContent(new TabHost.TabContentFactory() {
            @Override public View createTabContent(String tag) {
                if (inflater == null) {
                    inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                }
                View view=    inflater.inflate(R.layout.azan_sub_settings, null);
                bindDataToView(view,2);
                return view;
            }
        });
        spec.setIndicator(getTabIndicator(getString(R.string._asr), R.drawable.setting_aasr));
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec("tag6");
        spec.setIndicator(getTabIndicator(getString(R.string._maghrib), R.drawable.setting_maghrb));
        spec.setContent(new TabHost.TabContentFactory() {
            @Override public View createTabContent(String tag) {
                if (inflater == null) {
                    inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                }
                View  view=    inflater.inflate(R.layout.azan_sub_settings,null);
                bindDataToView(view,3);
                return view;
            }
        });
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec("tag7");
        spec.setIndicator(getTabIndicator(getString(R.string._esha), R.drawable.setting_esha));
        spec.setContent(new TabHost.TabContentFactory() {
            @Override public View createTabContent(String tag) {
                if (inflater == null) {
                    inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                }
                View view=    inflater.inflate(R.layout.azan_sub_settings, null);
                bindDataToView(view,4);
                return view;
            }
        });
        tabHost.addTab(spec);

        tabHost.getTabWidget().setDividerDrawable(null);
        // Switching tabs stops both players so a preview started on one prayer does not keep
        // playing under another.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
                Music.stop_1(SettingsAzan.this);/* stop azan sound*/
                Music.stop_2(SettingsAzan.this);
                Log.d("tabIndex",Integer.toString(tabHost.getCurrentTab()));
            }
        });
        /* give the system time to set up the tabs first, then select the requested one*/
        tabHost.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Focusable-in-touch is enabled only for the selection and then cleared together
                // with focus, so the tab indicator does not keep focus; the tab_index extra
                // defaults to 0.
                tabHost.getTabWidget().getChildAt( getIntent().getIntExtra("tab_index",0)).setFocusableInTouchMode( true );
                tabHost.setCurrentTab(getIntent().getIntExtra("tab_index",0));
                tabHost.getTabWidget().getChildAt( getIntent().getIntExtra("tab_index",0)).setFocusableInTouchMode( false );
                tabHost.getTabWidget().getChildAt( getIntent().getIntExtra("tab_index",0)).clearFocus();
            }
        }, 500);

    }

    /**
     * Scales by densityDpi over the 160 dpi baseline: at 480 dpi, 10 dp gives 10 × 3 = 30 px.
     */
    public float convertDpToPixel(float dp)
    {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Builds a custom tab header from tab_layout with the given icon and the title in the primary
     * font.
     */
    private View getTabIndicator(String title, int icon) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_layout, null);

        ImageView iv = (ImageView) view.findViewById(R.id.imageView);
        iv.setImageResource(icon);
        TextView tv = (TextView) view.findViewById(R.id.textView);
        tv.setTypeface(fontPrimary);
        tv.setText(title);
        return view;
    }

    /**
     * Copies widget state back into azanSettings for each tab whose views exist; tabs never opened
     * keep their loaded values. Spinner fields store the selected position and volume stores the
     * bar progress, the same numbers bindDataToView applies.
     */
    private void bindViewToData() {
        for (int i=0;i<tglAzan.length;i++) {
            if (tglAzan[i] != null) {
                azanSettings.get(i).isAzanEnabled=tglAzan[i].isChecked();
                azanSettings.get(i).isAzanAfterEnabled=tglEnapleDoaaAfterAzan[i].isChecked();
                azanSettings.get(i).isAzanBeforeEnabled=tglBeforeAzan[i].isChecked();
                azanSettings.get(i).isSilentEnabled=tglSilentDuring[i].isChecked();
                azanSettings.get(i).isShiftEnapled=tglShiftPrayerTime[i].isChecked();

                azanSettings.get(i).azanAfterSound=spnDoaaAfterAzanSound[i].getSelectedItemPosition();
                azanSettings.get(i).azanMethod=spnAzanMethod[i].getSelectedItemPosition();
                azanSettings.get(i).beforeAzanSound=spnBeforeAzanMethod[i].getSelectedItemPosition();
                azanSettings.get(i).azanVolume=skVolume[i].getProgress();

            }
        }
    }


    /**
     * Per-prayer settings indexed 0 to 4 like the tabs; reloaded from p by loadsettings and
     * written back by saveSettings and the shift dialog.
     */
    public static ArrayList<AzanSettings> azanSettings;
    /**
     * Fragment manager used to show the playlist dialog.
     */
    FragmentManager fm;
    /**
     * Finds the widgets of one inflated tab, stores them at index, applies the stored values and
     * wires listeners. index is final because the listeners below capture it to reach the matching
     * widgets and settings entry.
     */
    private void bindDataToView(View view, final int index) {

        tglAzan[index] = (ToggleButton) view.findViewById(R.id.tglAzan);
        tglEnapleDoaaAfterAzan[index] = (ToggleButton) view.
                findViewById(R.id.tglEnapleDoaaAfterAzan);
        tglBeforeAzan[index] = (ToggleButton) view.findViewById(R.id.tglBeforeAzan);
        tglSound[index] = (ToggleButton) view.findViewById(R.id.tglSound);
        tglSilentDuring[index] = (ToggleButton) view.
                findViewById(R.id.tglSilentDuring);
        tglShiftPrayerTime[index] = (ToggleButton) view.
                findViewById(R.id.tglShiftSalah);
        relativeAzanSounds[index] = (RelativeLayout) view.
                findViewById(R.id.relativeAzanSounds);
        textAzanSounds[index] = (TextView) view.findViewById(R.id.textAzanSounds);

        spnDoaaAfterAzanSound[index] = (Spinner) view.findViewById
                (R.id.spnDoaaAfterAzanSound);
        spnAzanMethod[index] = (Spinner) view.findViewById(R.id.spnAzanMethod);
        spnBeforeAzanMethod[index] = (Spinner) view.findViewById(R.id.spnBeforeAzanSound);
        skVolume[index] = (SeekBar) view.findViewById(R.id.skVolume);


        /* bind data to view data init*/
        tglAzan[index].setChecked(azanSettings.get(index).isAzanEnabled);
        tglEnapleDoaaAfterAzan[index].setChecked(azanSettings.get(index).isAzanAfterEnabled);
        tglBeforeAzan[index].setChecked(azanSettings.get(index).isAzanBeforeEnabled);
        tglSilentDuring[index].setChecked(azanSettings.get(index).isSilentEnabled);
        tglShiftPrayerTime[index].setChecked(azanSettings.get(index).isShiftEnapled);

        /* AZAN SOUND */
         relativeAzanSounds[index].setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Log.d("indexOfDialog",Integer.toString(tabHost.getCurrentTab()));
                 // One dialog instance is shared by all tabs; it receives four handlers through
                 // which it calls back into this activity.
                 if(azanSoundPlaylistDialog==null) {
                     azanSoundPlaylistDialog = new AzanSoundPlaylistDialog(
                             new updateSelectedAzanTextHandler(),new grantExternalPermissionHandler(),
                             new updateParseLists(),new updateOfflineLists()
                     );
                 }

                 azanSoundPlaylistDialog.show(fm, "set Azan Dialog");

             }
         });


        textAzanSounds[index].setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Start the marquee scrolling
        textAzanSounds[index].setSelected(true);
        textAzanSounds[index].setTypeface(fontPrimary);
        // Title language follows the saved language index: 0 Arabic, 2 French, and 1 or any other
        // value English.
        switch(p.getInt("language",0)){
            case 0:/*arabic*/
                textAzanSounds[index].setText(azanSettings.get(index).azanTitleAr);
                break;
            case 1:/*english*/
                textAzanSounds[index].setText(azanSettings.get(index).azanTitleEn);
                break;
            case 2:/*french*/
                textAzanSounds[index].setText(azanSettings.get(index).azanTitleFr);
                break;
            default:
                textAzanSounds[index].setText(azanSettings.get(index).azanTitleEn);
                break;
        }


        /* AZAN sound after------------------------------------ */
        spnDoaaAfterAzanSound[index].setSelection(azanSettings.get(index).azanAfterSound);

        /* modes*/
        spnAzanMethod[index].setSelection(azanSettings.get(index).azanMethod);

        /* before*/
        spnBeforeAzanMethod[index].setSelection(azanSettings.get(index).beforeAzanSound);

        /* volume */
        skVolume[index].setProgress(azanSettings.get(index).azanVolume);

         /*handle events*/
        if(handler==null){
            // Created once, on the first bound tab, and reused by later tabs and by
            // viewProgressForAWhile, which needs it to exist already.
            handler=new Handler();
        }

        // Listeners are attached one second after binding, so the states applied above and any
        // selection the spinner reports before then reach no listener and play nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /*AZAN SOUND test*/
                tglSound[index].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The check state is used inversely: turning the toggle on stops the first
                        // player, turning it off starts a preview.
                        if (isChecked) {
                            Music.stop_1(SettingsAzan.this);
                        }else{
                            // matches takes a regular expression, but these literals have no
                            // special characters, so each test is a whole-string equality. The two
                            // built-in ids play bundled raw sounds at the stored volume; anything
                            // else plays the file at the entry's path at the current bar value.
                            if(azanSettings.get(index).azanSound.matches("defaultFagr")
                                    ||
                                    (azanSettings.get(index).azanSound.matches("defaultMashary"))
                                    ){
                                if(azanSettings.get(index).azanSound.matches("defaultFagr")){
                                    Music.play1(SettingsAzan.this, R.raw.fagr_2010_afasy, false,
                                            azanSettings.get(index).azanVolume);
                                }else if(azanSettings.get(index).azanSound.matches("defaultMashary")){
                                    Music.play1(SettingsAzan.this, R.raw.mashary, false,
                                            azanSettings.get(index).azanVolume);
                                }

                            }else{/*set azan sound to be online & offline*/
                                Music.playAzan(SettingsAzan.this,azanSettings.get(index).path, false,
                                        skVolume[index].getProgress(),false);}
                        }
                    }
                });

                /*silent during Azan*/
                tglSilentDuring[index].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only warns; the toggle stays on even when the general silent setting is
                        // off.
                        if(isChecked){
                            if(!p.getBoolean("tglGeneralSilent",false))
                                Toast.makeText(SettingsAzan.this, R.string.must_update_general_settings, Toast.LENGTH_LONG).show();
                        }
                    }
                });

                /*shift prayerTimes*/
                tglShiftPrayerTime[index].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only turning the toggle on opens the dialog; turning it off leaves the
                        // stored shiftValue as it was.
                        if(isChecked){
                            showShiftDialouge();
                        }
                    }
                });

                /*AZAN----VOLUME*/
                skVolume[index].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBark, int progresValue, boolean fromUser) {

                    }
                    // Marks that a preview may play, so the release below and the stops in
                    // onBackPressed and onPause take effect.
                    @Override public void onStartTrackingTouch(SeekBar seekBar) {
                        playAzanSound=true;
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Previews at the released bar value; for the built-ins this uses the bar
                        // progress rather than the stored volume, unlike the toggle above.
                        if(playAzanSound) {
                            if (azanSettings.get(index).azanSound.matches("defaultFagr")
                                    ||
                                    (azanSettings.get(index).azanSound.matches("defaultMashary"))
                                    ) {
                                if (azanSettings.get(index).azanSound.matches("defaultFagr")) {
                                    Music.play1(SettingsAzan.this, R.raw.fagr_2010_afasy, false, skVolume[index].getProgress());
                                } else if (azanSettings.get(index).azanSound.matches("defaultMashary")) {
                                    Music.play1(SettingsAzan.this, R.raw.mashary, false, skVolume[index].getProgress());
                                }

                            } else {/*set azan sound to be online & offline*/
                                Music.playAzan(SettingsAzan.this, azanSettings.get(index).path, false,
                                        skVolume[index].getProgress(), false);
                            }
                        }
                    }
                });

                /*BEFORE AZAN*/
                spnBeforeAzanMethod[index].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Plays the chosen before-azan sound at the current volume bar value
                        // whenever the selection changes after listeners are attached.
                        playSelectionSoundBeforeAzan(position, skVolume[index].getProgress());
                        playAzanSound = true;
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });


            }
        },1000);




    }


    /*dialog started to shift salah Time*/
    void showShiftDialouge(){
        // Edits the shift of the current tab's prayer through a seek bar whose progress is the
        // shift plus 60: a stored shift of -15 opens at progress 45, and OK at progress 75 stores
        // 15. Cancel unchecks that tab's shift toggle, and the dialog cannot be dismissed any
        // other way.
        AlertDialog.Builder dialog = new AlertDialog.Builder(SettingsAzan.this);
        /*declare view_inflater*/
        LayoutInflater  inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialoge_spinner,
                (ViewGroup) findViewById(R.id.your_dialog_root_element));
        dialog.setView(layout);
        dialog.setCancelable(false);
        dialog.setTitle(R.string.shift_msg_by);
        final SeekBar sk= (SeekBar) layout.findViewById(R.id.your_dialog_seekbar);
        final TextView txtProgress=(TextView)layout.findViewById(R.id.txtProgressValue);


        sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBark, int progresValue, boolean fromUser) {
                // The label shows progress minus 60, the same value OK stores.
                txtProgress.setText(Integer.toString(progresValue - 60)+getString(R.string.str_minutes));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The listener is set before setProgress so a changed progress updates the label; the
        // explicit setText below covers the case where the progress does not change.
        sk.setProgress(azanSettings.get(tabHost.getCurrentTab()).shiftValue+60);
        txtProgress.setText(Integer.toString(azanSettings.
                get(tabHost.getCurrentTab()).shiftValue)+getString(R.string.str_minutes));

        dialog.setPositiveButton(getString(R.string.okok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               /*adding data to the setting class*/
                azanSettings.get(tabHost.getCurrentTab()).shiftValue=sk.getProgress()-60;
                // Persists at once, so the shift is saved even before onPause runs saveSettings.
                p.setAzanSettings(azanSettings);
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tglShiftPrayerTime[tabHost.getCurrentTab()].setChecked(false);

            }
        });
        dialog.show();
    }


    /**
     * Reloads settings and refreshes the current tab's title on each return to the screen, then
     * shows a non-cancelable wait dialog for two seconds.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadsettings();
        updateTexts();
        viewProgressForAWhile(2000);
    }


    /**
     * Shows a non-cancelable wait dialog and dismisses it after the given delay through the shared
     * handler.
     */
    public void  viewProgressForAWhile(int milliseconds){
        final  ProgressDialog pd = new ProgressDialog(this);
        pd.isIndeterminate();
        pd.setCancelable(false);
        pd.setTitle(R.string.please_wait_);
        pd.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pd.dismiss();
            }
        },milliseconds);
    }
    Handler handler;
    /**
     * Saving here persists widget state whenever the screen is left; the offline list is written
     * back only when it was loaded, and is not read back because the pairing flag is false.
     */
    @Override
    protected void onPause() {
        super.onPause();
        saveSettings();
        if(!allSoundsAzanOffline.isEmpty()) {
            saveListAzans(allSoundsAzanOffline,"azanList",false);
        }
        if(playAzanSound){
            Music.stop_1(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Copies widgets into azanSettings, persists them, reports each prayer's Arabic title as an
     * analytics event, and refreshes the three widget kinds.
     */
    public void saveSettings() {
        bindViewToData();

        p.setAzanSettings(azanSettings);
        app.reportEvent("Settings","Fagr Azan Sound",azanSettings.get(0).azanTitleAr);
        app.reportEvent("Settings","Dohr Azan Sound",azanSettings.get(1).azanTitleAr);
        app.reportEvent("Settings","Asr Azan Sound",azanSettings.get(2).azanTitleAr);
        app.reportEvent("Settings","Maghrib Azan Sound",azanSettings.get(3).azanTitleAr);
        app.reportEvent("Settings","Esha Azan Sound",azanSettings.get(4).azanTitleAr);

	    UTils.updateWidgetsHIfShift(this);
        UTils.updateWidgetsVIfShift(this);

        UTils.updateWidgetsThreeIfShift(this);

    }

    /**
     * Replaces azanSettings with what p returns; widget changes not yet copied by bindViewToData
     * are not in it.
     */
    public void loadsettings() {
        azanSettings = p.getAzanSettings();
    }


    /**
     * Always stops the first player; positions 0 to 10 follow the before-azan spinner order and
     * each stops the second player before playing on it, while any other position plays nothing.
     */
    private void playSelectionSoundBeforeAzan(int postion,int volume) {
        Music.stop_1(this);/*reMember only stop the one not with sound customize selection*/
        switch (postion) {
            case 0:
                Music.stop_2(this);/*stopping all previous players */

                Music.play2(this, R.raw.noti_intro_azan, false,volume);
                break;
            case 1:
                Music.stop_2(this);/*stopping all previous players */


                Music.play2(this, R.raw.noti_yarab, false,volume);
                break;
            case 2:
                Music.stop_2(this);/*stopping all previous players */

                Music.play2(this, R.raw.noti_yarab_road, false,volume);
                break;
            case 3:
                Music.stop_2(this);/*stopping all previous players */
                Music.play2(this, R.raw.salaty, false,volume);
                break;
            case 4:
                Music.stop_2(this);/*stopping all previous players */
                Music.play2(this, R.raw.noti_light, false,volume);
                break;
            case 5:
                Music.stop_2(this);/*stopping all previous players */
                Music.play2(this, R.raw.noti_nocknock, false,volume);
                break;
            case 6:
                Music.stop_2(this);/*stopping all previous players */
                Music.play2(this, R.raw.fagrsoon, false,volume);
                break;
            case 7:
                Music.stop_2(this);/*stopping all previous players */
                Music.play2(this, R.raw.zohrsoon, false,volume);
                break;
            case 8:
                Music.stop_2(this);/*stopping all previous players */
                Music.play2(this, R.raw.asrsoon, false,volume);
                break;
            case 9:
                Music.stop_2(this);/*stopping all previous players */
                Music.play2(this, R.raw.maghribsoon, false,volume);
                break;
            case 10:
                Music.stop_2(this);/*stopping all previous players */
                Music.play2(this, R.raw.eshaasoon, false,volume);
                break;
        }
    }



    /**
     * Queries the Parse class for entries with testing false. On success the online list is
     * rebuilt from entries that have a sound file, the two built-in sounds are inserted at the
     * front, and the list is saved as azanList with pairing on, which reads it back and reorders
     * it. A query error falls back to the stored list, and no connection goes through callOffline.
     */
    public   void getListOfSoundsParseOnline(){
        if(UTils.isOnline(this)) {
            ParseQuery<Azans_Parse> query = ParseQuery.getQuery("MuslimNow_Azans");
            query.whereEqualTo("testing", false);
            query.findInBackground(new FindCallback<Azans_Parse>() {
                @Override
                public void done(List<Azans_Parse> azans, ParseException e) {
                    if (e == null) {
                        allSoundsAzanOnline.clear();
                        for (int i = 0; i < azans.size(); i++) {
                            // Entries without an uploaded file are skipped, so the list can be
                            // smaller than the query result.
                            if (azans.get(i).getSoundFile()==null) {
                                continue;
                            } else {
                                allSoundsAzanOnline.add(new Azans_Local(azans.get(i).getTitleAr(),
                                        azans.get(i).getTitleEn(), azans.get(i).getTitleFr(),
                                        azans.get(i).getObjectId(), azans.get(i).getUpdatedAt(),
                                        azans.get(i).getSoundFile().getUrl(),
                                        azans.get(i).getTimeSegmants(),
                                        azans.get(i).getDownloads(),
                                        azans.get(i).getFileSize(), azans.get(i).getFileVersion()
                                ));
                            }
                        }
                        /*ADD MASHARY & FAGR SOUND*/

                        allSoundsAzanOnline.add(0,
                                new Azans_Local("مشاري راشد", "Mashary Rashed", "Mashary Rashed",
                                        "defaultMashary",
                                        null, null,
                                        getArraysToList(mashary), (long) -1, (long) 2110540, -1));

                        // Built-ins have no update date or URL, a downloads value of -1 that the
                        // ordering pass keeps in place, and ids equal to the azanSound strings the
                        // preview listeners test.
                        allSoundsAzanOnline.add(1,
                                new Azans_Local("أذان الفجر - مشاري راشد 2010", "Fajr Azan 2010 - Mashary Rashed",
                                        "Fajr Azan 2010 - Mashary Rashed",
                                        "defaultFagr",
                                        null, null,
                                        getArraysToList(fagr_afasy_2010), (long) -1, (long) 2697089, -1));


                        // Two download state entries at the front stand for the two built-in
                        // items inserted above until the reload below rebuilds the states.
                        soundsDownload.add(0, 0);
                        soundsDownload.add(1, 0);
                        soundsDownloadPresent.add(0, false);
                        soundsDownloadPresent.add(1, false);

                         /*Save Offline*/
                        saveListAzans(allSoundsAzanOnline,"azanList",true);

                    } else {
                        /*do offline using the last saved strings items*/
                        e.printStackTrace();
                        app.reportException(e);
                        getListOfSoundsParseOffline(true);
                    }
                }
            });
        }else {
            callOffline();

        }
    }

    public   void callOffline(){
        // With nothing stored yet, the download lists are reset to the two entries for the
        // built-in sounds before the default list is loaded, which rebuilds them per item.
        if(p.getString("azanList","").matches("")){
            soundsDownload.clear();
            soundsDownloadPresent.clear();
            soundsDownload.add(0,0);
            soundsDownload.add(1,0);
            soundsDownloadPresent.add(0,false);
            soundsDownloadPresent.add(1,false);
            getListOfSoundsParseOffline(false);
        }else {/*no need to clear the list*/
            getListOfSoundsParseOffline(false);
        }
    }

    /**
     * Does nothing until the dialog exists; otherwise tells it which of its lists changed.
     */
    public void updateDialogUi(boolean isOnline){
        if(azanSoundPlaylistDialog==null){
            return;
        }
        if(isOnline){
            Log.d("notify Dialog","online");
            azanSoundPlaylistDialog.notifyListOnline();
        }else{
            Log.d("notify Dialog","offline");
            azanSoundPlaylistDialog.notifyListOffline();
        }
    }

    /**
     * Reads the stored azanList JSON, falling back to the bundled default when nothing is stored
     * or the stored value has length 2, as an empty array [] does. The parsed list replaces
     * allSoundsAzanOffline, the download-state lists are rebuilt with one 0 and one false per
     * item, and the ordering pass runs.
     */
    public   void getListOfSoundsParseOffline(boolean getPairOffline){
        Type type = new TypeToken<List<Azans_Local>>() {}.getType();
        Gson gson = new Gson();
        String azanOfflineJsonStringList = p.getString("azanList",
                getResources().getString(R.string.defaultListJson));
        if(azanOfflineJsonStringList.length()==2){
            azanOfflineJsonStringList=getResources().getString(R.string.defaultListJson);
        }
        Log.d("azanJson",azanOfflineJsonStringList);
        allSoundsAzanOffline = gson.fromJson(azanOfflineJsonStringList, type);
        Log.d("azanJsonSize",Integer.toString(allSoundsAzanOffline.size()));
        /*download state entries for every item of the list*/
        soundsDownload.clear();
        soundsDownloadPresent.clear();
        for(int i=0;i<allSoundsAzanOffline.size();i++){
            soundsDownload.add(0);
            soundsDownloadPresent.add(false);
        }

        getListOfSoundsParseOrdering();
    }

    /**
     * Same read as getTempOfflineArray, but it also tells the dialog its offline list changed and
     * resets tempPlayItem.
     */
    public   void getListOfSoundsParseOfflineDownloaded(){
        Type type = new TypeToken<List<Azans_Local>>() {}.getType();
        Gson gson = new Gson();
        String azanOfflineJsonStringList = p.getString("azanListDownloaded",
                getResources().getString(R.string.defaultListJson));
        if(azanOfflineJsonStringList.length()==2){
            azanOfflineJsonStringList=getResources().getString(R.string.defaultListJson);
        }
        Log.d("azanJsonDownloaded",azanOfflineJsonStringList);
        tempOffline = gson.fromJson(azanOfflineJsonStringList, type);
        Log.d("azanJsonSizeDownloaded",Integer.toString(tempOffline.size()));
        updateDialogUi(false);
        tempPlayItem=10000;//must be more than the list size
    }
    /**
     * Loads the stored downloaded list into tempOffline with the same empty-array fallback to the
     * bundled default.
     */
    public   void getTempOfflineArray(){
        Type type = new TypeToken<List<Azans_Local>>() {}.getType();
        Gson gson = new Gson();
        String azanOfflineJsonStringList = p.getString("azanListDownloaded",
                getResources().getString(R.string.defaultListJson));
        if(azanOfflineJsonStringList.length()==2){
            azanOfflineJsonStringList=getResources().getString(R.string.defaultListJson);
        }
        Log.d("azanJsonDownloaded",azanOfflineJsonStringList);
        tempOffline = gson.fromJson(azanOfflineJsonStringList, type);
        Log.d("azanJsonSizeDownloaded",Integer.toString(tempOffline.size()));
    }

    /*this will re-arrange the list that all files that are available physically to be shown first*/
    public  void getListOfSoundsParseOrdering(){
        // At each index i a built-in entry, with downloads below 0, stays in place; otherwise the
        // first entry from i onward whose stored file exists with the expected size is swapped to
        // i and added to the downloaded list. Example: [A, B, X, Y] with A and B built-in and only
        // Y on disk becomes [A, B, Y, X], and the downloaded list is [A, B, Y].
        tempOffline2.clear();
    for(int i=0;i<allSoundsAzanOffline.size();i++){
        for(int j=i;j<allSoundsAzanOffline.size();j++){
            if(allSoundsAzanOffline.get(i).getDownloads()<0){
                /*don't check the file here so no reorder is needed*/
                tempOffline2.add(allSoundsAzanOffline.get(i));
                break;
            }else {
                // The path is looked up under the entry's object id plus _Path; a size mismatch
                // counts as not downloaded, so a partial file stays out of the list.
                File fileInternal = new File(p.getString(
                        allSoundsAzanOffline.get(j).getObjectId() + "_Path"));
                if (fileInternal.exists() &&
                        fileInternal.length() == allSoundsAzanOffline.get(j).getFileSize()) {
                    Log.d("itemSwapOld", Integer.toString(i));
                    Log.d("itemSwapNew", Integer.toString(i));
                    /* making swap */
                    tempOffline2.add(allSoundsAzanOffline.get(j));

                    // Swapping the three lists together keeps each download-state entry at the
                    // same index as its sound.
                    Collections.swap(allSoundsAzanOffline, i, j);
                    Collections.swap(soundsDownload, i, j);
                    Collections.swap(soundsDownloadPresent, i, j);
                    break;
                }
            }

        }
    }

        /* here we have downloaded items now */
        saveListAzans(tempOffline2, "azanListDownloaded", false);
        // Tells the dialog its online list changed after every reorder, including one reached from
        // the offline load.
        updateDialogUi(true);
        tempPlayItem=10000;/*some number more than the list size */

    }

    /**
     * Serialises the list to a JSON array and stores it under saveName; setString takes the value
     * first and the key second. With pairOfflineOnline set, the stored list is read straight back,
     * which rebuilds the download-state lists and reorders it.
     */
    public  void saveListAzans(List<Azans_Local> j, String saveName,boolean pairOfflineOnline){

        Type type = new TypeToken<List<Azans_Local>>() {}.getType();
        JsonArray saveOnline = new Gson().toJsonTree(j,type).getAsJsonArray();
        Log.d("json",saveOnline.toString());

        p.setString(saveOnline.toString(),saveName);
        if(pairOfflineOnline){
            getListOfSoundsParseOffline(true);
        }
    }



    /**
     * Boxes each int in order; an empty array gives an empty list.
     */
    public List<Integer> getArraysToList(int []arrays){
        List<Integer> arrayList=new ArrayList<>();
        for(int i=0;i<arrays.length;i++) {
            arrayList.add(arrays[i]);
        }
        return arrayList;
    }


    /**
     * Handles messages from the playlist dialog it is passed to; dropping the reference makes the
     * next click build a new dialog, and updateTexts then shows the newly stored title.
     */
    private  class updateSelectedAzanTextHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("message","recieved");

            azanSoundPlaylistDialog=null;
            updateTexts();
        }
    }  public void updateTexts(){
        // Refreshes only the current tab's title. If the file at that tab's path no longer exists,
        // the entry is reset with setDefaultAzan and saved before the title is shown, so a removed
        // download falls back to a default sound. Language 0 shows Arabic, 2 French, anything else
        // English.
        loadsettings();
        File fileInternal=new File(azanSettings.
                get(tabHost.getCurrentTab()).path);
        switch (p.getInt("language", 0)) {
            case 0://arabic
                if(fileInternal.exists()){
                    textAzanSounds[tabHost.
                            getCurrentTab()].setText(azanSettings.get(tabHost.getCurrentTab()).azanTitleAr);
                }else {/* change to default*/
                    azanSettings.get(tabHost.getCurrentTab()).setDefaultAzan(tabHost.getCurrentTab(),false);
                    textAzanSounds[tabHost.
                            getCurrentTab()].setText(azanSettings.get(tabHost.getCurrentTab()).azanTitleAr);
                    saveSettings();
                }
                break;
            case 2: //french
                if(fileInternal.exists()){
                    textAzanSounds[tabHost.
                            getCurrentTab()].setText(azanSettings.get(tabHost.getCurrentTab()).azanTitleFr);
                }else{/* change to default*/
                    azanSettings.get(tabHost.getCurrentTab()).setDefaultAzan(tabHost.getCurrentTab(), false);
                    textAzanSounds[tabHost.
                            getCurrentTab()].setText(azanSettings.get(tabHost.getCurrentTab()).azanTitleFr);
                    saveSettings();
                }

                break;
            case 1://english
            default:
                if(fileInternal.exists()){
                    textAzanSounds[tabHost.
                            getCurrentTab()].setText(azanSettings.get(tabHost.getCurrentTab()).azanTitleEn);
                }else {/* change to default*/
                    azanSettings.get(tabHost.getCurrentTab()).setDefaultAzan(tabHost.getCurrentTab(), false);
                    textAzanSounds[tabHost.
                            getCurrentTab()].setText(azanSettings.get(tabHost.getCurrentTab()).azanTitleEn);
                    saveSettings();
                }
                break;
        }

        Log.d("textUpdate",textAzanSounds[tabHost.getCurrentTab()].getText().toString());
    }



    /**
     * Lets the dialog trigger the storage permission prompt on this activity.
     */
    private  class grantExternalPermissionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("message","recieved");
            grantExternalPermission();
        }
    }

    /**
     * Fetches online only when no list has been loaded yet; otherwise it reruns the ordering pass
     * on the loaded list.
     */
    private  class updateParseLists extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("messageParse","recieved");
            if(allSoundsAzanOffline.size()==0){
                getListOfSoundsParseOnline();
            }else{
                getListOfSoundsParseOrdering();/*it get the the online list => do the ordering */
            }
        }

    }

    /**
     * Reloads the stored downloaded list and refreshes the dialog's offline list.
     */
    private  class updateOfflineLists extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("messageOffline", "recieved");
            getListOfSoundsParseOfflineDownloaded();
        }
    }




}
