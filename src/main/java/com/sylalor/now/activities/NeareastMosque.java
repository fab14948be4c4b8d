/*
 * Lets the user pick a search radius on a seek bar, reads the device position, asks a places
 * nearby-search endpoint for mosques within that radius, and lists them nearest first. Each
 * seek-bar change passes the location-permission check and reaches getGPSLocation, which reads the
 * tracker's coordinates and calls getNearby. getNearby builds the URL, records currentposition and
 * queues one Volley request, cancelling any earlier one by tag. The response handler refills
 * nearbyResult with a straight-line distance for each place. listMosquesIntial then sorts and
 * binds that list, and a tapped row opens a route dialog for the same entry. onDestroy cancels
 * pending requests and stops location updates.
 */
package com.sylalor.now.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.dialogIsOnline;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.mNearestMosqueUtils.GPSTrackMyLocation;
import com.sylalor.now.mNearestMosqueUtils.NearestListAdapter;
import com.sylalor.now.mNearestMosqueUtils.NearestListModel;
import com.sylalor.now.mNearestMosqueUtils.NearestRouteMapDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeareastMosque extends FragmentActivity {
    public static String TAG="NeareastMosque";
    ImageView imBack,imgSettings;
    GPSTrackMyLocation gps;
    ListView listMosques;
    SeekBar seekBar;
    MuslimNowParameters parameters;
    ProgressBar progressBar;
    double latitude;
    double longitude;
    String url;
    MuslimNowApp app;
    FragmentManager fm;
    /**
     * Set by getNearby before each request and read by the response handler to measure distances,
     * so every result is measured from the position the request was made for. Being static, it is
     * shared by all instances of this activity.
     */
    public static LatLng currentposition;
    NearestListAdapter listMosqueAdapter;
    /**
     * Last slider value, never below 5, in tenths of a kilometre. onRequestPermissionsResult
     * reuses it to repeat the search once permission is granted.
     */
    int progresss;
    /**
     * Cleared and refilled on every successful response. The adapter and the row-click listener
     * both read this same list by position, so rows and entries stay aligned after sorting.
     */
    List<NearestListModel> nearbyResult = new ArrayList<>();
    /**
     * Created lazily on the first search and kept so later searches can cancel earlier ones by
     * tag.
     */
    RequestQueue rQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        parameters=new MuslimNowParameters(this);
        parameters.setBoolean(true,TAG);


        // Thread.setDefaultUncaughtExceptionHandler is static, so this handler applies to every
        // thread in the process, not just this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        //*** Tracker

        app=(MuslimNowApp)getApplication();
        app.reportScreen(TAG);
        //language
        UTils.changeLocale(this,getResources().getStringArray(R.array.languages_tag)[parameters.getInt("language",0)]);
        setContentView(R.layout.activity_neareast_mosque);

        // Being offline only shows a dialog. Setup continues, and getGPSLocation checks
        // connectivity again before each search.
        if(!UTils.isOnline(this)){
            dialogIsOnline dOnline=new dialogIsOnline();
            dOnline.ShowDialog(this);
        }

        listMosques=(ListView) findViewById(R.id.listMosques);
        fm=getSupportFragmentManager();
        seekBar = (SeekBar)findViewById(R.id.seekBar);
        // Progress runs 0..100 and is set to 0 before the listener exists, so this call triggers
        // no search.
        seekBar.setProgress(0);
        seekBar.setMax(100);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        final TextView textSeekValue = (TextView) findViewById(R.id.textSeekValue);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Small values are raised to 5, so the shortest search is 0.5 km. For example,
                // progress 3 becomes 5 and shows "0.5 Km", while progress 42 shows "4.2 Km" and
                // later becomes a 4200 m radius.
                if(progress<5){
                    progresss=5;
                }else {
                    progresss=progress;
                }
                textSeekValue.setText((double)progresss/10+" Km");

                // From API 23 location access is a runtime permission. When it is missing, a
                // request with code 0 is made, and onRequestPermissionsResult handles the reply
                // and repeats the search.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Marshmallow+
                    if (UTils.permissionCheck(NeareastMosque.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                            UTils.permissionCheck(NeareastMosque.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        //Location
                        getGPSLocation(progresss);
                    }else {
                        UTils.permissionGrant(NeareastMosque.this, Manifest.permission.ACCESS_FINE_LOCATION, 0);
                    }
                } else {
                    //Location
                    getGPSLocation(progresss);
                }



            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The listener is already attached, and 5 differs from the earlier 0, so this fires
        // onProgressChanged once and starts the first search at 0.5 km.
        seekBar.setProgress(5);


        imBack=(ImageView)findViewById(R.id.imBack);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NeareastMosque.super.onBackPressed();

            }
        });

        imgSettings=(ImageView)findViewById(R.id.imgSettings);
        imgSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NeareastMosque.this, Settings_.class));

            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 0, used by the seek-bar listener, is handled. An empty grantResults
        // counts as a denial. A denial shows a dialog whose first button asks again and whose
        // second button just dismisses.
        switch (requestCode) {
            case 0: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    getGPSLocation(progresss);

                } else {
                    UTils.show2OptionsDialoge(NeareastMosque.this
                            , getString(R.string.needPermission)
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    UTils.permissionGrant(NeareastMosque.this,
                                            Manifest.permission.ACCESS_FINE_LOCATION, 0);

                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, getString(R.string.try_again),
                            getString(R.string.cancel));

                }
                return;
            }
        }
    }

    /**
     * The parameter shadows the field and is in tenths of a kilometre. Multiplying by 100 gives
     * metres, so 5 gives 500 m. The tracker is created once and reused. If it cannot supply a
     * location, its settings alert is shown unless its isDialogShown flag is set. When offline,
     * only a toast appears and nothing is requested.
     */
    public void getGPSLocation(int progresss){
        if (UTils.isOnline(NeareastMosque.this)){
            if(gps==null) {
                gps = new GPSTrackMyLocation(NeareastMosque.this);
            }
            if (gps.canGetLocation()) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
                //Get Location
                getNearby(latitude,longitude,progresss*100);

            }else{
                if(!gps.isDialogShown) {
                    gps.showSettingsAlert();
                }
            }
        }else {
            Toast.makeText(NeareastMosque.this, R.string.noInternet,Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * radius is in metres and is appended as a double, so 4200 becomes "4200.0". The base URL
     * comes from the system property muslimnow.maps.api when that is set. Language indexes 0, 1
     * and 2 request Arabic, English and French results.
     */
    public void getNearby(double lati,double longti,int radius ){
        progressBar.setVisibility(View.VISIBLE);
        // Stored before the request goes out, because the response handler computes distances from
        // this value, not from the arguments.
        currentposition=new LatLng(lati,longti);
        switch (parameters.getInt("language",0)) {
            case 0:
                url = System.getProperty("muslimnow.maps.api", "https://maps.googleapis.com/maps/api/") + "place/nearbysearch/json?location="+lati+","+longti+"&radius="+(double)radius+"&type=mosque&language=ar&key="+ UTils.NearbysearchKey;
                break;
            case 1:
                url = System.getProperty("muslimnow.maps.api", "https://maps.googleapis.com/maps/api/") + "place/nearbysearch/json?location="+lati+","+longti+"&radius="+(double)radius+"&type=mosque&language=en&key="+ UTils.NearbysearchKey;
                break;
            case 2:
                url = System.getProperty("muslimnow.maps.api", "https://maps.googleapis.com/maps/api/") + "place/nearbysearch/json?location="+lati+","+longti+"&radius="+(double)radius+"&type=mosque&language=fr&key="+ UTils.NearbysearchKey;
                break;
        }
        StringRequest myRequest = new StringRequest(Request.Method.GET, url ,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // clear the previous results
                        nearbyResult.clear();
                        Log.d("current position",currentposition.toString());
                        Log.d("res",response);
                        try {
                            // Getting JSON Array from the response
                            JSONObject parent=new JSONObject(response);
                            JSONArray array = parent.getJSONArray("results");
                            // An empty result hides the spinner and shows a toast. The empty list is
                            // re-bound here.
                            if(array.length()==0){
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(NeareastMosque.this,getResources().getString(R.string.noNearestMosques),Toast.LENGTH_LONG).show();
                                listMosquesIntial();
                            }else {
                                // Each result gives geometry.location.lat/lng and name. A missing
                                // key throws JSONException, which is logged and reported by the
                                // catch below. In that case the list is not re-bound.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    JSONObject geo=jsonObject.getJSONObject("geometry");
                                    JSONObject locatin=geo.getJSONObject("location");
                                    double latii=locatin.getDouble("lat");
                                    double longii=locatin.getDouble("lng");
                                    String namee=jsonObject.getString("name");
                                    LatLng sourceLat= new LatLng(latii,longii);
                                    LatLng destLat = new LatLng(sourceLat.latitude, sourceLat.longitude);
                                    // computeDistanceBetween returns the great-circle distance in
                                    // metres. The cast truncates it, so 1234.9 m is stored as
                                    // 1234.
                                    double dis = SphericalUtil.computeDistanceBetween(currentposition, destLat);
                                    int distanceM= (int) dis;
                                    nearbyResult.add(new NearestListModel(distanceM,namee,destLat));
                                }
                                listMosquesIntial();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            app.reportException(e);
                        }
                    }
                },

                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(NeareastMosque.this, R.string.noInternet,Toast.LENGTH_SHORT).show();
                    }
                });

        // cancelAll runs before the new request is added, so Volley delivers only the latest
        // search when the slider fires many changes in a row. The tag is the same one onDestroy
        // cancels.
        if(rQueue==null) {
            rQueue = Volley.newRequestQueue(NeareastMosque.this);
        }
        rQueue.cancelAll(TAG);
        myRequest.setTag(TAG);
        rQueue.add(myRequest);
}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // rQueue is null if no search ever started. Stopping the queue ends its dispatcher
        // threads.
        if(rQueue!=null){
            rQueue.cancelAll(TAG);
            rQueue.stop();
        }
        // removeUpdates takes the tracker as its listener, which stops location callbacks once the
        // activity is gone.
        if(gps!=null){
            ((LocationManager)getSystemService(LOCATION_SERVICE)).removeUpdates(gps);
        }
    }

    /**
     * Sorts nearbyResult in place, ascending by metres, and builds a new adapter over that same
     * list. Click positions therefore index the sorted order. The dialog text has the form "Name |
     * M 1234", with the distance in metres.
     */
    public void listMosquesIntial(){
        progressBar.setVisibility(View.GONE);
        Collections.sort(nearbyResult,new sortNearest());
        listMosqueAdapter=new NearestListAdapter(NeareastMosque.this,nearbyResult);
        listMosques.setAdapter(listMosqueAdapter);
        listMosques.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NearestRouteMapDialog nearestRouteMapDialog=new NearestRouteMapDialog();
                nearestRouteMapDialog.latLng=nearbyResult.get(position).getLocation();
                nearestRouteMapDialog.mosqueDetails=nearbyResult.get(position).getName()+" | "+"M "+nearbyResult.get(position).getDistance();
                nearestRouteMapDialog.show(fm,"Dialog Fragment");
            }
        });
    }

    /**
     * Orders entries by ascending distance. Equal distances compare as 0, so Collections.sort,
     * which is stable, keeps their response order.
     */
    class sortNearest implements Comparator<NearestListModel> {

        @Override
        public int compare(NearestListModel o1, NearestListModel o2) {

            if (o1.getDistance() > o2.getDistance()) {
                return 1;
            }
            else if (o1.getDistance() < o2.getDistance()) {
                return  -1;
            } else {
                return 0;
            }
        }
    }
}
