/*
 * Lets the user add a location by hand in the setup wizard. It fills latitude and longitude from
 * one location fix and sets the time zone spinner from the device default. The view fields are
 * left null here; Tab2_Location1_add_ binds them and then calls afterViews to create the progress
 * dialog, so searchGPS, autoSearch and btnAdd all need that binding first. A search asks for
 * permission, checks that a provider is on, then listens on both network and GPS; the first fix
 * fills the fields and removes the listener from both managers. btnAdd checks the fields, writes a
 * row to LocationDB and the wizard preferences, then moves the wizard on.
 */
package com.sylalor.now.mSWizardUtils.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sylalor.now.R;
import com.sylalor.now.activities.SettingsWizard;
import com.sylalor.now.business.AppHelper;
import com.sylalor.now.db.LocationDB;
import com.sylalor.now.generalUTILS.UTils;

import java.text.MessageFormat;
import java.util.TimeZone;

public class Tab2_Location1_add extends Fragment {

    /**
     * There are two handles to the location service, one for network updates and one for GPS.
     * Whenever a search ends, both are told to drop the shared listener.
     */
    LocationManager mLocationManagerGPS;
    LocationManager mLocationManagerNetwork;
    Spinner spnTimeZone;
    EditText edtCountryAr;
    EditText edtCountryEn;
    EditText edtCityAr;
    EditText edtCityEnglish;
    EditText edtLat;
    EditText edtLng;
    /**
     * lat and loong are parsed from the text fields by btnAdd just before they are saved.
     */
    float lat;
    float loong;
    ProgressDialog progress;
    LocationDB db;
    /**
     * Both providers share this listener, so the first fix from either one ends the search.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            edtLat.setText(location.getLatitude() + "");
            edtLng.setText(location.getLongitude() + "");
            // Removing the listener from both managers stops the search after one fix. Without
            // this the fields would be overwritten again every second.
            mLocationManagerGPS.removeUpdates(mLocationListener);
            mLocationManagerNetwork.removeUpdates(mLocationListener);
            // progress is only created in afterViews, so no fix may arrive before the views are
            // bound.
            progress.dismiss();
            // The toast names the provider that gave the fix, such as network or gps.
            Toast.makeText(getActivity(), MessageFormat.format(getString(R.string._location_from_0_), location.getProvider()), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProviderEnabled(String provider) {
            Toast.makeText(getActivity(), MessageFormat.format(getString(R.string.location_0_active_), provider), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The result is discarded; the generated subclass inflates the layout itself
        inflater.inflate(R.layout.wizard_tab2_location1_add, container, false);
        // A new LocationDB is created each time the view is created; only btnAdd uses it.
        db = new LocationDB(getActivity());
        mLocationManagerNetwork = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        mLocationManagerGPS = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        return null;
    }

    @Override
    public void onDestroy() {
        // The managers are still null if onCreateView never ran, so each one is checked before the
        // listener is removed.
        if (mLocationManagerGPS != null)
            mLocationManagerGPS.removeUpdates(mLocationListener);
        if (mLocationManagerNetwork != null)
            mLocationManagerNetwork.removeUpdates(mLocationListener);
        super.onDestroy();
    }

    /**
     * Called from Tab2_Location1_add_.onViewChanged once the views are bound. searchGPS2 uses this
     * dialog, so no search may start before this runs.
     */
    void afterViews() {
        progress = new ProgressDialog(getActivity());
        // The dialog is cancelable so that backing out reaches the cancel listener set in
        // searchGPS2, which stops both providers.
        progress.setCancelable(true);
        progress.setTitle(getString(R.string.please_wait_));

    }


    public void autoSearch() {
        searchGPS();
        // getRawOffset gives the standard offset in milliseconds, without daylight saving; it is
        // converted here to hours.
        TimeZone tz = TimeZone.getDefault();
        float tz_offset = (tz.getRawOffset() / 1000f / 60 / 60);
        // The spinner holds half-hour steps, with position 24 at UTC+0, so position = 24 +
        // hours*2. UTC+3 gives 30, UTC+5.5 gives 35 and UTC-3.5 gives 17. The cast truncates, so
        // UTC+5.75 becomes 11 steps, position 35.
        spnTimeZone.setSelection(24 + (int) (tz_offset * 2));


    }

    public void searchGPS() {
        // Runtime permissions apply from Android M on; older versions go straight to the search.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If the permission is missing, it is requested with request code 1 and no search
            // starts in this call.
            if (UTils.permissionCheck(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) && UTils.permissionCheck(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION))
                searchGPS2();
            else
                UTils.permissionGrant(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, 1);
        } else
            searchGPS2();
    }

    private void searchGPS2() {
        // If neither provider is enabled, the user is asked to turn location on instead.
        if (isLocationEnapled()) {

            progress.setMessage(getString(R.string.getting_location));
            try {
                // Updates at most every 1000 ms with no minimum distance. If the network request
                // throws, the GPS request is still made.
                try {
                    mLocationManagerNetwork.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            1000, 0, mLocationListener);
                } catch (Exception e) {
                    e.printStackTrace();
                    SettingsWizard.app.reportException(e);
                }
                // An exception here jumps to the outer handler, which shows gps_error_; the dialog
                // is still shown afterwards.
                mLocationManagerGPS.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        1000, 0, mLocationListener);
            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.gps_error_, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                SettingsWizard.app.reportException(e);
            }
            // The dialog is shown even when both requests failed.
            progress.show();

            progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mLocationManagerGPS.removeUpdates(mLocationListener);
                    mLocationManagerNetwork.removeUpdates(mLocationListener);
                }
            });
        } else {

            // The button opens the location source settings. If that activity cannot be started,
            // the general settings screen opens instead.
            UTils.showOkDialoge(getActivity(), getString(R.string.please_gps), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent dialogIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(dialogIntent);
                    } catch (Exception e) {
                        Intent dialogIntent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(dialogIntent);
                        e.printStackTrace();
                        SettingsWizard.app.reportException(e);
                    }
                }
            }, getString(R.string.settingss));
        }
    }

    /**
     * Returns true when GPS or network is enabled. Each check has its own try, so a failure in one
     * only leaves that flag false and the other can still decide.
     */
    boolean isLocationEnapled() {
        boolean on1 = false;
        boolean on2 = false;
        LocationManager mlocManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        try {
            on1 = mlocManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            SettingsWizard.app.reportException(ex);
        }

        try {
            on2 = mlocManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            SettingsWizard.app.reportException(ex);
        }
        return on1 | on2;
    }


    /**
     * Runs when the add button is pressed. Empty coordinates start a new search instead of saving.
     */
    public void btnAdd() {
        if (edtLat.getText().toString().length() < 1 || edtLng.getText().toString().length() < 1)
            searchGPS();
        else {
            // Only one language of each name is required, because the check uses the summed
            // lengths. An English-only or Arabic-only name passes.
            if (edtCountryAr.getText().toString().length() + edtCountryEn.getText().toString().length() < 1) {
                UTils.showOkDialoge(getActivity(), getString(R.string.Write_good_field),
                        null, getString(R.string.try_again));
            } else if (edtCityAr.getText().toString().length() + edtCityEnglish.getText().toString().length() < 1) {
                UTils.showOkDialoge(getActivity(), getString(R.string.write_well_city),
                        null, getString(R.string.try_again));
            } else {
                try {
                    // Both coordinates are parsed before any write, so bad coordinate text stops
                    // the save before the database or preferences change.
                    lat = Float.parseFloat(edtLat.getText().toString());
                    loong = Float.parseFloat(edtLng.getText().toString());
                    db.addLocation(edtCountryAr.getText() + "", edtCountryEn.getText() + "",
                            edtCityAr.getText() + "", edtCityEnglish.getText() + "", lat, loong,
                            (spnTimeZone.getSelectedItemPosition() - 24) / 2f);
                    SettingsWizard.p.setFloat(lat, "lat");
                    SettingsWizard.p.setFloat(loong, "loong");
                    // The longer of the Arabic and English names is kept as the display name. When
                    // both have the same length the English one is used, because the comparison is
                    // strict.
                    SettingsWizard.p.setString((edtCityAr.getText().toString().length() > edtCityEnglish.getText().toString().length() ? edtCityAr.getText() + "" : edtCityEnglish.getText() + ""), "cityName");
                    SettingsWizard.p.setString((edtCountryAr.getText().toString().length() > edtCountryEn.getText().toString().length() ? edtCountryAr.getText() + "" : edtCountryEn.getText() + ""), "CountryName");
                    SettingsWizard.p.setFloat(((spnTimeZone.getSelectedItemPosition() - 24) / 2f), "timeZone");
                    SettingsWizard.p.setString("", "countycode");
                    // Called after lat, loong, the names and timeZone are stored, so it sees the
                    // new values.
                    AppHelper.updateCalculationMethod(SettingsWizard.p);
                    SettingsWizard.page = 2;
                    ((SettingsWizard) getActivity()).nextP(1);
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), R.string.entry_error_, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    searchGPS();
                    SettingsWizard.app.reportException(e);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), R.string.entry_error_, Toast.LENGTH_SHORT).show();
                    searchGPS();
                    e.printStackTrace();
                    SettingsWizard.app.reportException(e);
                }
            }
            // Logged after either check dialog or a save attempt, but not when the coordinates
            // were empty.
            Log.d("manual", "add");
        }
    }
}
