/*
 * Runs a button-driven setup wizard over a view pager, keeping the static page index in step with
 * the visible page through nextP and prevP. The location page finds a position in one of two ways.
 * On its own it calls LocationHelper, and the result goes straight into MuslimNowParameters. The
 * other way is a manual add panel, where LocationManager updates fill the latitude and longitude
 * fields and btnAdd stores the entry in LocationDB and in the preferences. The static fields
 * (page, p, db, app and the two prayer settings) keep their values beyond a single activity
 * instance. That is why every exit path sets page back to 0.
 */
package com.sylalor.now.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.business.AppHelper;
import com.sylalor.now.business.Location.LocationHelper;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.customViews.CustomViewPager;
import com.sylalor.now.db.LocationDB;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.mSWizardUtils.adapter.SWizardPagerAdapter;
import com.sylalor.now.mSWizardUtils.fragments.Tab2_Location1_;
import com.sylalor.now.mSWizardUtils.fragments.Tab3_Location2_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.text.MessageFormat;
import java.util.TimeZone;

@EActivity(R.layout.settings_wizard)
public class SettingsWizard extends FragmentActivity {
    /**
     * Because db is static it survives from one activity instance to the next. Its only assignment
     * in this class is made lazily when the location page is selected.
     */
    public static LocationDB db;
    public static float choosenTimeZone;
    public static MuslimNowParameters p;
    public static MuslimNowApp app;
    /**
     * The initializer covers dls alone. page is the current wizard index, 0 to 9, and the code
     * reads index 9 as the last page.
     */
    public static int page, prayer_mazhab2, prayer_mazhab, dls = 60;
    @ViewById
    CustomViewPager vpSettings;
    @ViewById
    RelativeLayout rlWiNext,
            rlWiBack, rlWiSkip, rlAdd, rlPager, rlAddGPS, rlAddBack;
    @ViewById
    ImageView imWiBackk, imWiNextt, imWiSkipp, imWiSkip, imAddd, imAddBackk;
    @ViewById
    TextView txtNextWi;
    @ViewById
    EditText edtLng, edtLat, edtCityEnglish, edtCityAr, edtCountryEn, edtCountryAr;
    @ViewById
    Spinner spnTimeZone;
    @ViewById
    LinearLayout linFreeze, linNoFreeze;
    /**
     * Both managers are obtained from the same system service in showAddLoc. Both are unregistered
     * with the same listener, which stops network and GPS updates together.
     */
    LocationManager mLocationManagerNetwork;
    LocationManager mLocationManagerGPS;
    ProgressDialog progress;
    Handler handler = new Handler();
    /**
     * Set true the first time the location page runs its delayed search. Both branches still run
     * searchRunable.
     */
    boolean locationShowed = false;
    /**
     * Latitude and longitude as btnAdd parses them from the manual fields before saving.
     */
    float lat, loong;
    // swizard
    SWizardPagerAdapter sWizardPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before any other setup work, so failures from the lines below also go to this
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        // Replaces the shared static parameters object on every creation, so this activity and
        // later callers read the same current instance.
        p = new MuslimNowParameters(this);
        app = new MuslimNowApp();
        // locale
        UTils.changeLocale(this, getResources().getStringArray(R.array.languages_tag)[p.getInt("language", 0)]);
        // get parameters
        prayer_mazhab = p.getInt("calcmethod");
        prayer_mazhab2 = p.getInt("mazhab");

    }

    @Override
    protected void onDestroy() {
        // The managers are only set once showAddLoc has run, so the null checks cover a wizard
        // that never opened the add panel.
        if (mLocationManagerGPS != null)
            mLocationManagerGPS.removeUpdates(mLocationListener);
        if (mLocationManagerNetwork != null)
            mLocationManagerNetwork.removeUpdates(mLocationListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back moves one page at a time. On the first page it resets the index and closes the
        // wizard.
        if (page > 0) {
            prevP(1);
        } else {
            page = 0;
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 comes from getGPS and leads to the automatic LocationHelper path. Code 1
        // comes from searchGPS and the manual panel. Choosing "try again" in the denial dialog
        // asks again with the same code, so the answer comes back to the same case.
        switch (requestCode) {
            case 0: {
                // An empty grantResults array, which is returned when the request is interrupted,
                // is treated the same as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getGPS();
                } else {
                    UTils.show2OptionsDialoge(this, getString(R.string.needPermission), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UTils.permissionGrant(SettingsWizard.this, Manifest.permission.ACCESS_FINE_LOCATION, 0);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.try_again), getString(R.string.cancel));
                }
                return;
            }
            case 1: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    searchGPS();
                } else {
                    UTils.show2OptionsDialoge(this, getString(R.string.needPermission), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UTils.permissionGrant(SettingsWizard.this, Manifest.permission.ACCESS_FINE_LOCATION, 1);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.try_again), getString(R.string.cancel));
                }
                return;
            }
        }
    }

    // working with view and buttons

    @AfterViews
    void afterViews() {
        // set swizard
        sWizardPagerAdapter = new SWizardPagerAdapter(
                getSupportFragmentManager());
        // On the first page there is nothing to go back to. nextP shows this button, and prevP
        // hides it again on reaching page 0.
        rlWiBack.setVisibility(View.INVISIBLE);
        //disable scrolling on view pager
        vpSettings.setPagingEnabled(false);
        vpSettings.setAdapter(sWizardPagerAdapter);
        // Opens on whatever page the static index holds, normally 0, since every exit path resets
        // it.
        vpSettings.setCurrentItem(page);
        // ViewPager raises any limit below 1 to 1, so the pages next to the current one are still
        // created.
        vpSettings.setOffscreenPageLimit(0);
        // check page changed
        vpSettings.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the location page starts two timers: a search after 500 ms, and
                // automatic GPS after 2000 ms.
                if (position == 1) {
                    // after two seconds, if still on the location page, start automatic GPS
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // page is checked again when the timer fires, so automatic GPS does
                            // not start if the user has left page 1 within the two seconds.
                            if (page == 1) {
                                ((Tab2_Location1_) sWizardPagerAdapter
                                        .getItem(1)).btnGPSAuto();
                            }
                        }
                    }, 2000);
                    // AutoLoctin
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!locationShowed) {

                                locationShowed = true;
                                // The location database is created here on first need. btnAdd
                                // calls db.addLocation and depends on this having happened.
                                if (db == null)
                                    db = new LocationDB(SettingsWizard.this);
                                ((Tab2_Location1_) sWizardPagerAdapter.getItem(1)).searchRunable.run();
                            } else
                                ((Tab2_Location1_) sWizardPagerAdapter.getItem(1)).searchRunable.run();

                            ((Tab2_Location1_) sWizardPagerAdapter.getItem(1)).setAutoGPSVisible(true);
                        }
                    }, 500);
                } else if (position == 2) {
                    ((Tab3_Location2_) sWizardPagerAdapter.getItem(2)).updateText();
                }
                // Skip appears only on pages 5 to 9, that is, once the location and prayer
                // settings pages are behind the user.
                if (position > 4) {
                    rlWiSkip.setVisibility(View.VISIBLE);
                    imWiSkip.setVisibility(View.VISIBLE);
                } else {
                    rlWiSkip.setVisibility(View.GONE);
                    imWiSkip.setVisibility(View.GONE);
                }
                //check settings finished change next txt to * finish *
                if (position == 9)
                    txtNextWi
                            .setText(getResources()
                                    .getString(R.string.wiFinish));
                else
                    txtNextWi
                            .setText(getResources().getString(R.string.wiNext));
            }

        });
    }

    // next , back and skip button
    @Click
    void imWiBackk() {
        prevP(1);
    }

    /**
     * Moves back the given number of pages with animation. For example, page 3 with prevP(1) shows
     * page 2. The back button is hidden only when the result is exactly 0.
     */
    public void prevP(int pages) {
        page -= pages;
        vpSettings.setCurrentItem(page, true);
        if (page == 0)
            rlWiBack.setVisibility(View.INVISIBLE);
    }

    @Click
    public void imWiNextt() {

        // Pages 0 to 8 advance by one. Page 1 is blocked while the stored latitude is still 0,
        // which is treated as no location chosen. Leaving page 4 stores the WizardFilled flag. On
        // page 9 the wizard opens the main screen.
        Log.d("page", Integer.toString(page));
        //check if location is not set
        if (page < 9) {
            if (page == 1) {
                if (p.getFloat("lat") == 0f)
                    Toast.makeText(this, R.string.location_First,
                            Toast.LENGTH_SHORT).show();
                else
                    nextP(1);

            } else {
                if (page == 4)
                    p.setBoolean(true, "WizardFilled");
                nextP(1);
            }
        } else {
            // The index is reset before leaving so that the next wizard launch in this process
            // starts again at page 0.
            page = 0;
            startActivity(new Intent(this, MainScreen_.class));
            this.finish();
        }
    }

    @Click
    public void imWiSkipp() {
        // Skipping also resets the shared index, then closes the wizard and opens the main screen.
        page = 0;
        finish();
        startActivity(new Intent(this, MainScreen_.class));
    }

    public void nextP(int pages) {

        // Shows the back button on every forward move, since any page after the first has
        // somewhere to return to.
        page += pages;
        rlWiBack.setVisibility(View.VISIBLE);
        vpSettings.setCurrentItem(page, true);
    }

    // tab1_page1
    public void tab1_SetLanguage(int language) {
        // The language choice is saved first. The app's launch intent is then restarted, so
        // onCreate runs again and applies the new locale from preferences.
        p.setInt(language, "language");

        Intent mStartActivity = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(mStartActivity);
    }

    // tab2_page2
    public void tab2_SetChoosenTimeZone() {
        ((Tab2_Location1_) sWizardPagerAdapter.getItem(1)).handleLocationChoosen();
        // The location fragment handles the chosen time zone before the wizard moves forward one
        // page.
        nextP(1);
    }

    // tab4_page4
    public void tab4_setMazhab() {
        // Stores whatever prayer_mazhab holds when called. It was loaded from preferences in
        // onCreate and, being public static, can be changed before this call.
        p.setInt(prayer_mazhab, "calcmethod");
    }

    public void tab4_setMazhab2() {
        p.setInt(prayer_mazhab2, "mazhab");
    }

    public void getGPS() {

        // Runtime permission is only needed on API 23 and later, since older versions grant it at
        // install. A request here uses code 0, so its answer returns to case 0 in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (UTils.permissionCheck(this, Manifest.permission.ACCESS_FINE_LOCATION) && UTils.permissionCheck(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                autoGPS();
            } else
                UTils.permissionGrant(this, Manifest.permission.ACCESS_FINE_LOCATION, 0);

        } else {
            autoGPS();
        }


    }

    // gps check
    public void autoGPS() {
        // On success the callback stores coordinates, time zone and names. City and country code
        // go into both the plain and the AR keys. It then sets page to 2 and calls imWiNextt,
        // which treats page 2 as an ordinary page and runs nextP(1), landing on page 3.
        new LocationHelper(this).start(this, vpSettings, new LocationHelper.OnLocationChangeListener() {
            @Override
            public void OnLocationChangeListener(boolean onlined, int dlsShift, double timeZoneValue, double latitude, double longitude, String city, String countryCode) {

                if (onlined) {
                    if (onlined) {
                        p.setFloat((float) latitude, "lat");
                        p.setFloat((float) longitude, "loong");
                        p.setString(city, "cityName");
                        p.setString(countryCode, "CountryName");
                        p.setString(city, "cityNameAR");
                        p.setString(countryCode, "CountryNameAR");
                        p.setFloat((float) timeZoneValue, "timeZone");
                        // Runs after the coordinates and time zone are stored, so the calculation
                        // method is updated from the new location values.
                        AppHelper.updateCalculationMethod(p);
                        // A nonzero shift turns daylight saving on with that shift, for example
                        // 60, and also copies it to dls. A zero shift turns it off and stores the
                        // default shift of 60.
                        if (dlsShift != 0) {
                            p.setBoolean(true, "tglDLSEnable");
                            p.setInt(dlsShift, "tglDLSShift");
                            dls = dlsShift;
                        } else {
                            p.setBoolean(false, "tglDLSEnable");
                            p.setInt(60, "tglDLSShift");
                        }


                        page = 2;
                        imWiNextt();
                    } else
                        Toast.makeText(SettingsWizard.this, R.string.ldc, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    //add button

    public void showAddLoc() {
        // Swaps the pager for the add panel. It also sets both managers and the progress dialog,
        // which searchGPS2 and the listener use afterwards. The search itself starts 500 ms later.
        rlPager.setVisibility(View.GONE);
        rlAddGPS.setVisibility(View.VISIBLE);
        mLocationManagerNetwork = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mLocationManagerGPS = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        progress = new ProgressDialog(this);
        progress.setCancelable(true);
        progress.setTitle(getString(R.string.please_wait_));

        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoSearch();
            }
        }, 500);

    }

    @Click
    void imAddd() {
        btnAdd();
    }

    @Click
    void imAddBackk() {
        rlAddGPS.setVisibility(View.GONE);
        rlPager.setVisibility(View.VISIBLE);
    }

    /**
     * Both providers share this listener. The first fix from either one fills the fields and
     * unregisters both, so only one position is taken per search.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        public void onLocationChanged(final Location location) {
            edtLat.setText(location.getLatitude() + "");
            edtLng.setText(location.getLongitude() + "");

            mLocationManagerGPS.removeUpdates(mLocationListener);
            mLocationManagerNetwork.removeUpdates(mLocationListener);

            // Closes the dialog opened by searchGPS2 once a fix arrives. This is the only place in
            // the listener where that happens.
            progress.dismiss();
            Toast.makeText(SettingsWizard.this,
                    MessageFormat.format(getString(R.string._location_from_0_), location.getProvider()),
                    Toast.LENGTH_SHORT).show();

        }

        public void onProviderEnabled(String provider) {
            Toast.makeText(SettingsWizard.this,
                    MessageFormat.format(getString(R.string.location_0_active_), provider),
                    Toast.LENGTH_SHORT).show();

        }

        public void onProviderDisabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    public void autoSearch() {

        searchGPS();
        TimeZone tz = TimeZone.getDefault();

        // Converts the raw offset, which leaves out daylight saving, from milliseconds to hours.
        // For example, 10800000 ms gives 3.0 and index 3*2+24 = 30, while -12600000 gives -3.5 and
        // index 17. btnAdd reverses this with (index-24)/2, so positions are half-hour steps with
        // 24 meaning UTC+0.
        float diff = (float) (tz.getRawOffset()) / 1000 / 60 / 60;
        spnTimeZone.setSelection((int) (diff * 2) + 24);
    }

    public void searchGPS() {
        // Request code 1 sends a grant back to this method through onRequestPermissionsResult case
        // 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (UTils.permissionCheck(this, Manifest.permission.ACCESS_FINE_LOCATION) && UTils.permissionCheck(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                searchGPS2();
            } else
                UTils.permissionGrant(this, Manifest.permission.ACCESS_FINE_LOCATION, 1);

        } else {
            searchGPS2();
        }

    }

    /**
     * Depends on showAddLoc having set both managers and the progress dialog. The network request
     * has its own try block, so a failure there still lets the GPS request go ahead. Each request
     * asks for updates every 1000 ms with no minimum distance.
     */
    private void searchGPS2() {
        if (isLocationEnapled()) {
            progress.setMessage(getString(R.string.getting_location));

            try {
                try {
                    mLocationManagerNetwork.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            1000, 0, mLocationListener);
                } catch (Exception e) {
                    e.printStackTrace();
                    app.reportException(e);
                }
                mLocationManagerGPS.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000,
                        0, mLocationListener);
            } catch (Exception ex) {
                Toast.makeText(this, R.string.gps_error_, Toast.LENGTH_SHORT).show();
                ex.printStackTrace();
                app.reportException(ex);
            }
            // The dialog is shown even when a request has failed. Cancelling it unregisters the
            // listener from both providers.
            progress.show();
            progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mLocationManagerGPS.removeUpdates(mLocationListener);
                    mLocationManagerNetwork.removeUpdates(mLocationListener);
                }
            });
        } else {
            // When neither provider is on, the dialog opens the location settings screen. If that
            // screen cannot be started, it falls back to the general settings screen.
            UTils.showOkDialoge(this, getString(R.string.please_gps), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent myIntent1 = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                        startActivity(myIntent1);

                    } catch (Exception ex) {
                        Intent myIntent1 = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(myIntent1);
                        ex.printStackTrace();
                        app.reportException(ex);
                    }

                }
            }, getString(R.string.settingss));

        }


    }

    /**
     * The result is true if either provider is enabled. An exception while checking a provider
     * leaves that provider counted as disabled.
     */
    boolean isLocationEnapled() {
        LocationManager lm = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            app.reportException(ex);
        }
        try {
            network_enabled = lm
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            app.reportException(ex);
        }

        return gps_enabled || network_enabled;
    }

    public void btnAdd() {
        // Missing coordinates start a new search instead of a save, so the fields can be filled
        // from a fix.
        if (edtLat.getText().toString().length() < 1
                || edtLng.getText().toString().length() < 1) {
            searchGPS();
        } else {
            // check if edt has text
            if ((edtCountryAr.getText().toString().length() + edtCountryEn
                    .getText().toString().length()) < 1)
                UTils.showOkDialoge(this, getString(R.string.Write_good_field), null,
                        getString(R.string.try_again));
            else if ((edtCityAr.getText().toString().length() + edtCityEnglish
                    .getText().toString().length()) < 1)
                UTils.showOkDialoge(this, getString(R.string.write_well_city), null,
                        getString(R.string.try_again));
            else {
                try {
                    lat = Float.parseFloat(edtLat.getText().toString());
                    loong = Float
                            .parseFloat(edtLng.getText().toString());

                    // The time zone comes from the spinner position. For example, position 30
                    // gives (30-24)/2 = 3.0.
                    db.addLocation(
                            edtCountryAr.getText() + "", edtCountryEn
                                    .getText() + "", edtCityAr.getText()
                                    + "", edtCityEnglish.getText() + "", lat,
                            loong,
                            (spnTimeZone.getSelectedItemPosition() - 24) / 2F);
                    p.setFloat(lat, "lat");
                    p.setFloat(loong, "loong");
                    // Stores the longer of the Arabic and English city names. When they are the
                    // same length, the English one is kept. The country name is chosen the same
                    // way.
                    p.setString(
                            (edtCityAr.getText().toString()
                                    .length() > edtCityEnglish.getText()
                                    .toString().length() ? edtCityAr
                                    .getText() + "" : edtCityEnglish.getText()
                                    + ""), "cityName");
                    p.setString(
                            (edtCountryAr.getText().toString()
                                    .length() > edtCountryEn.getText()
                                    .toString().length() ? edtCountryAr
                                    .getText() + "" : edtCountryEn.getText()
                                    + ""), "CountryName");
                    p.setFloat(
                            (float) (spnTimeZone.getSelectedItemPosition() - 24) / 2,
                            "timeZone");
                    // Manual entries have no country code, so any stored one is cleared.
                    p.setString("", "countycode");
                    AppHelper.updateCalculationMethod(p);
                    rlAddGPS.setVisibility(View.GONE);
                    rlPager.setVisibility(View.VISIBLE);


                    // Whatever page was current before, setting page to 1 and calling nextP(1)
                    // lands on page 2, and selecting that page refreshes the Tab3 text.
                    page = 1;
                    nextP(1);

                } catch (NumberFormatException e) {
                    // Coordinates that fail to parse show an error and start a fresh search, which
                    // overwrites the bad fields when a fix arrives.
                    Toast.makeText(this, R.string.entry_error_, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    searchGPS();
                    app.reportException(e);
                } catch (Exception shitty) {
                    Toast.makeText(this, R.string.entry_error_, Toast.LENGTH_SHORT).show();
                    searchGPS();
                    shitty.printStackTrace();
                    app.reportException(shitty);
                }
            }
            Log.d("manual", "add");
        }
    }


}
