/*
 * Wizard location page: the user either locates the device by GPS or types a place name, which is
 * searched in a local location database after a one-second pause in typing. A search shows a
 * progress dialog on the UI thread, runs the query on a background thread and posts the results to
 * updateUI. updateUI fills the list or reveals the add button, then dismisses the dialog. The
 * fields locations and progress carry state between these steps. The GPS, add and text-change
 * handlers do nothing unless SettingsWizard.page is 1.
 */
package com.sylalor.now.mSWizardUtils.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sylalor.now.R;
import com.sylalor.now.activities.SettingsWizard;
import com.sylalor.now.adapters.ArrayAdabter_LocationSearch;
import com.sylalor.now.business.AppHelper;
import com.sylalor.now.business.Location.LocationHelper;
import com.sylalor.now.db.LocationDB;
import com.sylalor.now.db.LocationTemplate;
import com.sylalor.now.generalUTILS.UTils;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.wizard_tab2_location1)
public class Tab2_Location1 extends Fragment {

    @ViewById
    RelativeLayout rlParent1;
    @ViewById
    EditText edtSerach;
    @ViewById
    ImageButton btnSearch;
    @ViewById
    ImageButton btnAdd;
    @ViewById
    ImageButton btnGPSAuto;
    @ViewById
    ListView lstLocations;
    @ViewById
    ProgressBar progressBarLoc;
    LocationHelper mLocationHelper;
    ProgressDialog progress;

    /**
     * Time in milliseconds of the previous text change, used by the delay logic in edtSerach.
     */
    long lastTimePress;

    /**
     * Written by the background search and read by updateUI.
     */
    LocationTemplate[] locations;

    Handler handler = new Handler();

    String TAG = "Tab2_Location";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @AfterViews
    void afterViewCall() {
    }

    @ItemClick(R.id.lstLocations)
    void registerListView() {
    }

    /**
     * Showing the buttons requires them to be bound, and it starts a pulse. One animation object
     * drives both buttons, growing them to 110% and back every 300 ms until cleared.
     */
    public void setAutoGPSVisible(boolean visible) {
        if (visible) {
            if (btnGPSAuto != null) {
                btnGPSAuto.setVisibility(View.VISIBLE);
                btnAdd.setVisibility(View.VISIBLE);

                Animation anim = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, 0.5f, 0.5f);
                anim.setDuration(300);
                anim.setRepeatMode(Animation.REVERSE);
                anim.setRepeatCount(Animation.INFINITE);
                btnGPSAuto.startAnimation(anim);
                btnAdd.startAnimation(anim);
            }
        } else {
            btnGPSAuto.clearAnimation();
            btnGPSAuto.setVisibility(View.GONE);
            btnAdd.clearAnimation();
            btnAdd.setVisibility(View.GONE);
        }
    }

    @Click
    public void btnGPSAuto() {
        if (SettingsWizard.page != 1) {
            return;
        }

        // Runtime permission requests exist only from API 23, so older versions go straight to
        // autoGPS. When the permission is not granted, a request with code 0 is made and autoGPS
        // is not called here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (UTils.permissionCheck(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    && UTils.permissionCheck(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                autoGPS();
            } else {
                UTils.permissionGrant(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, 0);
            }
        } else {
            autoGPS();
        }
    }

    public void autoGPS() {
        if (mLocationHelper == null) {
            mLocationHelper = new LocationHelper(getActivity());
        }

        mLocationHelper.start(getActivity(), rlParent1, new LocationHelper.OnLocationChangeListener() {
            @Override
            public void OnLocationChangeListener(boolean locationTaken, int isDls, double timeZone, double latitude, double longitude, String city, String country) {
                if (!locationTaken) {
                    return;
                }

                if (locationTaken) {
                    // City and country are stored under both the plain keys and the AR keys, with
                    // the same values.
                    SettingsWizard.p.setFloat((float) latitude, "lat");
                    SettingsWizard.p.setFloat((float) longitude, "loong");
                    SettingsWizard.p.setString(city, "cityName");
                    SettingsWizard.p.setString(country, "CountryName");
                    SettingsWizard.p.setString(city, "cityNameAR");
                    SettingsWizard.p.setString(country, "CountryNameAR");
                    SettingsWizard.p.setFloat((float) timeZone, "timeZone");

                    // Called only after the new coordinates and time zone have been stored.
                    AppHelper.updateCalculationMethod(SettingsWizard.p);

                    // A nonzero isDls is stored as the shift, enables DLS and is copied to
                    // SettingsWizard.dls; for example, 60 gives a shift of 60. Zero switches DLS
                    // off and resets the stored shift to 60.
                    if (isDls != 0) {
                        SettingsWizard.p.setBoolean(true, "tglDLSEnable");
                        SettingsWizard.p.setInt(isDls, "tglDLSShift");

                        SettingsWizard.dls = isDls;
                    } else {
                        SettingsWizard.p.setBoolean(false, "tglDLSEnable");
                        SettingsWizard.p.setInt(60, "tglDLSShift");
                    }

                    ((SettingsWizard) getActivity()).nextP(1);
                } else {
                    Toast.makeText(getActivity(), R.string.ldc, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @AfterTextChange
    void edtSerach() {
        if (SettingsWizard.page != 1) {
            return;
        }

        Log.d(TAG, "@AfterTextChange");
        // The first character starts a one-second timer. A change within a second of the previous
        // one cancels the pending search and restarts the timer, so the search runs one second
        // after typing pauses. For example, "c" at 0 ms schedules a search for 1000 ms; "a" at 300
        // ms cancels it and schedules one for 1300 ms.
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

    @Click
    void btnSearch() {
        // Runs the search at once on the UI thread, without the page check or the delay.
        searchRunable.run();
    }

    @Click
    void btnAdd() {
        if (SettingsWizard.page != 1) {
            return;
        }

        ((SettingsWizard) getActivity()).showAddLoc();
    }

    public Runnable searchRunable = new Runnable() {
        @Override
        public void run() {
            progress = new ProgressDialog(getActivity());
            progress.setTitle(getString(R.string.searching_));
            progress.setMessage(getString(R.string.please_wait_));
            progress.setCancelable(true);
            progress.show();

            // The text is read on the UI thread here, before the work moves to the background
            // method.
            doSearchInBackground(edtSerach.getText().toString());
        }
    };

    /**
     * Runs on a background thread. updateUI is posted to the UI thread.
     */
    @Background
    void doSearchInBackground(String input) {
        if (SettingsWizard.db == null) {
            return;
        }

        locations = SettingsWizard.db.getLocations(input);

        // A null result is treated as an unusable database: the file is deleted, a new LocationDB
        // is opened and the query is retried once. If the deletion fails, null goes on to
        // updateUI.
        if (locations == null) {
            boolean isDeleted = SettingsWizard.db.deleteDb();

            if (isDeleted) {
                Log.d(TAG, "DB Succefully deleted");

                SettingsWizard.db = null;
                SettingsWizard.db = new LocationDB(getActivity());

                locations = SettingsWizard.db.getLocations(input);
            } else {
                Log.d(TAG, "DB NOT deleted");
            }
        }

        updateUI(locations, input);
    }

    @UiThread
    void updateUI(final LocationTemplate[] locationsFound, String input) {
        // A null result clears the list and shows the add button. An empty array shows the add
        // button but leaves the previous list in place. Any other result replaces the list and
        // hides the add button.
        if (locationsFound == null) {
            btnAdd.setVisibility(View.VISIBLE);
            lstLocations.setAdapter(null);
        } else if (locations.length == 0) {
            btnAdd.setVisibility(View.VISIBLE);
        } else {
            btnAdd.setVisibility(View.GONE);

            ArrayAdabter_LocationSearch adapter = new ArrayAdabter_LocationSearch(getActivity(), locations, input, false);
            lstLocations.setAdapter(adapter);
        }

        progressBarLoc.setVisibility(View.GONE);
        progress.dismiss();
    }

    /**
     * Hides the GPS and add buttons and the soft keyboard. setAutoGPSVisible(false) expects both
     * buttons to be bound.
     */
    public void handleLocationChoosen() {
        setAutoGPSVisible(false);

        InputMethodManager inputManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
