/*
 * Lets the user set the location used for prayer times, either by automatic GPS detection or by
 * searching a local location database and then confirming a timezone. onCreate installs the crash
 * handler, loads the stored parameters, applies the chosen interface language and saves the
 * version code. onResume asks for a language on first run; otherwise, after two seconds, it starts
 * GPS detection unless the activity was opened with the "manual" extra. Typing in the search box
 * is debounced through one handler into searchRunable, which queries LocationDB on a background
 * thread; updateUI fills the list. handleLocationChoosen swaps to the timezone panel, and
 * finishSettings stores the timezone and opens the main screen.
 */
package com.sylalor.now.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.adapters.ArrayAdabter_LocationSearch;
import com.sylalor.now.business.AppHelper;
import com.sylalor.now.business.Location.LocationHelper;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.db.LocationDB;
import com.sylalor.now.db.LocationTemplate;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.UTils;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.Locale;

/**
 * Screen to set city, timezone for the prayers time
 */
@EActivity(R.layout.location_settings)
public class LocationSettingsActivity extends Activity {
    /**
     * Carries both the delayed automatic GPS start and the debounced searches, so removeCallbacks
     * can cancel a pending search; onCreate replaces this instance with a fresh one.
     */
    Handler handler = new Handler();
    /**
     * Read from the "manual" intent extra (default false); when true, onResume does not start GPS
     * detection on its own.
     */
    boolean manualDetctation;
    private String TAG = "LocationActivity";
    @ViewById
    ImageButton btnGPSAuto, btnSearch;
    @ViewById(R.id.txtAddNewLocation)
    Button btnAddNewLocation;
    @ViewById
    ListView lstLocations;
    @ViewById
    EditText edtSerach;
    ProgressDialog progress;
    @ViewById
    Spinner spnTimeZone;
    @ViewById
    public RelativeLayout rlTimeZoneContainer, rlAllContainer;
    @ViewById
    RelativeLayout rlParent;
    @ViewById
    ImageView imBack, imNext;
    @ViewById
    TextView txtAdd;
    LocationDB db;
    /**
     * Latest search result, written on the background thread by doSearchInBackground and read
     * again by updateUI.
     */
    LocationTemplate[] locations;
    /**
     * Time in milliseconds of the previous text change, used by the search debounce in edtSerach.
     */
    long lastTimePress;
    /**
     * Kept so repeated onResume calls reuse one language dialog instead of stacking new ones.
     */
    AlertDialog alertDialog;
    LocationHelper mLocationHelper;
    MuslimNowParameters parameters;
    MuslimNowApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every uncaught exception in any thread of the process now goes to ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        handler = new Handler();
        manualDetctation = getIntent().getBooleanExtra("manual", false);
        db = new LocationDB(this);
        parameters = new MuslimNowParameters(this);
        app = (MuslimNowApp) getApplication();
        app.reportScreen("LocationSettings Screen");
        // The stored "language" index (default 0) picks a tag from languages_tag, so resources
        // read after this point use that locale.
        changeLocale(this, getResources().getStringArray(R.array.languages_tag)[parameters.getInt("language", 0)]);
        try {
            // Looking up this app's own package should not fail; if it does, the error is only
            // reported and "versionCode" stays unchanged.
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            parameters.setInt(versionCode, "versionCode");
        } catch (PackageManager.NameNotFoundException e) {
            app.reportException(e);
            e.printStackTrace();
        }
    }

    @AfterViews
    void afterViewCall() {
        setAutoGPSVisible(true);
        // The Add link is offered only while the search panel, not the timezone panel, is on
        // screen.
        if (spnTimeZone != null && spnTimeZone.isShown()) {
            txtAdd.setVisibility(View.GONE);
        } else {
            txtAdd.setVisibility(View.VISIBLE);
        }

    }

    @Click(R.id.imNext)
    void imNext() {
        // Moving on is allowed only after a location was picked, which is when the timezone panel
        // is visible.
        if (spnTimeZone.isShown()) {
            finishSettings();
        } else {
            Toast.makeText(this, R.string.location_First, Toast.LENGTH_SHORT).show();
        }
    }

    @Click(R.id.imBack)
    void imBack() {
        super.onBackPressed();
    }

    @Click(R.id.txtAdd)
    void txtAdd() {
        if (!spnTimeZone.isShown()) {
            startActivity(new Intent(this, LocationGPS_.class));
        }
    }

    /**
     * Showing starts an endless pulse that scales the button up 10% and back over 300 ms in each
     * direction; hiding clears that animation first, and that branch assumes the views are already
     * bound.
     */
    private void setAutoGPSVisible(boolean vis) {
        if (vis) {
            if (btnGPSAuto != null) {
                btnGPSAuto.setVisibility(View.VISIBLE);
                ScaleAnimation scaleAnim = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, 0.5f, 0.5f);
                scaleAnim.setDuration(300);
                scaleAnim.setRepeatMode(Animation.REVERSE);
                scaleAnim.setRepeatCount(Animation.INFINITE);
                btnGPSAuto.startAnimation(scaleAnim);
            }
        } else {
            btnGPSAuto.clearAnimation();
            btnGPSAuto.setVisibility(View.GONE);
        }
    }

    /**
     * Index highlighted in the language dialog; it is written to "language" only when Ok is
     * pressed.
     */
    private int selected = 0;

    /**
     * The dialog cannot be cancelled, so the user must choose; Ok saves the index and rebuilds the
     * activity so onCreate applies the new locale, using recreate on API 11+ and otherwise
     * restarting with the same intent.
     */
    private void selectLanguage() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("What is your favourite language?");
        builder.setSingleChoiceItems(getResources().getStringArray(R.array.languages), selected,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = which;
                    }
                }).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                parameters.setInt(selected, "language");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    recreate();
                } else {
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }

                Log.d(TAG, "Which value=" + which);
                Log.d(TAG, "Selected value=" + selected);

            }
        });

        if (alertDialog == null) {
            alertDialog = builder.create();
            alertDialog.show();
        } else if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    @Click(R.id.btnGPSAuto)
    void btnGPSAuto() {
        // From API 23 on, fine location is a runtime permission; if it is missing it is requested
        // with code 0, and the answer arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (UTils.permissionCheck(LocationSettingsActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) &&
                    UTils.permissionCheck(LocationSettingsActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                autoGPS();
            } else {
                UTils.permissionGrant(LocationSettingsActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION, 0);
            }
        } else {
            autoGPS();
        }
    }

    /**
     * Hands rlParent to LocationHelper and waits for its callback, which stores coordinates, names
     * and timezone, recomputes the calculation method from them and then replaces this screen with
     * MainScreen_.
     */
    public void autoGPS() {
        mLocationHelper = new LocationHelper(LocationSettingsActivity.this);
        mLocationHelper.start(LocationSettingsActivity.this, rlParent, new LocationHelper.OnLocationChangeListener() {
            @Override
            public void OnLocationChangeListener(boolean isLocationTaken, int DLS, double timeZone, double lat, double lang, String cityName, String countryName) {
                if (isLocationTaken) {
                    if (isLocationTaken) {
                        parameters.setFloat((float) lat, "lat");
                        // Longitude is stored under the key "loong"; the same names are also
                        // written to the AR keys.
                        parameters.setFloat((float) lang, "loong");
                        parameters.setString(cityName, "cityName");
                        parameters.setString(countryName, "CountryName");
                        parameters.setString(cityName,
                                "cityNameAR");
                        parameters.setString(countryName,
                                "CountryNameAR");
                        parameters.setFloat((float) timeZone, "timeZone");
                        AppHelper.updateCalculationMethod(parameters);
                        // A nonzero daylight saving shift is stored and enabled; zero disables it
                        // and resets the stored shift to 60.
                        if (DLS != 0) {
                            parameters.setBoolean(true, "tglDLSEnable");
                            parameters.setInt(DLS, "tglDLSShift");
                        } else {
                            parameters.setBoolean(false, "tglDLSEnable");
                            parameters.setInt(60, "tglDLSShift");
                        }


                        finish();
                        startActivity(new Intent(LocationSettingsActivity.this, MainScreen_.class));
                    } else {
                        Toast.makeText(LocationSettingsActivity.this, R.string.ldc, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Only request code 0 is handled, which is the code used by btnGPSAuto and by the retry
        // below.
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission grant
                    autoGPS();
                } else {
                    // permission denied
                    UTils.show2OptionsDialoge(LocationSettingsActivity.this, getString(R.string.needPermission),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Try again repeats the request with code 0, so its answer
                                    // comes back through this same method.
                                    UTils.permissionGrant(LocationSettingsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, 0);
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

    @Override
    protected void onResume() {
        super.onResume();
        // A value of -1 means no language was ever saved. Each resume otherwise posts another
        // delayed auto-detect, which is skipped if the activity is finishing by the time it runs.
        if (parameters.getInt("language", -1) == -1) {
            selectLanguage();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        if (!manualDetctation) {
                            btnGPSAuto();
                        }
                    }
                }
            }, 2000);
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the timezone panel returns to the search panel instead of leaving the screen.
        if (spnTimeZone.isShown()) {
            setAutoGPSVisible(true);
            rlAllContainer.setVisibility(View.VISIBLE);
            rlTimeZoneContainer.setVisibility(View.INVISIBLE);

        } else {
            super.onBackPressed();
        }
    }


    /**
     * A tag containing '-' is split, and the first character of the region part is dropped, so
     * "pt-rBR" becomes Locale("pt", "BR"); null or empty falls back to the device default.
     */
    public void changeLocale(Activity activity, String lang) {
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        if (lang == null || lang.length() == 0) {
            configuration.locale = Locale.getDefault();
        } else {
            if (lang.indexOf('-') != -1) {
                String[] temp = lang.split("-");
                configuration.locale = new Locale(temp[0], temp[1].substring(1));
            } else {
                configuration.locale = new Locale(lang);
            }
        }
        resources.updateConfiguration(configuration, null);
    }


    /**
     * Debounces searches. The first character schedules a search 1 s later. A change more than 1 s
     * after the previous one adds another search without cancelling. A quicker change, or emptied
     * text, cancels and reschedules. For example, typing "ab" 300 ms apart leaves one search for
     * "ab".
     */
    @AfterTextChange
    void edtSerach() {
        Log.d(TAG, "@AfterTextChange");
        if (edtSerach.getText().toString().length() == 1) {
            lastTimePress = System.currentTimeMillis();
            handler.postDelayed(searchRunable, 1000);
            Log.d(TAG, "post delayed 1 char");
            return;
        } else if (System.currentTimeMillis() - lastTimePress > 1000 && edtSerach.getText().toString().length() > 0) {
            handler.postDelayed(searchRunable, 1000);
            Log.d(TAG, "post delayed 2 char and more");
        } else {
            handler.removeCallbacks(searchRunable);
            handler.postDelayed(searchRunable, 1000);
            Log.d(TAG, "remove callbacks");
        }
        lastTimePress = System.currentTimeMillis();
    }

    /**
     * Runs on the UI thread: it shows a cancelable progress dialog, then passes the current text
     * to the background query; updateUI dismisses the dialog.
     */
    Runnable searchRunable = new Runnable() {
        @Override
        public void run() {
            progress = new ProgressDialog(LocationSettingsActivity.this);
            progress.setTitle(getString(R.string.searching_));
            progress.setMessage(getString(R.string.please_wait_));
            progress.setCancelable(true);
            progress.show();
            doSearchInBackground(edtSerach.getText().toString());
        }
    };

    @Click(R.id.btnSearch)
    void btnSearch() {
        // Searches at once, skipping the handler delay.
        searchRunable.run();
    }

    @Click(R.id.txtAddNewLocation)
    void btnAddNewLocation() {
        Intent intent = new Intent(this, LocationGPS_.class);
        startActivity(intent);
    }

    @Click(R.id.imFinish)
    void finishSettings() {
        try {
            // Spinner positions are half-hour steps from -12: position 30 gives (30 - 24) / 2 =
            // 3.0, and position 13 gives -5.5.
            parameters.setFloat((spnTimeZone.getSelectedItemPosition() - 24) / 2f, "timeZone");

            finish();
            startActivity(new Intent(this, MainScreen_.class));
        } catch (Exception e) {
            // On any failure the screen stays open, so the user can pick again.
            Toast.makeText(this, R.string.timezone_error, Toast.LENGTH_SHORT).show();
            app.reportException(e);
        }
    }

    @Background
    void doSearchInBackground(String search) {

        locations = db.getLocations(search);
        if (locations == null) {
            // a failed query means a broken database: recreate it and retry once
            if (db.deleteDb()) {
                Log.d(TAG, "DB Succefully deleted");
                db = null;
                db = new LocationDB(this);
                locations = db.getLocations(search);
            } else {
                Log.d(TAG, "DB NOT deleted");
            }
        }
        // Called even when the retry also returned null or the database could not be deleted.
        updateUI(locations, search);
    }

    @UiThread
    void updateUI(LocationTemplate[] locations, String search) {
        // Null clears the list and offers adding a new location; an empty result only shows that
        // button; otherwise the list shows the matches. The progress dialog from searchRunable is
        // dismissed in all three cases.
        if (locations != null) {
            if (this.locations.length == 0) {
                btnAddNewLocation.setVisibility(View.VISIBLE);
            } else {
                btnAddNewLocation.setVisibility(View.GONE);
                ArrayAdabter_LocationSearch adapter = new ArrayAdabter_LocationSearch(this, this.locations, search, true);
                lstLocations.setAdapter(adapter);
            }
        } else {
            btnAddNewLocation.setVisibility(View.VISIBLE);
            lstLocations.setAdapter(null);
        }
        progress.dismiss();
    }

    @ItemClick(R.id.lstLocations)
    void registerListView() {
        // Clicking a list item runs the search again, synchronously, with the current text.
        searchRunable.run();
    }

    public void handleLocationChoosen(float timeZone) {
        // Inverse of the mapping in finishSettings: timezone 3.0 selects position 3.0 * 2 + 24 =
        // 30.
        spnTimeZone.setSelection((int) (timeZone * 2) + 24);
        rlAllContainer.setVisibility(View.INVISIBLE);
        rlTimeZoneContainer.setVisibility(View.VISIBLE);
        setAutoGPSVisible(false);
        ((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
