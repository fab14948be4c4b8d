/*
 * Converts coordinates into a place name, and a place name into coordinates, using Android's
 * Geocoder off the main thread. Each request method stores its inputs and listener in instance
 * fields and then starts an AsyncTask. The task's doInBackground reads those fields, runs the
 * matching private lookup, and onPostExecute hands the PlaceResponce to the stored listener. That
 * result is null when the lookup finds nothing or fails. Because inputs and listeners are shared
 * fields, a second request of the same kind on one instance, made before the first task reads
 * them, replaces what the first task uses. Name lookups use the locale chosen by the app's
 * language setting, while coordinate lookups use the device default locale.
 */
package com.sylalor.now.business.Location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import com.sylalor.now.R;
import com.sylalor.now.business.Location.model.PlaceResponce;
import com.sylalor.now.business.MuslimNowParameters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GEOLocationHelper {

    public interface OnGEOLocationNamesFinish {
        public void OnGEOLocationNamesFinish(PlaceResponce result);
    }

    public interface OnGEOLocationCoordinatesFinish {
        public void OnGEOLocationCoordinatesFinish(PlaceResponce result);
    }

    /**
     * Each request method overwrites its listener, so only the most recent listener of each kind
     * is called.
     */
    OnGEOLocationNamesFinish listenerOnGEOLocationNamesFinish;
    OnGEOLocationCoordinatesFinish listenerOnGEOLocationCoordinatesFinish;
    Context cont;
    /**
     * Inputs for the background tasks: set by the request methods and read later in
     * doInBackground, not copied at the moment of the request.
     */
    public double lat = 0.0;
    public double lng = 0.0;
    public String address;
    private static final String TAG = "GEOLocationHelper";

    public GEOLocationHelper(Context context) {
        cont = context;
    }


    public void requestLocationName(double lat, double lng, OnGEOLocationNamesFinish listener) {
        listenerOnGEOLocationNamesFinish = listener;
        this.lat = lat;
        this.lng = lng;
        new GEONamesAsync().execute();
    }

    public void requestLocationCoordinates(String address, OnGEOLocationCoordinatesFinish listener) {
        listenerOnGEOLocationCoordinatesFinish = listener;
        this.address = address;
        new GEOCoordAsync().execute();
    }

    /**
     * Reverse geocodes at most one result. The language tag comes from indexing the languages_tag
     * array with the stored "language" value, which defaults to 0. After an IOException or
     * IllegalArgumentException the list stays null and the method returns null.
     */
    private PlaceResponce getGeoNames(double lat, double lng) {
        PlaceResponce placeResponce = null;
        MuslimNowParameters pref = new MuslimNowParameters(cont);
        String langtag = cont.getResources().getStringArray(R.array.languages_tag)[pref.getInt("language", 0)];
        Geocoder geocoder = new Geocoder(cont, new Locale(langtag));
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(lat, lng, 1);
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        } catch (IllegalArgumentException e2) {
            // Catch invalid latitude or longitude values.
            Log.e(TAG, "Invalid Latitude = " + lat + ", Longitude = " + lng + e2.toString());
        }
        if (addresses != null && addresses.size() != 0) {
            Address address = addresses.get(0);
            StringBuilder addressFragments = new StringBuilder();
            int index = address.getMaxAddressLineIndex();
            if (index > 0) addressFragments.append(address.getAddressLine(index - 1));
            else if (index == 0) addressFragments.append(address.getAddressLine(0));
            placeResponce = new PlaceResponce();
            placeResponce.city = addressFragments.toString();
            placeResponce.country = address.getCountryName();
            placeResponce.coutryCode = address.getCountryCode();
        }
        return placeResponce;
    }

    /**
     * Forward geocodes up to 50 candidates but keeps only the first one's coordinates. It returns
     * null when there are no matches or when an IOException is logged.
     */
    private PlaceResponce getGeoCoordinates(String address) {
        PlaceResponce placeResponce = null;
        Geocoder coder = new Geocoder(cont);
        ArrayList<Address> addresses = null;

        try {
            addresses = (ArrayList<Address>) coder.getFromLocationName(address, 50);
            if (addresses.size() > 0) {
                placeResponce = new PlaceResponce();
                placeResponce.lat = addresses.get(0).getLatitude();
                placeResponce.lng = addresses.get(0).getLongitude();
            }
        } catch (IOException e) {
            Log.d(TAG, e.toString());
        }

        return placeResponce;
    }

    /**
     * The params are unused; lat and lng are read from the helper's fields when the background
     * work runs.
     */
    class GEONamesAsync extends AsyncTask<String, Void, PlaceResponce> {

        public GEONamesAsync() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected PlaceResponce doInBackground(String... params) {

            PlaceResponce result = getGeoNames(lat, lng);
            return result;
        }

        /**
         * Runs on the main thread, and the result may be null, so listeners must handle null.
         */
        @Override
        protected void onPostExecute(PlaceResponce result) {
            if (listenerOnGEOLocationNamesFinish != null)
                listenerOnGEOLocationNamesFinish.OnGEOLocationNamesFinish(result);
        }
    }

    class GEOCoordAsync extends AsyncTask<String, Void, PlaceResponce> {

        public GEOCoordAsync() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected PlaceResponce doInBackground(String... params) {

            // Reads the address field at background time, so the latest requestLocationCoordinates
            // value is used.
            PlaceResponce result = getGeoCoordinates(address);
            return result;
        }

        @Override
        protected void onPostExecute(PlaceResponce result) {
            if (listenerOnGEOLocationCoordinatesFinish != null)
                listenerOnGEOLocationCoordinatesFinish.OnGEOLocationCoordinatesFinish(result);
        }
    }
}
