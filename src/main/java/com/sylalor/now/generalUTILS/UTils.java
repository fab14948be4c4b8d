/*
 * Static helpers used across the app: connectivity and permission checks, dialogs, unit and time
 * conversions, locale and font switching, widget refresh broadcasts, storage checks and logging.
 * Several write to a Parse backend in the background. savePoint updates the current user's point
 * wallet and adds a history record. volleyErrorCheck turns a Volley failure into a report through
 * bugVolleyToParse, which reads the app version through getAppVersion and getAppVersionCode. None
 * of the background saves or fetches is awaited, so callers return before the backend confirms
 * anything.
 */
package com.sylalor.now.generalUTILS;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionParseClass;
import com.sylalor.now.model.MuslimNow_points;
import com.sylalor.now.widgets.AppWidgetNextMuslimHorizontal;
import com.sylalor.now.widgets.AppWidgetNextMuslimVertical;
import com.sylalor.now.widgets.AppWidgetThree;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UTils {


    /**
     * Public and not final, so any code can reassign these strings at run time.
     */
    public static String NearbysearchKey = "YOUR_NEARBY_SEARCH_API_KEY";
    public static String TimeZoneKey ="YOUR_TIME_ZONE_API_KEY";


    /**
     * Returns true if at least one network whose type name is WIFI or MOBILE (case ignored) is
     * connected. Other types, such as ethernet, are ignored, so a device online only through them
     * reports false.
     */
    public static boolean isOnline(Context con){

        boolean wifiDataAvailable = false;
        boolean mobileDataAvailable = false;

        ConnectivityManager conManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = conManager.getAllNetworkInfo();
        for (NetworkInfo netInfo : networkInfo)
        {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    wifiDataAvailable = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    mobileDataAvailable = true;
        }

        return (wifiDataAvailable||mobileDataAvailable);
    }

    /**
     * Adds points_number to the current user's Points_Wallet and, separately, stores a history
     * record of the event. The two background saves run independently, so one can succeed while
     * the other fails. A user must be logged in, since getCurrentUser is dereferenced directly.
     */
    public static void savePoint(final String userId, final String event,final int points_number,boolean negative_points){
        Log.d("savePoint","save");
        ParseUser user =ParseUser.getCurrentUser();
        // increment adds the value as given, so a negative points_number lowers the wallet.
        user.increment("Points_Wallet",points_number);

        user.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e==null){
                    Log.d("savePoint","update user point");
                }
                else {
                    Log.d("savePoint","not update user point");
                    e.printStackTrace();
                }
            }
        });

        Calendar c = Calendar.getInstance();
        // Day, month and year, with spaces around the slashes, formatted in the device's default
        // locale.
        SimpleDateFormat df = new SimpleDateFormat("dd / MM / yyyy");
        String formattedDate = df.format(c.getTime());
        final String newDate=formattedDate+"";


        final MuslimNow_points muslimNow_points =new MuslimNow_points();

        muslimNow_points.setUserID(userId);
        muslimNow_points.setEvent(event);
        muslimNow_points.setDate(newDate);

        // The stored text gets a plus sign for account creation or when negative_points is true.
        // Otherwise the raw number is written, so -20 is stored as "-20" and 20 as "20".
        if (event.equals("create_account")){
            muslimNow_points.setUsedPoints("+" + points_number);
        }else {

            if (negative_points) {
                Log.d("savePoint","+");
                muslimNow_points.setUsedPoints("+" + points_number);
            }else {
                Log.d("savePoint","-");
                muslimNow_points.setUsedPoints(points_number + "");
            }
        }



        muslimNow_points.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e==null){
                    Log.d("savePoint","true");
                }else {
                    Log.d("savePoint","false");
                }
            }
        });


    }

    /**
     * Refreshes the cached current user from the server in the background. Nothing waits for it,
     * so fields read straight after the call may still hold old values.
     */
    public static void updateCurrentUser(){

        ParseUser.getCurrentUser().fetchInBackground();;
    }
    /**
     * Formats in UTC so the device time zone adds no offset, and drops hours. For example, 125000
     * ms gives "02:05", and 3725000 ms (1 h 2 min 5 s) also gives "02:05".
     */
    public static String millisToMinutes(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        Date time = new Date(millis);
        String timeString = format.format(time);
        return timeString;
    }

    /**
     * Maps a Volley error to its class name, logs it under tag and reports it with errorLocation.
     * An error of any other VolleyError subclass is neither logged nor reported.
     */
    public static void volleyErrorCheck(String tag,VolleyError error, Context con,String errorLocation){
        if (error instanceof TimeoutError) {
            Log.d(tag, "TimeoutError");
            bugVolleyToParse("TimeoutError",con,errorLocation);
        } else if (error instanceof NoConnectionError) {
            Log.d(tag, "NoConnectionError");
            bugVolleyToParse("NoConnectionError",con,errorLocation);
        } else if (error instanceof AuthFailureError) {
            Log.d(tag, "AuthFailureError");
            bugVolleyToParse("AuthFailureError",con,errorLocation);
        } else if (error instanceof ServerError) {
            Log.d(tag, "ServerError");
            bugVolleyToParse("ServerError",con,errorLocation);
        } else if (error instanceof NetworkError) {
            Log.d(tag, "NetworkError");
            bugVolleyToParse("NetworkError",con,errorLocation);
        } else if (error instanceof ParseError) {
            Log.d(tag, "ParseError");
            bugVolleyToParse("ParseError",con,errorLocation);
        }

    }

    /**
     * Builds one backend record from the device's Build fields, the app's version name and code,
     * the error name as desc and the caller's location as volleyError, then saves it in the
     * background. A failed save is only printed.
     */
    public static void bugVolleyToParse(String bug,Context con,String errorLocation){

        ExceptionParseClass ex = new ExceptionParseClass();
        ex.setBrand(Build.BRAND);
        ex.setDevice(Build.DEVICE);
        ex.setDesc(bug);
        ex.setId(Build.ID);
        ex.setIncremental(Build.VERSION.INCREMENTAL);
        ex.setModel(Build.MODEL);
        ex.setRelease(Build.VERSION.RELEASE);
        ex.setSDK(Build.VERSION.SDK);
        ex.setProduct(Build.PRODUCT);
        ex.setVersionName(getAppVersion(con));
        ex.setVersionCode(getAppVersionCode(con));
        ex.setVolleyError(errorLocation);
        ex.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e!=null)
                    e.printStackTrace();
            }
        });
    }

    /**
     * Looks up this app's own package info with flags 0, which asks for no optional sections.
     * getAppVersion reads the version name from the same kind of lookup.
     */
    public static int getAppVersionCode(Context con){
        PackageManager manager = con.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(con.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return info.versionCode;
    }

    public static String getAppVersion(Context con){
        PackageManager manager = con.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(con.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return info.versionName;
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline and truncates. At 480 dpi, 16 dp gives 16 * 3
     * = 48 px; at 240 dpi, 5 dp gives 7.5, returned as 7.
     */
    public static int convertDpToPixel(int dp,Context cont) {
        Resources resources = cont.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return (int)px;
    }

    /**
     * Inverse of convertDpToPixel, without truncation: 48 px at 480 dpi gives 16.0 dp.
     */
    public static float convertPxToDP(int px,Context cont){
        Resources resources = cont.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);

        return dp;
    }

    /**
     * Returns true only for PERMISSION_GRANTED. This version takes an Activity, while
     * permissionCheckContext works from any Context.
     */
    public static boolean permissionCheck(Activity context,String permission){
        if (ActivityCompat.checkSelfPermission(context,permission) == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

    public static boolean permissionCheckContext(Context context,String permission){
        if (ContextCompat.checkSelfPermission(context,permission) == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }
    /**
     * Requests a single permission. The answer arrives later in the activity's
     * onRequestPermissionsResult with CODE, not as a return value.
     */
    public static void permissionGrant(Activity activity,String permission,int CODE){
        ActivityCompat.requestPermissions(activity,new String[]{permission},CODE);
    }


    /**
     * Shows a one-button dialog that the back key and outside taps cannot dismiss, so the user
     * must press txtbtn, which runs listener.
     */
    public static void showOkDialoge(final Activity mActivity, String msg, DialogInterface.OnClickListener listener, String txtbtn)
    {
        AlertDialog.Builder  builder = new AlertDialog.Builder(mActivity);

        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(txtbtn,listener);
        AlertDialog alert = builder.create();

        alert.show();

    }

    /**
     * Same as showOkDialoge with an added negative button; pos handles the positive press and
     * listener the negative one.
     */
    public static void show2OptionsDialoge(final Activity mActivity, final String msg, DialogInterface.OnClickListener pos, DialogInterface.OnClickListener listener, final String txtbtnP, String txtbtnN)
    {
        AlertDialog.Builder  builder = new AlertDialog.Builder(mActivity);

        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(txtbtnP,pos)
                .setNegativeButton(txtbtnN,listener);


        AlertDialog alert = builder.create();

        alert.show();


    }

    /**
     * Broadcasts ACTION_APPWIDGET_UPDATE carrying the ids of every placed widget of this class.
     * The ids travel under a custom extra name rather than AppWidgetManager.EXTRA_APPWIDGET_IDS,
     * so only a receiver reading that name gets them. The next two methods do the same for their
     * widget classes.
     */
    public static void updateWidgetsVIfShift(Context con) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(con);
        ComponentName thisWidget = new ComponentName(con, AppWidgetNextMuslimVertical.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        // No component is set, so delivery depends on which receivers match the action.
        Intent intent = new Intent();
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra("AppWidgetNextPrayerV_Ids", appWidgetIds);
        con.sendBroadcast(intent);
    }

    public static void updateWidgetsHIfShift(Context con) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(con);
        ComponentName thisWidget = new ComponentName(con, AppWidgetNextMuslimHorizontal.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        Intent intent = new Intent();
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra("AppWidgetNextPrayerH_Ids", appWidgetIds);
        con.sendBroadcast(intent);
    }

    public static void updateWidgetsThreeIfShift(Context con) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(con);
        ComponentName thisWidget = new ComponentName(con, AppWidgetThree.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        Intent intent = new Intent();
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra("AppWidgetThree_Ids", appWidgetIds);
        con.sendBroadcast(intent);
    }

    /**
     * Adds space pixels to the right and bottom of every item and none on the left or top. This
     * leaves gaps between columns and rows and after the last ones.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        public SpacesItemDecoration( int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.right = space;
            outRect.bottom = space;
        }
    }


    /**
     * Names the log folder on external storage.
     */
    static String APP_NAME="Muslim Now";
    static String TAG="UTils";
    /**
     * Defaults to false, so log writes only to logcat until this is set.
     */
    static boolean LOG_ENABLED;

    /**
     * Always logs to logcat. When LOG_ENABLED is true, it also appends the line to the current
     * day's file, and a failed write is printed rather than thrown.
     */
    public static void log(String TAG,String mes){
        Log.d(TAG,mes);
        if (LOG_ENABLED) {
            try {
                writeToFile(TAG,mes);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void Log(String TAG,String mes){
    }


    /**
     * Appends one line of the form "time - TAG - data" to a file named after the current day. The
     * stream opens in append mode so earlier lines are kept, and it is closed in finally even if
     * the write fails.
     */
    private  static void writeToFile(String TAG,String data) throws IOException {
        Calendar c = Calendar.getInstance();

        // Calendar.MONTH counts from 0, hence the +1. Parts are not zero padded, so hour 9, minute
        // 5 appears as "9:5".
        String date =  c.get(Calendar.YEAR)+ "-" + (c.get(Calendar.MONTH)+1) + "-" + c.get(Calendar.DAY_OF_MONTH) + "_" + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND) + ":" + c.get(Calendar.MILLISECOND);
        String date2 =  c.get(Calendar.YEAR)+ "-" + (c.get(Calendar.MONTH)+1) + "-" + c.get(Calendar.DAY_OF_MONTH);
        Log.d("writeToFIle", "writeToFIle - " + date2);

        // The result of mkdirs is ignored; an existing folder is simply reused.
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/"+APP_NAME+"/Log/");
         folder.mkdirs();
        File file = new File(folder, date2+".txt");
        FileOutputStream stream = new FileOutputStream(file,true);
            try {
                stream.write((date+" - "+TAG+" - "+data+"\n").getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                stream.close();
            }

    }

    /**
     * From Android M on, drawing over other apps needs a runtime grant, checked through
     * Settings.canDrawOverlays. On older versions it is granted at install, so the method returns
     * true.
     */
    public static boolean checkDrawOverAppsPermission(Context context){
        log("checkDrawPermission","Called");
        boolean permission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                log("checkDrawPermission", "false");
                permission = false;
            }
            else {
                log("checkDrawPermission","true");
                permission = true;
            }
        }else {
            log("checkDrawPermission","true");
            permission = true;
        }
        return permission;
    }


    /**
     * On Honeycomb and later, recreate rebuilds the activity in place. Older versions finish it
     * and start its own intent again.
     */
    public static final void recreateActivityCompat(final Activity a) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            a.recreate();
        } else {
            final Intent intent = a.getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            a.finish();
            // Passing 0, 0 both after finish and after startActivity suppresses the exit and the
            // enter animations.
            a.overridePendingTransition(0, 0);
            a.startActivity(intent);
            a.overridePendingTransition(0, 0);
        }
    }


    /**
     * Runs only when the language setting, read with default 0, is 0. ASCII digits are then
     * swapped for the ten consecutive code points from U+0660, the Arabic-Indic digits, while
     * other characters stay, so "12:30" keeps its colon. Any other language returns time
     * unchanged.
     */
    public static String formatLocale(String time,MuslimNowParameters mp) {

        if (mp.getInt("language",0) == 0) {
            String toBeConverted = time;
            char arabicDigit = '\u0660';

            char[] chars = new char[10];
            for (int a = 0; a <= 9; a++) {
                chars[a] = arabicDigit++;
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < toBeConverted.length(); i++) {
                if (Character.isDigit(toBeConverted.charAt(i))) {
                    try {
                        // Subtracting '0' turns '0'..'9' into indexes 0..9; for example, '7' - '0'
                        // = 7 picks the eighth entry.
                        builder.append(chars[toBeConverted.charAt(i) - '0']);
                    } catch (Exception e) {
                        // digits outside '0'..'9' are skipped
                    }

                } else
                    builder.append(toBeConverted.charAt(i));
            }

            // If every character was skipped, the builder is empty and the original text is
            // returned rather than an empty string.
            if (builder.toString().length() > 0) {
                time = builder.toString();
            }
        }
        return time;
    }

    /**
     * Reads the whole asset in one read sized by available() and decodes it as UTF-8. Any
     * IOException returns null, so callers must handle null.
     */
    public static String loadJSONFromAsset(Context con,String filename) {
        String json = null;
        try {
            InputStream is = con.getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Opens Url in whichever app handles ACTION_VIEW for it.
     */
    public static void openUrl(Activity act,String Url){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
        act.startActivity(browserIntent);

    }

    /**
     * A loc of 0 picks the first asset font and any other value picks the second. Each call loads
     * a new Typeface from assets.
     */
    public static Typeface changeLocaleFonts(Context con,int loc){
        Typeface typeface=null;
        if (loc==0){//arabic
            typeface = Typeface.createFromAsset(con.getAssets(), "fonts/GE SS Two Medium.otf");


        }else {//english
            typeface = Typeface.createFromAsset(con.getAssets(), "fonts/GOTHICB.TTF");

        }
        return typeface;
    }

    /**
     * Sets the process default locale and the resource configuration of the given context. A tag
     * such as "pt-rBR" splits into "pt" and "rBR", and substring(1) drops the r to give region
     * "BR". A null or empty language falls back to the current default locale.
     */
    public static void changeLocale(Context activity,String language){
        Log.d(TAG,activity.getClass().getSimpleName()+" - "+language);
        Resources res = activity.getResources();
        Configuration config = res.getConfiguration();
        Locale loc;
        if (language!=null&&language.length()!=0){
            if (language.indexOf('-') != -1) {
                String[] parts = language.split("-");
                loc = new Locale(parts[ 0 ], parts[ 1 ].substring(1));
            } else {
                loc = new Locale(language);
            }
        }else {
            loc=Locale.getDefault();
        }
        // Locale.setDefault also changes default-locale formatting elsewhere in the process, such
        // as the SimpleDateFormat in savePoint.
        Locale.setDefault(loc);
        // From Android N the configuration holds a LocaleList; older versions use the single
        // locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(loc));
        } else {
            config.locale = loc;
        }
        res.updateConfiguration(config, activity.getResources().getDisplayMetrics());
    }

    /**
     * Returns d1 minus d2 in whole units: "S" gives seconds, "M" minutes, and any other type
     * hours. The millisecond difference is divided as a long, so 90500 ms gives 90 s, then 1.5 min
     * truncated to 1, and 0 h. If d1 is earlier than d2, the result is negative.
     */
    public static int duration(Date d1,Date d2,String type){
        double inSeconds = (d1.getTime() - d2.getTime()) / 1000;
        double inMinutes = inSeconds / 60;
        double inHour = inMinutes / 60;

        // matches requires the whole string to fit the pattern, so "s" or "Sec" fall through to
        // hours.
        if (type.matches("S"))
            return (int)inSeconds;
        if (type.matches("M"))
            return (int)inMinutes;
        else
            return (int)inHour;

    }

    /**
     * Picks where data can be written, using 10240 bytes (10 KiB) as the free-space threshold.
     * Internal storage is tried first, then the app's external storage.
     */
    public static int checkStorageSpace(Activity activity,int Result_CODE){
        int state=0;
        //state==0>> there is no available storage
        //state==1>> there is available space in the internal storage
        //state==2>> there is available space in the external storage
        //state==3>> storage permission has been requested

        File file = new File(activity.getFilesDir().getAbsoluteFile().toString());
        long freeSize=file.getFreeSpace();
        Log.d("free space Internal",Long.toString(freeSize));
        if (freeSize>1024*10){
            state= 1;
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From M on, both storage permissions must be granted before external space is
                // checked. Otherwise the write permission is requested with Result_CODE, and 3
                // tells the caller to wait for the answer.
                if (UTils.permissionCheck(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && UTils.permissionCheck(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    File externalFile = new File(activity.getExternalFilesDir(null).toString());
                    long freeSizeE = externalFile.getFreeSpace();
                    Log.d("free space External", Long.toString(freeSizeE));
                    if (freeSizeE > 1024 * 10) {
                        state = 2;
                    } else {
                        state = 0;
                    }
                } else {
                    UTils.permissionGrant(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Result_CODE);
                    state=3;
                }
            }else{
                // Before M, storage permissions are granted at install, so external space is
                // checked directly.
                File externalFile = new File(activity.getExternalFilesDir(null).toString());
                long freeSizeE = externalFile.getFreeSpace();
                Log.d("free space External", Long.toString(freeSizeE));
                if (freeSizeE > 1024 * 10) {
                    state = 2;
                } else {
                    state = 0;
                }
            }
        }

        return state;

    }




}
