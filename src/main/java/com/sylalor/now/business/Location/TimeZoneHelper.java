/*
 * Looks up the time zone for a latitude and longitude by calling the Google Maps Time Zone web
 * service off the main thread, then hands the parsed result to a callback. request stores the
 * listener and starts an AsyncTask whose doInBackground calls getTimeZone with the lat and lng
 * fields. Its onPostExecute then delivers the result on the UI thread. getTimeZone falls back to
 * the device's default zone when the reply is empty or not HTTP 200, and returns null on any
 * exception. The listener field and the requestWithKey flag are shared between the task and
 * getTimeZone.
 */
package com.sylalor.now.business.Location;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.sylalor.now.business.Location.model.TimeZoneResponse;
import com.sylalor.now.generalUTILS.UTils;

import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * its helper class for get time helper  call webservices to get response
 */

public class TimeZoneHelper {
    private static final String TAG = "TimeZoneHelper";

    public double lat = 0.0;
    public double lng = 0.0;
    /**
     * Decides whether getTimeZone appends UTils.TimeZoneKey to the query; onPostExecute reads it
     * to choose between a keyed retry and reporting an error.
     */
    private boolean requestWithKey = true;

    public TimeZoneHelper(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * The listener must be set before the task runs, because onPostExecute calls it without a null
     * check; calling request again replaces the listener used by any task still pending.
     */
    public void request(OnTimeZoneFound listener) {
        this.listener = listener;
        new TimeZoneAsyncTask().execute();

    }

    class TimeZoneAsyncTask extends AsyncTask<String, Void, TimeZoneResponse> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected TimeZoneResponse doInBackground(String... params) {

            return getTimeZone(lat, lng);
        }

        @Override
        protected void onPostExecute(TimeZoneResponse result) {
            // A null result means getTimeZone hit an exception. If the last request went out
            // without the key, the flag is switched on and a fresh task retries with the key;
            // otherwise the listener gets a null result and the error text "Error". On success the
            // error text is empty.
            if (result == null) {
                if (!requestWithKey) {
                    requestWithKey = true;
                    // An AsyncTask instance can be executed only once, so the retry needs a new
                    // task object.
                    new TimeZoneAsyncTask().execute();
                } else if (requestWithKey) {
                    listener.timeZoneFound(null, "Error");
                }
            } else {
                listener.timeZoneFound(result, "");
            }
        }

    }

    OnTimeZoneFound listener;

    public interface OnTimeZoneFound {
        void timeZoneFound(TimeZoneResponse result, String error);
    }


    /**
     * this method send lat , lng
     *
     * @return its call webservices to get response by send lat , lng
     */

    private TimeZoneResponse getTimeZone(double _lat, double _lng) {


        String url = "";
        Date currentDate = new Date();
        // Seconds since the epoch, truncated by the cast: 1700000000123 ms becomes 1700000000.
        long timezoneServiceTimestamp = (long) (currentDate.getTime() / 1000.0);

        // The base URL can be overridden with the system property muslimnow.maps.api; the query
        // sends the location as "lat,lng" and the timestamp, plus the key only when requestWithKey
        // is set.
        if (requestWithKey) {
            url = System.getProperty("muslimnow.maps.api", "https://maps.googleapis.com/maps/api/") + "timezone/json?" +
                    "location=" + _lat + "," + _lng + "&" +
                    "timestamp=" + timezoneServiceTimestamp + "&" +
                    "key=" + UTils.TimeZoneKey;
        } else {
            url = System.getProperty("muslimnow.maps.api", "https://maps.googleapis.com/maps/api/") + "timezone/json?" +
                    "location=" + _lat + "," + _lng + "&" +
                    "timestamp=" + timezoneServiceTimestamp;
        }

        Gson gson = new Gson();
        try {
            Log.d(TAG, "getTimeZone location = " + _lat + "," + _lng);
            HttpGet httpget = new HttpGet(url);
            httpget.setHeader("Accept", "application/json");
            httpget.addHeader("Content-type", "application/json");
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Both the connection and the read timeouts are 60000 ms, so a stalled request can
            // hold the background thread for up to a minute in each phase.
            int timeoutConnection = 60000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            int timeoutSocket = 60000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpResponse response = httpclient.execute(httpget);
            String jsontString = EntityUtils.toString(response
                    .getEntity());
            TimeZoneResponse timeZoneResponse =
                    gson.fromJson(jsontString, TimeZoneResponse.class);
            Log.d(TAG, "responce= " + jsontString);
            // An empty timeZoneId or a non-200 status replaces the parsed values with the device's
            // default zone, so callers get a usable response rather than null. If the body is
            // empty, Gson returns null and this dereference throws, which the generic catch turns
            // into a null return.
            if (timeZoneResponse.timeZoneId.length() < 1 ||
                    response.getStatusLine().getStatusCode() != 200) {
                Log.d(TAG, "failed");
                timeZoneResponse.timeZoneId = TimeZone.getDefault().getID();
                // rawOffset is stored in seconds here, e.g. 10800000 ms becomes 10800. dstOffset
                // is converted from the milliseconds that getDSTSavings returns to seconds too.
                timeZoneResponse.rawOffset = TimeZone.getDefault().getRawOffset() / (1000);
                timeZoneResponse.dstOffset = TimeZone.getDefault().getDSTSavings() / (1000);
                return timeZoneResponse;
            }

            Log.d(TAG, "success");
            return timeZoneResponse;
        } catch (ClientProtocolException e) {
            Log.d(TAG, e.toString());
        } catch (IOException e) {
            Log.d(TAG, e.toString());
        } catch (Exception e) {
            Log.d(TAG, e.toString());
            e.printStackTrace();
        }
        return null;
    }


}
