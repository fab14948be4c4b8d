package com.sylalor.now.mNearestMosqueUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.sylalor.now.R;

/**
 * The device fix for the nearest-mosque search: the last known GPS or network location. A
 * provider that is on but has no fix yet is asked for updates, so a later call finds one.
 */
public class GPSTrackMyLocation implements LocationListener {
    Activity activity;
    LocationManager locationManager;
    Location location;
    public boolean isDialogShown;

    public GPSTrackMyLocation(Activity activity) {
        this.activity = activity;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean canGetLocation() {
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (location == null && locationManager.isProviderEnabled(provider)) {
                    location = locationManager.getLastKnownLocation(provider);
                    if (location == null)
                        locationManager.requestLocationUpdates(provider, 1000, 0, this);
                }
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // A provider that has no fix stops being asked once the other one gave a location.
        if (location != null)
            locationManager.removeUpdates(this);
        return location != null;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /**
     * Offers the location settings, as LocationHelper does when no provider is on.
     */
    public void showSettingsAlert() {
        isDialogShown = true;
        new AlertDialog.Builder(activity).setTitle(R.string.checkGpS).setMessage(R.string.please_gps)
                .setPositiveButton(R.string.settingss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isDialogShown = false;
                    }
                }).show();
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        location = newLocation;
        locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
