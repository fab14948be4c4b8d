/*
 * Runs an interactive location search in a popup shown over a dimmed parent view and reports the
 * outcome through OnLocationChangeListener. start stores the listener and calls showPopup, which
 * builds the views and calls searchGPS; that registers one LocationListener with both the network
 * and GPS providers. The first fix triggers a chain of callbacks: reverse geocoding to city and
 * country, forward geocoding of that name to possibly snap the coordinates, then a time zone
 * request. Success leads to a delayed report with isAutodetected true. The fields latitude,
 * longitude, city, country, timezone and dls hold the latest values, and they are reported both on
 * success and when Cancel is pressed. isCanceled, set by every dismissal, stops the time zone step
 * and the delayed success report once the popup is gone.
 */
package com.sylalor.now.business.Location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sylalor.now.R;
import com.sylalor.now.business.Location.model.PlaceResponce;
import com.sylalor.now.business.Location.model.TimeZoneResponse;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;

import java.text.MessageFormat;

public class LocationHelper {
    /**
     * Replaced on every showPopup. dismiss() and the button handlers act on the current instance.
     */
    private PopupWindow popupWindow;
    private String TAG = "LocationHelper";
    /**
     * Values reported to the listener. searchGPS clears only the text fields, not these, so they
     * keep earlier results, or their empty and zero defaults, until a new lookup overwrites them.
     */
    private String country = "";
    private String city = "";
    private double latitude = 0, longitude = 0;
    private double timezone = 0;
    private int dls = 0;
    /**
     * Reset to false at the start of every searchGPS and set true only after a time zone response
     * arrives. It is read by the delayed success check and by the dismiss listener's toast.
     */
    boolean isLocationFound;
    /**
     * Set true by every dismissal and cleared by start and showPopup. Async callbacks check it so
     * a closed popup is not reported or acted on.
     */
    private boolean isCanceled;
    private RelativeLayout rlHeaderImage;
    private ImageView imgDark;
    private ViewGroup parentContainer;
    private ProgressBar progressCountry, progressCity, progressTimeZone, progressCoordinates, progressGeneral;
    EditText edtLocation, edtCity, edtCountry, edtTimeZone;
    Context cont;
    /**
     * Both fields are filled from the same LOCATION_SERVICE lookup. The listener is removed from
     * both wherever updates stop.
     */
    LocationManager mLocationManagerNetwork, mLocationManagerGPS;
    MuslimNowParameters p;
    OnLocationChangeListener listener;

    public interface OnLocationChangeListener {
        public void OnLocationChangeListener(boolean isAutodetected, int dls, double timezone, double lat, double lon, String city, String country);
    }

    public LocationHelper(Context context) {
        cont = context;
        mLocationManagerNetwork = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        mLocationManagerGPS = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        p = new MuslimNowParameters(cont);
        isCanceled = false;
    }

    /**
     * Returns without doing anything while the activity is finishing. parentContainer is only
     * assigned when parentView is a ViewGroup; otherwise it keeps its earlier value, which may be
     * null.
     */
    private void showPopup(final Activity act, final View parentView) {

        if (act.isFinishing()) {
            return;
        }

        if (parentView instanceof ViewGroup) {
            parentContainer = (ViewGroup) parentView;
        }

        // A popup still showing is dismissed first. Its dismiss listener then removes location
        // updates and sets isCanceled, which is cleared again for the new search.
        dismiss();
        isCanceled = false;
        LayoutInflater inflater = (LayoutInflater)
                act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_gps_auto, null);
        popupWindow = new PopupWindow(
                layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        rlHeaderImage = (RelativeLayout) layout.findViewById(R.id.rlHeaderImage);
        edtTimeZone = (EditText) layout.findViewById(R.id.edtTimeZone);
        edtCity = (EditText) layout.findViewById(R.id.edtCity);
        edtCountry = (EditText) layout.findViewById(R.id.edtCountry);
        edtLocation = (EditText) layout.findViewById(R.id.edtLatLng);
        // A null key listener keeps these fields as read-only displays of the lookup results.
        edtTimeZone.setKeyListener(null);
        edtCity.setKeyListener(null);
        edtCountry.setKeyListener(null);
        edtLocation.setKeyListener(null);
        progressGeneral = (ProgressBar) layout.findViewById(R.id.progressGeneral);
        progressCoordinates = (ProgressBar) layout.findViewById(R.id.progressCoordinates);
        progressCountry = (ProgressBar) layout.findViewById(R.id.progressCountry);
        progressCity = (ProgressBar) layout.findViewById(R.id.progressCity);
        progressTimeZone = (ProgressBar) layout.findViewById(R.id.progressTimeZone);
        Button btnClickRefresh = (Button) layout.findViewById(R.id.btnRefresh);
        Button btnClickCancel = (Button) layout.findViewById(R.id.btnCancel);

        // Refresh restarts the search inside the same popup, without rebuilding it.
        btnClickRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchGPS();
            }
        });

        // Reports whatever values are currently stored, with isAutodetected false. These may come
        // from an earlier search or be the zero defaults. The later dismiss also fires the dismiss
        // listener, which repeats the removals and sets isCanceled.
        btnClickCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnLocationChangeListener(false, dls, timezone, latitude, longitude, city, country);
                }
                mLocationManagerGPS.removeUpdates(mLocationListener);
                mLocationManagerNetwork.removeUpdates(mLocationListener);
                popupWindow.dismiss();
                isCanceled = true;
            }
        });

        // Runs on every dismissal: Cancel, success through dismiss(), and replacement in
        // showPopup. Removing the updates here stops pending fixes for any dismissal path, and
        // isCanceled blocks later callbacks.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                if (parentContainer != null) {
                    final AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                    alphaAnimation.setDuration(1000);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            // The overlay is removed as soon as the fade starts, so the 1000 ms
                            // fade-out is not visible on it.
                            parentContainer.removeView(imgDark);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }
                    });
                    imgDark.startAnimation(alphaAnimation);

                    // A toast appears only if no complete result was reached, which covers Cancel,
                    // replacement and any other close before success.
                    if (!isLocationFound) {
                        Toast.makeText(cont, R.string.loc_cancel, Toast.LENGTH_SHORT).show();
                    }
                }
                mLocationManagerGPS.removeUpdates(mLocationListener);
                mLocationManagerNetwork.removeUpdates(mLocationListener);
                isCanceled = true;
            }
        });

        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setAnimationStyle(R.style.PopupAnimation2);

        // Displaying the popup at the specified location, + offsets.
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);

        // The dim overlay is added only for a ViewGroup parent and fades in over 1000 ms. It uses
        // RelativeLayout params whatever the container type is.
        if (parentView instanceof ViewGroup) {
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            final AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(1000);

            imgDark = new ImageView(cont);
            imgDark.setImageResource(android.R.drawable.screen_background_dark_transparent);
            imgDark.setLayoutParams(params);

            parentContainer.addView(imgDark);
            imgDark.startAnimation(alphaAnimation);
        }

        // The search begins as soon as the popup is shown, without waiting for user input.
        searchGPS();
    }

    /**
     * Has three branches. If no provider is enabled, a dialog offers location settings. If the
     * device is offline, a dialog's Retry calls searchGPS again after 1000 ms. Otherwise it resets
     * the UI and registers for fixes.
     */
    private void searchGPS() {
        isLocationFound = false;
        if (isLocationEnapled()) {
            if (UTils.isOnline(cont)) {
                edtLocation.setText("");
                edtCity.setText("");
                edtCountry.setText("");
                edtTimeZone.setText("");

                // A red header and visible spinners mark a search in progress. The visibility of
                // progressGeneral is what handleLocationIsFound checks before restarting a search.
                rlHeaderImage.setBackgroundResource(R.drawable.gps_red);
                progressTimeZone.setVisibility(View.VISIBLE);
                progressCountry.setVisibility(View.VISIBLE);
                progressCity.setVisibility(View.VISIBLE);
                progressCoordinates.setVisibility(View.VISIBLE);
                progressGeneral.setVisibility(View.VISIBLE);
                edtLocation.setTextColor(0xFFFFFFFF);
                try {
                    // Both providers are requested, every 1000 ms with no minimum distance. The
                    // first fix from either provider wins because the listener removes both. A
                    // failure here, such as a missing permission, only shows a toast; a missing
                    // network provider still leaves the GPS request.
                    try {
                        mLocationManagerNetwork.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER, 1000, 0, mLocationListener);
                    } catch (Exception e) {
                        Log.d(TAG, e.toString());
                    }

                    mLocationManagerGPS.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, 1000, 0, mLocationListener);
                } catch (Exception e) {
                    Toast.makeText(cont, R.string.gps_error_, Toast.LENGTH_SHORT).show();
                    Log.d(TAG, e.toString());
                }
            } else {
                showOkDialoge(cont.getString(R.string.chkinternet),
                        cont.getString(R.string.internetconnection),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        searchGPS();
                                    }
                                }, 1000);
                            }
                        }, cont.getString(R.string.retryyyy));
            }
        } else {
            showOkDialoge(cont.getString(R.string.checkGpS),
                    cont.getString(R.string.please_gps),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            try {
                                // Opens the location source settings, and falls back to the
                                // general settings screen if starting the first intent throws.
                                Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                cont.startActivity(i);
                            } catch (Exception e) {
                                Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                cont.startActivity(i);
                                Log.d(TAG, e.toString());
                            }
                        }
                    }, cont.getString(R.string.settingss));
        }
    }

    /**
     * Returns true if either provider is enabled. An exception from isProviderEnabled counts as
     * that provider being disabled.
     */
    boolean isLocationEnapled() {
        LocationManager lm = (LocationManager) cont.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false, network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            Log.d(TAG, ex.toString());
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            Log.d(TAG, ex.toString());
        }


        return gps_enabled | network_enabled;
    }

    /**
     * Returns true only when a showing popup was actually dismissed, which also runs the dismiss
     * listener.
     */
    public boolean dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Builds a cancelable dialog with a single positive button. Closing it with back runs no
     * listener, so no retry or settings screen follows.
     */
    private void showOkDialoge(String title, String msg, DialogInterface.OnClickListener listenerPos, String btn1) {
        AlertDialog.Builder bl = new AlertDialog.Builder(cont);
        bl.setMessage(msg).setCancelable(true)
                .setTitle(title)
                .setPositiveButton(btn1, listenerPos);
        AlertDialog al = bl.create();
        al.show();
    }

    /**
     * After 1000 ms, during which the completed popup stays visible, it checks the state. If a
     * result was found and the popup is not canceled, it reports with isAutodetected true and
     * dismisses. If isLocationFound was reset in the meantime, by a searchGPS from Refresh, it
     * restarts the search only when progressGeneral is not showing, so a search already running is
     * not started twice.
     */
    private void handleLocationIsFound() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLocationFound && !isCanceled) {

                    if (listener != null) {
                        listener.OnLocationChangeListener(true, dls, timezone, latitude, longitude, city, country);
                    }

                    dismiss();

                } else if (!isCanceled) {
                    if (!progressGeneral.isShown()) searchGPS();
                }
            }
        }, 1000);
    }

    /**
     * Handles only the first fix, because it removes itself from both providers at once. A second
     * provider's fix is then no longer delivered.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            // Casting to float before storing in a double keeps only float precision, roughly
            // seven significant digits.
            latitude = (float) location.getLatitude();
            longitude = (float) location.getLongitude();

            edtLocation.setText(latitude + ", " + longitude);

            mLocationManagerGPS.removeUpdates(mLocationListener);
            mLocationManagerNetwork.removeUpdates(mLocationListener);

            progressCoordinates.setVisibility(View.GONE);
            Toast.makeText(cont, MessageFormat.format(cont.getString(R.string._location_from_0_), location.getProvider()), Toast.LENGTH_SHORT).show();
            // One helper serves both lookups. The coordinate request starts only inside the names
            // callback, so the helper's shared fields are not overwritten mid-lookup.
            final GEOLocationHelper mGeoLocationHelper = new GEOLocationHelper(cont);
            mGeoLocationHelper.requestLocationName(latitude, longitude, new GEOLocationHelper.OnGEOLocationNamesFinish() {
                @Override
                public void OnGEOLocationNamesFinish(PlaceResponce placeResponce) {
                    if (placeResponce != null) {
                        progressCountry.setVisibility(View.GONE);
                        progressCity.setVisibility(View.GONE);
                        edtCountry.setText(placeResponce.country);
                        edtCity.setText(placeResponce.city);
                        city = placeResponce.city;
                        country = placeResponce.country;
                        // The country code is saved via the parameters object together with the
                        // "countycode" string.
                        p.setString(placeResponce.coutryCode, "countycode");
                        // Forward geocodes "city country" to compare the fix with the coordinates
                        // of the named place.
                        mGeoLocationHelper.requestLocationCoordinates(city + " " + country,
                                new GEOLocationHelper.OnGEOLocationCoordinatesFinish() {
                                    @Override
                                    public void OnGEOLocationCoordinatesFinish(PlaceResponce placeResponce) {
                                        if (placeResponce != null) {
                                            // Snaps to the geocoded place only when both
                                            // differences are under 0.5 degrees. For example, a
                                            // fix at 30.04, 31.24 with a place at 30.05, 31.25
                                            // differs by 0.01 on each axis, so it snaps and shows
                                            // green. A place at 30.70 differs by 0.66 in latitude,
                                            // so the fix is kept and shown white. A null result
                                            // leaves the fix unchanged.
                                            double latD = Math.abs(latitude - placeResponce.lat);
                                            double lngD = Math.abs(longitude - placeResponce.lng);
                                            if (latD < 0.5 && lngD < 0.5) {
                                                longitude = placeResponce.lng;
                                                latitude = placeResponce.lat;
                                                edtLocation.setText(latitude + ", " + longitude);
                                                edtLocation.setTextColor(Color.GREEN);
                                            } else {
                                                edtLocation.setText(latitude + ", " + longitude);
                                                edtLocation.setTextColor(Color.WHITE);
                                            }
                                        }

                                        if (!isCanceled) {
                                            // The time zone uses the raw fix from the Location
                                            // object, not the possibly snapped latitude and
                                            // longitude fields.
                                            TimeZoneHelper tzHelper = new TimeZoneHelper(location.getLatitude(), location.getLongitude());
                                            tzHelper.request(new TimeZoneHelper.OnTimeZoneFound() {
                                                @Override
                                                public void timeZoneFound(TimeZoneResponse response, String error) {
                                                    if (response != null) {
                                                        progressTimeZone.setVisibility(View.GONE);
                                                        progressGeneral.setVisibility(View.GONE);
                                                        rlHeaderImage.setBackgroundResource(R.drawable.gps_green);
                                                        timezone = response.getTimeZone();
                                                        dls = (int) response.getTimeDLS();
                                                        edtTimeZone.setText(response.toString());
                                                        // isLocationFound must be set before
                                                        // handleLocationIsFound, whose delayed check reads
                                                        // it to decide between reporting and retrying.
                                                        isLocationFound = true;
                                                        handleLocationIsFound();
                                                    } else {
                                                        // On a time zone failure the spinners stop, but the
                                                        // header stays red and isLocationFound stays false.
                                                        // Nothing is reported, so the user must Refresh or
                                                        // Cancel.
                                                        progressGeneral.setVisibility(View.GONE);
                                                        progressCity.setVisibility(View.GONE);
                                                        progressCountry.setVisibility(View.GONE);
                                                        progressTimeZone.setVisibility(View.GONE);
                                                        Toast.makeText(cont, R.string.internetconnectionn, Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                    } else {
                        // Without a place name the chain stops here: no coordinate or time zone
                        // request is made and nothing is reported.
                        progressGeneral.setVisibility(View.GONE);
                        progressCity.setVisibility(View.GONE);
                        progressCountry.setVisibility(View.GONE);
                        progressTimeZone.setVisibility(View.GONE);
                        Toast.makeText(cont, R.string.internetconnectiongps, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {
            Toast.makeText(cont, MessageFormat.format(cont.getString(R.string.location_0_active_), provider), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {
        }

    };

    /**
     * Entry point. It replaces the listener on every call, and the search and reporting then run
     * asynchronously through showPopup.
     */
    public void start(Activity act, View parentView, OnLocationChangeListener locationListener) {
        isCanceled = false;
        listener = locationListener;
        showPopup(act, parentView);
    }

}
