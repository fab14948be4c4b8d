/*
 * Shows a Qibla compass: a north needle and a Qibla marker rotated from sensor readings, with the
 * bearing from the stored position to a fixed destination and status texts about the magnetic
 * field and device tilt. The androidannotations-generated subclass injects the views and calls
 * afterViews. afterViews sets fonts, computes quiblaDirec in startCompass, draws once and adds the
 * tilt view. A single listener turns accelerometer and magnetometer readings into azimut, and
 * orientation readings into the tilt view and a flat flag. At most once a second it calls
 * rotateQuiblaView. Sensors are registered in onResume and startCompass and unregistered in
 * onStop.
 */
package com.sylalor.now.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.customViews.customRoationView;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.UTils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.Date;
import java.util.Locale;

@EActivity(R.layout.activity_qibla)
public class Qibla extends Activity {
    public static String TAG = "Qibla";
    MuslimNowParameters parameters;
    private SensorManager mSensorManager;
    Sensor accelerometer,magnetometer,rotationSensor;
    @ViewById
    ImageView imgNorth,imgQuibla;
    @ViewById
    TextView txtResult,txtActivityTitle,magnaticView,magTV,rotTV,stateCompass;
    @ViewById
    ImageView imBack,imgSettings;
    /**
     * Device heading in degrees from getOrientation, roughly -180..180. It stays 0 until both
     * accelerometer and magnetometer data have arrived.
     */
    float azimut=0;
    customRoationView rotationV;
    MuslimNowApp app;

    /**
     * Set by orientation events: true while roll and pitch both stay within ±24 degrees.
     */
    boolean is=true;
    /**
     * Last magnetic field magnitude, truncated to an int, in the micro-tesla units SensorManager
     * reports. Being static, it is shared across instances.
     */
    static int  x=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parameters=new MuslimNowParameters(this);
        parameters.setBoolean(true,TAG);
        //language
        changeLocale(this,getResources().getStringArray(R.array.languages_tag)[parameters.getInt("language",0)]);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        //*** Tracker
        app=(MuslimNowApp)getApplication();
        app.reportScreen("Qibla Screen");
    }

    @Override
    protected void onStop() {
        // mSensorManager stays null until intiateAndRegisterSeneor has run. Unregistering the
        // listener detaches it from all three sensors at once.
        if(mSensorManager!=null) {
            mSensorManager.unregisterListener(mListener);
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Sensors are detached in onStop, so they are attached again on every resume.
        intiateAndRegisterSeneor();
        super.onResume();
    }

    @AfterViews
    void afterViews() {
        changeLocaleFonts();
        startCompass();
        rotateQuiblaView();
        customViewMethod();
    }

    @Click
    void imBack() {
        super.onBackPressed();
    }

    @Click
    void imgSettings() {
        startActivity(new Intent(this, Settings_.class));
    }

    /**
     * Fonts follow the same language rule as changeLocaleFonts. The button dismisses the dialog.
     */
    @Click(R.id.magTV)
    public void magbeticFeild(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.magnetic_dialoglayout);
        // A ColorDrawable created with no colour is fully transparent, so only the dialog layout's
        // own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.show();
        dialog.setCancelable(true);

        Button button = (Button) dialog.findViewById(R.id.okMagneticDialog);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Typeface typeface;
        if(parameters.getInt("language",0)==0){
            typeface=Typeface.createFromAsset(getAssets(),"fonts/GE SS Two Medium.otf");

        }else {
            typeface=Typeface.createFromAsset(getAssets(),"fonts/GOTHICB.TTF");
        }
        button.setTypeface(typeface);
        TextView text_title= (TextView) dialog.findViewById(R.id.titleMagneticDialoig);
        text_title.setTypeface(typeface);
        TextView text_content= (TextView) dialog.findViewById(R.id.contentMagneticDialog);
        text_content.setTypeface(typeface);
    }

    @Click(R.id.rotTV)
    public void showDialogAboutRotation(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rotation_dialoglayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.show();
        dialog.setCancelable(true);

        Button button = (Button) dialog.findViewById(R.id.okDialogRotation);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Typeface typeface;
        if(parameters.getInt("language",0)==0){
            typeface=Typeface.createFromAsset(getAssets(),"fonts/GE SS Two Medium.otf");

        }else {
            typeface=Typeface.createFromAsset(getAssets(),"fonts/GOTHICB.TTF");
        }
        button.setTypeface(typeface);
        TextView text_title= (TextView) dialog.findViewById(R.id.titleRotationDialoig);
        text_title.setTypeface(typeface);
        TextView text_content= (TextView) dialog.findViewById(R.id.contentDialog);
        text_content.setTypeface(typeface);
    }

    /**
     * rotationV is created here and is dereferenced unguarded in the orientation branch of the
     * listener.
     */
    private void customViewMethod(){
        LinearLayout customLay=(LinearLayout)findViewById(R.id.customViewLin);
        rotationV=new customRoationView(Qibla.this);
        customLay.addView(rotationV);
    }

    private void startCompass() {
        // The position comes from stored preferences under "lat" and "loong", not from a live
        // location fix.
        float latitude = parameters.getFloat("lat");
        float longitude = parameters.getFloat("loong");

        // Destination of bearing in degrees
        final double desLat = 21.42; // Kaaba, Mecca
        final double desLon = 39.83;  // Kaaba, Mecca

        // The empty provider name is acceptable here, because these Location objects are only used
        // for bearing math.
        Location startPoint = new Location("");
        startPoint.setLatitude(latitude);
        startPoint.setLongitude(longitude);

        Location endPoint = new Location("");
        endPoint.setLatitude(desLat);
        endPoint.setLongitude(desLon);

        // bearingTo gives the initial bearing in degrees east of true north, in -180..180. For
        // example, a result of 135 reads as south-east. formatLocale formats the label for the
        // saved language.
        String  distance = UTils.formatLocale((startPoint.bearingTo(endPoint)) + "°"+" \n"+getResources().getString(R.string.north),parameters);
        txtResult.setText(distance);
        // Kept for rotateQuiblaView, which points the marker at quiblaDirec minus the current
        // azimut.
        quiblaDirec=startPoint.bearingTo(endPoint);
        intiateAndRegisterSeneor();

    }

    /**
     * Sensors are looked up once and cached. The listener is registered only when both
     * accelerometer and magnetometer exist. Otherwise noCompassSensor switches rotateQuiblaView to
     * its fixed, sensor-free animation.
     */
    private void intiateAndRegisterSeneor() {

        if (mSensorManager == null) {
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        }
        if (rotationSensor == null) {
            rotationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
        if (accelerometer == null) {
            accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (magnetometer == null) {
            magnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
        if (accelerometer != null && magnetometer != null) {
            mSensorManager.registerListener(mListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(mListener, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(mListener, rotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            noCompassSensor = true;
        }

    }

    private boolean noCompassSensor = false;
    private float currentDegreeNorth = 0f;
    private float currentDegreeQuibla = 0f;
    private float quiblaDirec;
    private SensorEventListener mListener = new SensorEventListener() {


        // Latest three-axis readings for each sensor. An array full of zeros is treated as "not
        // yet received".
        float[] accelValues = new float[3];
        float[] compassValues = new float[3];

        // Becomes true once both sensors have reported. Say the accelerometer fires first:
        // compassValues[0] is still 0, so ready stays false until a magnetometer event sees a
        // nonzero accelValues[2].
        boolean ready = false;
        long timestamp=0;

        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    //accelerometer first.
                    System.arraycopy(event.values, 0, accelValues, 0, 3);
                    if (compassValues[0] != 0.0 ) {
                        ready = true;
                    }
                    break;

                case Sensor.TYPE_MAGNETIC_FIELD:
                    //compass later.
                    System.arraycopy(event.values, 0, compassValues, 0, 3);
                    if (accelValues[2] != 0.0) {
                        ready = true;
                    }
                   // strength of the magnetic field
                   x = (int) Math.sqrt(event.values[0]*event.values[0]+event.values[1]*event.values[1]+event.values[2]*event.values[2]);
                    // The field magnitude is sqrt(x²+y²+z²). For example, (30, 0, 40) gives 50,
                    // which shows in the status colour. A magnitude of 70 or more shows in red.
                    if(x<70){
                        magnaticView.setTextColor(getResources().getColor(R.color.colorStatus));
                    }else {
                        magnaticView.setTextColor(Color.RED);
                    }

                   magnaticView.setText(""+x+"лТ");
                  
                    break;

                case Sensor.TYPE_ORIENTATION:
                    Log.d("orient2",event.values[2]+ " , " +   event.values[1] );

                    // Pitch beyond ±90 is folded back toward the horizon. For example, 120 becomes
                    // 90-(120-90)=60, and -130 becomes -90-(-130+90)=-50. Roll and the folded
                    // pitch are halved before going to the tilt view.
                    float  pitchFixed = event.values[1];
                    pitchFixed = (event.values[1]>90f) ?(90f -(event.values[1]-90f))   :  pitchFixed;
                    pitchFixed = (event.values[1]<-90f) ?(-90f -(event.values[1]+90f))   :  pitchFixed;
                    rotationV.setVaribleXY(event.values[2]/2, pitchFixed /2);
                    // the device is held flat enough when roll and pitch stay within 24 degrees
                    is=!( event.values[2]> 24||event.values[1]>24||event.values[2]<-24||event.values[1]<-24);

                    break;
            }
            // Runs for every sensor event. It combines the latest tilt flag with the latest field
            // magnitude to choose one of two fixed messages and its colour.
            if(is&&x<70){
                stateCompass.setTextColor(getResources().getColor(R.color.colorStatus));
                stateCompass.setText("\u0627\u0644\u062c\u0647\u0627\u0632 \u0641\u064a \u0627\u0644\u0648\u0636\u0639 \u0627\u0644\u0645\u062b\u0627\u0644\u064a \u0644\u062a\u062d\u062f\u064a\u062f \u0627\u0644\u0642\u0628\u0644\u0647");
            }else {
                stateCompass.setText("\u0627\u0644\u062c\u0647\u0627\u0632 \u0644\u064a\u0633 \u0641\u064a \u0627\u0644\u0648\u0636\u0639 \u0627\u0644\u0645\u062b\u0627\u0644\u064a \u0644\u062a\u062d\u062f\u064a\u062f \u0627\u0644\u0642\u0628\u0644\u0647");
                stateCompass.setTextColor(Color.RED);
            }

            // No azimuth can be computed until both the accelerometer and the magnetometer have
            // reported.
            if (!ready) {
                return;
            }

            float[] R = new float[9];
            float[] I = new float[9];
            // When getRotationMatrix returns false, azimut keeps its previous value.
            if (SensorManager.getRotationMatrix(R, I, accelValues, compassValues)) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(R, orientation);
                // Converts radians to degrees, so π/2 becomes 90.
                azimut = (float) (orientation[0] * 360f / (2 * Math.PI));
                Log.d("angle",orientation[2]+ " , " +   orientation[1] );
            }

            // Limits redraws to one per 1000 ms. timestamp starts at 0, so the first ready event
            // redraws at once.
            if(new Date().getTime()-timestamp>1000){

                timestamp=new Date().getTime();
                rotateQuiblaView(); //rotate the points just in case.
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Both branches need the injected imgNorth. Without sensors, the marker animates from azimut
     * to quiblaDirec-azimut over 2 s. With sensors, the needle turns to -azimut over 500 ms, and
     * only when that animation ends does the marker follow to quiblaDirec-azimut over 1 s.
     */
    void rotateQuiblaView(){
        if(imgNorth!=null) {
            if (noCompassSensor) {
                if(imgQuibla!=null) {
                    //rotate the image to quibla if we havnt got sensor
                    RotateAnimation ra = new RotateAnimation(
                            azimut,
                            -azimut + quiblaDirec, //make it relative to north since our imageview is rotating with azimut
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    ra.setDuration(2000);
                    ra.setInterpolator(new AnticipateOvershootInterpolator());
                    ra.setFillAfter(true);
                    imgQuibla.startAnimation(ra);
                    currentDegreeQuibla = -azimut + quiblaDirec;
                }
            } else {

                RotateAnimation ra = new RotateAnimation(
                        currentDegreeNorth,
                        -azimut,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);


                ra.setDuration(500);
                ra.setFillAfter(true);
                ra.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation arg0) {}
                    public void onAnimationRepeat(Animation arg0) {}
                    public void onAnimationEnd(Animation arg0) {
                        if(imgQuibla!=null) {
                            RotateAnimation raQuibla = new RotateAnimation(
                                    currentDegreeQuibla,
                                    -azimut + quiblaDirec , //make it relative to north since our imageview is rotating with azimut
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            raQuibla.setDuration(1000);
                            raQuibla.setFillAfter(true);
                            imgQuibla.startAnimation(raQuibla);
                            currentDegreeQuibla = -azimut + quiblaDirec;
                        }
                    }
                });
                // Small changes are skipped, and because the marker is chained to the needle's
                // animation end, it is skipped too. For example, if currentDegreeNorth is -40 and
                // azimut is 40.6, the difference is 0.6, so nothing animates.
                if(Math.abs(-currentDegreeNorth-azimut)>1  ){
                    Log.d("MainScreen", "Start animation angle <" + (-currentDegreeNorth-azimut));
                    imgNorth.startAnimation(ra);  //animate the compass
                    currentDegreeNorth = -azimut;
                }
            }
        }
    }

    /**
     * A null or empty tag falls back to the default locale. A tag with '-' is split, and the
     * country drops the first character of its second part, so "pt-rBR" becomes Locale("pt","BR").
     * Other tags are used as a plain language.
     */
    public void changeLocale(Activity activity, String lang) {
        Resources res = activity.getResources();
        android.content.res.Configuration config = res.getConfiguration();
        if (lang == null || lang.length() == 0) {
            config.locale = Locale.getDefault();
        } else {
            if (lang.indexOf('-') != -1) {
                String[] ary = lang.split("-");
                config.locale = new Locale(ary[0], ary[1].substring(1));
            } else {
                config.locale = new Locale(lang);
            }
        }
        res.updateConfiguration(config,null);
    }

    /**
     * Language index 0 gets the first font and every other index gets the second. The views must
     * already be injected, which afterViews guarantees.
     */
    public void changeLocaleFonts() {
        Typeface typeface;
        if(parameters.getInt("language",0)==0){
            typeface=Typeface.createFromAsset(getAssets(),"fonts/GE SS Two Medium.otf");
        }else {
            typeface=Typeface.createFromAsset(getAssets(),"fonts/GOTHICB.TTF");
        }
        txtResult.setTypeface(typeface);
        txtActivityTitle.setTypeface(typeface);
        magTV.setTypeface(typeface);
        rotTV.setTypeface(typeface);
        stateCompass.setTypeface(typeface);
    }


}
