/*
 * Fetches the Quran radio stream address from the backend and hands it to the listenQuran screen
 * passed in as the context. When the device is online it requests MAIN_URL plus the radio path
 * through Ion without cache, reads the radio_link field from the JSON reply, stores it on the
 * activity's radio field and calls setRadioLink(true,false). A network or parse failure calls
 * setRadioLink(false,false), and being offline calls setRadioLink(false,true) at once, without any
 * request.
 */
package com.sylalor.now;

import android.content.Context;

import com.koushikdutta.ion.Ion;
import com.sylalor.now.activities.listenQuran;
import com.sylalor.now.generalUTILS.UTils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiHelper {

    /**
     * The system property muslimnow.app.api replaces the default when set; path names are appended
     * straight after it, so the value has to end with a slash.
     */
    public static String MAIN_URL = System.getProperty("muslimnow.app.api", "https://app.example/api/v2/");
    public static String MAIN_URL_Debug = "https://dev.app.example/api/v2/";
    public static String MAIN_URL() {
        return MAIN_URL;
    }
    public static String URL_RADIO = "quran_radio";
    /**
     * con must be a listenQuran activity, because every branch below casts it to that type.
     */
    public static void getRadioLink(final Context con) {
        if (UTils.isOnline(con)) {
            final String url = MAIN_URL() + URL_RADIO;

            Ion.with(con).load(url)
                    .noCache()
                    .asString()
                    .setCallback((e, result) -> {
                        UTils.Log("getRadioLink", url + " -- " + result);

                        if (e == null) {
                            try {
                                JSONObject json = new JSONObject(result);

                                String radio_link = json.getString("radio_link");

                                // The link is stored on the activity before setRadioLink runs, so
                                // the activity already holds the new value when it is told the
                                // link is ready.
                                listenQuran activity = (listenQuran) con;
                                activity.radio = radio_link;
                                activity.setRadioLink(true,false);

                                UTils.Log("getRadioLink", "radio_link : " + radio_link);

                            } catch (JSONException e1) {
                                // A body that is not JSON, or that has no radio_link string, ends
                                // here and is reported as a failure.
                                UTils.Log("getRadioLink", e1.toString());
                                listenQuran fragment = (listenQuran) con;
                                fragment.setRadioLink(false,false);
                            }
                        } else {
                            UTils.Log("getRadioLink", e.toString());
                            listenQuran fragment = (listenQuran) con;
                            fragment.setRadioLink(false,false);
                        }
                    });
        } else {
            listenQuran fragment = (listenQuran) con;
            // The second flag is true only on this offline path, which lets the activity tell "no
            // connection" apart from a failed request.
            fragment.setRadioLink(false,true);
        }

    }
}
