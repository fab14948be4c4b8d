/*
 * Keeps an ongoing foreground notification up to date with the next prayer's name, the hours and
 * minutes left until it, and the Hijri date. onStartCommand builds the notification, registers a
 * local broadcast receiver and schedules MyTask on a Timer every five minutes. Each run calls
 * calculatePrayerTimes, which fills prayerTimesSeconds; getNextPrayerIndex then reads that list
 * and writes remaingTime, and the task renders both into a RemoteViews layout picked by the
 * "language" setting. A RECEIVE_UPDATE_NOTIFICATION broadcast forces an immediate run, and
 * onDestroy starts the service again while the "notificationService" preference is true.
 */
package com.sylalor.now.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.activities.QuickNotificationSettings;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.business.PrayerTimeCalculator;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.AzanSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * onBind throws, so the service can only be started, never bound.
 */
public class ServicePrayerNotification extends Service {
    /**
     * Created once and reused across runs, so any setting a run's switches leave untouched keeps
     * the value from an earlier run.
     */
    PrayerTimeCalculator ptc = null;
    UmmalquraCalendar umCal;
    String[] monthes;
    MuslimNowParameters parameters;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    Timer timer;
    MyTask mtask;
    /**
     * Six seconds-since-midnight values, indexed 0 to 5 in the same order as the prayer-name
     * switch cases in MyTask; getNextPrayerIndex relies on them being ascending.
     */
    ArrayList<Integer> prayerTimesSeconds;
    ArrayList<String> prayerTimes;
    /**
     * Filled by getNextPrayerIndex as [seconds, minutes, hours] and read by MyTask right after
     * that call.
     */
    int[] remaingTime = new int[3];
    /**
     * 5 * 60 * 1000 = 300000 ms between timer runs.
     */
    public static long SERVICE_TASK_REPEAT_MILI = 5 * 60 * 1000;
    public static String RECEIVE_UPDATE_NOTIFICATION = "com.sylalor.now.activities.RECEIVE_UPDATE";
    RemoteViews remoteNotification;
    private LocalBroadcastManager localBroadcastManager;
    PendingIntent contentIntent ;
    Notification notification;
    private String TAG = "ServicePrayerNotification";
    /**
     * Shared by notify and startForeground, so each timer update replaces the foreground
     * notification.
     */
    private int myID = 12345;

    @Override
    public void onCreate() {
        Log.d(TAG, "SERVISE Monitor created");
        parameters = new MuslimNowParameters(this);
        // A "language" value of 0 selects the Arabic resources here and in MyTask; any other value
        // selects English.
        int lang = parameters.getInt("language", 0);
        if (lang == 0) {
            monthes = getResources().getStringArray(R.array.HigriMonths_notification_ar);
        } else {
            monthes = getResources().getStringArray(R.array.HigriMonths_notification_En);
        }
        // On Android O and later a notification must name a channel. The low-importance "MNow"
        // channel created here is the one the builder in intilizeNotificaion uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "MNow";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "MNow",
                    NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle("")
                    .setContentText("").build();
            // Puts the service in the foreground straight away with a blank placeholder under id
            // 22, before onStartCommand posts the real notification under myID.
            startForeground(22, notification);
        }
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "Monitor started");
        // Cancelling the previous Timer on a repeated start keeps only one schedule of MyTask
        // running.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        try {
            intilizeNotificaion();
            mNotificationManager.notify(myID, mBuilder.build());
            // Failures here are only logged; MyTask calls intilizeNotificaion again later if
            // mNotificationManager or notification is still null.
            startForeground(myID, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mtask = new MyTask();
        // The first run comes one second after the start, then every SERVICE_TASK_REPEAT_MILI.
        timer.schedule(mtask, 1000, SERVICE_TASK_REPEAT_MILI);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Unregistering first keeps repeated start commands from leaving killReceiver registered
        // more than once.
        localBroadcastManager.unregisterReceiver(killReceiver);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RECEIVE_UPDATE_NOTIFICATION);
        localBroadcastManager.registerReceiver(killReceiver, intentFilter);

        // START_STICKY asks the system to recreate the service if it kills the process.
        return Service.START_STICKY;
    }

    private void intilizeNotificaion() {
        Log.d(TAG, "intilizeNotificaion");
        // The current time, truncated to int, serves as the PendingIntent request code, so each
        // call gets its own code.
        int ll = (int) System.currentTimeMillis();
        mNotificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(getApplicationContext(), QuickNotificationSettings.class);
        // Tapping the notification opens QuickNotificationSettings, reusing an existing top
        // instance instead of stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.contentIntent = PendingIntent.getActivity(this, ll, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // MyTask checks this field only for null, as a sign that initialization has run.
        notification = new Notification();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.priority = Notification.PRIORITY_MAX;
        }
        notification.flags |= 32;
        notification.flags |= 2;
        notification.flags |= 8;
        int layoutId = R.layout.custom_notification_ar;
        // A placeholder Arabic layout; MyTask swaps in a freshly built, filled layout on every
        // run.
        remoteNotification = new RemoteViews(getPackageName(), layoutId);
        this.mBuilder = new NotificationCompat.Builder( this,"MNow");
        mBuilder.setTicker("Muslim Now");
        mBuilder.setSmallIcon(getNotificationIcon());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder.setPriority(Notification.PRIORITY_MAX);
        }
        mBuilder.setOngoing(true);
        mBuilder.setAutoCancel(false);
        mBuilder.setContent(remoteNotification);
        mBuilder.setContentIntent(contentIntent);
        // Posting and promoting under the same id lets later notify calls in MyTask update the
        // foreground notification in place.
        mNotificationManager.notify(myID, mBuilder.build());
        startForeground(myID, mBuilder.build());

    }

    private int getNotificationIcon() {
        // From Lollipop on, ic_noti is used; older versions show the launcher icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_noti : R.drawable.ic_launcher;
    }

    @Override
    public void onDestroy() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = null;
        if (this.localBroadcastManager != null){
            this.localBroadcastManager.unregisterReceiver(killReceiver);
        }
        Log.d(TAG, "on Destroy");
        // Restarts the service after destruction, including the stopSelf in MyTask's error path,
        // as long as the preference is enabled.
        if (parameters.getBoolean("notificationService", false)) {
            startService(new Intent(this, ServicePrayerNotification.class));
        }
        super.onDestroy();
    }

    class MyTask extends TimerTask {

        @Override
        public synchronized void run() {
            try {
                UTils.updateWidgetsHIfShift(ServicePrayerNotification.this);
                UTils.updateWidgetsVIfShift(ServicePrayerNotification.this);
                UTils.updateWidgetsThreeIfShift(ServicePrayerNotification.this);
                // Re-creates state that may be missing if the service was recreated or
                // onStartCommand failed partway.
                if (parameters == null) {
                    parameters = new MuslimNowParameters(ServicePrayerNotification.this);
                }
                if (mNotificationManager == null || notification == null){
                    intilizeNotificaion();
                }
                if (parameters.getInt("language", 0) == 0) {
                    // A new RemoteViews is built on each run rather than changing the previous
                    // one.
                    remoteNotification = new RemoteViews(getPackageName(), R.layout.custom_notification_ar);
                } else {
                    remoteNotification = new RemoteViews(getPackageName(), R.layout.custom_notification_en);
                }
                // Must come before getNextPrayerIndex, which reads the prayerTimesSeconds list
                // this call rebuilds.
                calculatePrayerTimes(ServicePrayerNotification.this);
                int nextPrayer = getNextPrayerIndex(ServicePrayerNotification.this);
                // Indices 0 to 5 follow the order of prayerTimesSeconds; any other value leaves
                // the name view unset.
                if (parameters.getInt("language", 0) == 0) {
                    switch (nextPrayer) {
                        case 0:
                            remoteNotification.setTextViewText(R.id.txtSalahName, getResources().getString(R.string._fagr_notificatio_ar));
                            break;
                        case 1:
                            remoteNotification.setTextViewText(R.id.txtSalahName, getResources().getString(R.string._shoroq_notificatio_ar));
                            break;
                        case 2:
                            remoteNotification.setTextViewText(R.id.txtSalahName, getResources().getString(R.string._zohr_notificatio_ar));
                            break;
                        case 3:
                            remoteNotification.setTextViewText(R.id.txtSalahName, getResources().getString(R.string._asr_notificatio_ar));
                            break;
                        case 4:
                            remoteNotification.setTextViewText(R.id.txtSalahName, getResources().getString(R.string._maghrib_notificatio_ar));
                            break;
                        case 5:
                            remoteNotification.setTextViewText(R.id.txtSalahName, getResources().getString(R.string._esha_notificatio_ar));
                            break;
                    }
                } else {
                    switch (nextPrayer) {
                        case 0:
                            remoteNotification.setTextViewText(R.id.txtSalahName, getResources().getString(R.string._fagr_notificatio_en));
                            break;
                        case 1:
                            remoteNotification.setTextViewText(R.id.txtSalahName, getResources().getString(R.string._shoroq_notificatio_en));
                            break;
                        case 2:
                            remoteNotification.setTextViewText(R.id.txtSalahName, getResources().getString(R.string._zohr_notificatio_en));
                            break;
                        case 3:
                            remoteNotification.setTextViewText(R.id.txtSalahName, getResources().getString(R.string._asr_notificatio_en));
                            break;
                        case 4:
                            remoteNotification.setTextViewText(R.id.txtSalahName, getResources().getString(R.string._maghrib_notificatio_en));
                            break;
                        case 5:
                            remoteNotification.setTextViewText(R.id.txtSalahName, getResources().getString(R.string._esha_notificatio_en));
                            break;
                    }
                }
                // Only hours and minutes are shown; the seconds in remaingTime[0] are not
                // displayed.
                remoteNotification.setTextViewText(R.id.txtHours, getStringOfNum(remaingTime[2]));
                remoteNotification.setTextViewText(R.id.textMinutes, getStringOfNum(remaingTime[1]));
                remoteNotification.setTextViewText(R.id.txtHigri, getHijriDate());
                mBuilder.setTicker("Muslim Now");
                mBuilder.setSmallIcon(getNotificationIcon());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mBuilder.setPriority(Notification.PRIORITY_MAX);
                }
                mBuilder.setOngoing(true);
                mBuilder.setAutoCancel(false);
                mBuilder.setContent(remoteNotification);
                mBuilder.setContentIntent(contentIntent);
                mNotificationManager.notify(myID, mBuilder.build());
                // Records the time of the last successful update under
                // "LastServicePrayerNotificationJop".
                parameters.setLoong(new Date().getTime(), "LastServicePrayerNotificationJop");
                Log.d(TAG, "update notifiation");
            } catch (Exception ex) {
                ex.printStackTrace();
                ((MuslimNowApp) getApplication()).reportException(ex);
                stopSelf();
            }
        }
    }

    /**
     * Runs the task at once, on the receiver's thread, when the update action arrives with the
     * "updatenotification" extra set to true; otherwise it does nothing.
     */
    private BroadcastReceiver killReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(RECEIVE_UPDATE_NOTIFICATION)) {
                boolean update  = intent.getBooleanExtra("updatenotification", false);
                if (update){
                    mtask.run();
                }
            }

        }
    };


    // Returns the index of the next prayer and stores the time left to it in remaingTime (seconds, minutes, hours)
    private int getNextPrayerIndex(Context context) {
        new MuslimNowParameters(context);
        Date datenow = new Date();
        // Seconds since local midnight, the same unit as prayerTimesSeconds.
        int now = datenow.getHours() * 60 * 60 + datenow.getMinutes() * 60 + datenow.getSeconds();
        // After the last prayer the countdown wraps to the next day's first prayer. Example: now
        // 23:00 (82800), first prayer 04:30 (16200) gives 16200 + (86400 - 82800) = 19800, which
        // is 5 h 30 m 0 s, and the method returns 0.
        if (now >= prayerTimesSeconds.get(5)) {
            int untilFagr = prayerTimesSeconds.get(0) + (86400 - now);
            remaingTime[2] = untilFagr / 3600;
            remaingTime[1] = (untilFagr - remaingTime[2] * 3600) / 60;
            remaingTime[0] = (untilFagr - remaingTime[2] * 3600 - remaingTime[1] * 60);
            return 0;
        } else {
            // Before or exactly at the first prayer, the countdown is to that same day's first
            // prayer.
            if (now <= prayerTimesSeconds.get(0)) {
                remaingTime[2] = (prayerTimesSeconds.get(0) - now) / 3600;
                remaingTime[1] = (prayerTimesSeconds.get(0) - now - remaingTime[2] * 3600) / 60;
                remaingTime[0] = (prayerTimesSeconds.get(0) - now - remaingTime[2] * 3600 - remaingTime[1] * 60);
                return 0;
            }
        }
        // Finds the interval that holds now. Example: now 13:00 (46800) with entry 2 at 12:10
        // (43800) and entry 3 at 15:30 (55800) matches i = 2; the gap 9000 s becomes 2 h 30 m and
        // the method returns 3.
        for (int i = 0; i < 5; i++)
            if (now >= prayerTimesSeconds.get(i) && now < prayerTimesSeconds.get(i + 1)) {
                remaingTime[2] = (prayerTimesSeconds.get(i + 1) - now) / 3600;
                remaingTime[1] = (prayerTimesSeconds.get(i + 1) - now - remaingTime[2] * 3600) / 60;
                remaingTime[0] = (prayerTimesSeconds.get(i + 1) - now - remaingTime[2] * 3600 - remaingTime[1] * 60);
                return i + 1;
            }

        return 0;
    }

    private String getStringOfNum(int num) {
        // Zero-pads a single digit, so 5 becomes "05" and 12 stays "12".
        return (num <= 9) ? "0" + num : num + "";
    }

    private ArrayList<String> calculatePrayerTimes(Context context) {
        if (parameters == null) {
            parameters = new MuslimNowParameters(context);
        }
        if (ptc == null) {
            ptc = new PrayerTimeCalculator();
        }

        float lat, loong, timeZone;
        lat = parameters.getFloat("lat");
        loong = parameters.getFloat("loong");
        timeZone = parameters.getFloat("timeZone");
        // Twelve-hour strings are requested first for the returned list; the format is then
        // switched to 24-hour for parsing below.
        ptc.setTimeFormat(ptc.Time12);
        // Cases 0 to 8 each pick a calculation method; an unmatched value keeps whatever ptc
        // already had.
        switch (parameters.getInt("calcmethod")) {
            case 0:
                ptc.setCalcMethod(ptc.Egypt);
                break;
            case 1:
                ptc.setCalcMethod(ptc.Makkah);
                break;
            case 2:
                ptc.setCalcMethod(ptc.Karachi);
                break;
            case 3:
                ptc.setCalcMethod(ptc.ISNA);
                break;
            case 4:
                ptc.setCalcMethod(ptc.MWL);
                break;
            case 5:
                ptc.setCalcMethod(ptc.Custom);
                break;
            case 6:
                ptc.setCalcMethod(ptc.Tehran);
                break;
            case 7:
                ptc.setCalcMethod(ptc.UOIF);
                break;
            case 8:
                ptc.setCalcMethod(ptc.KUWAIT);
        }

        switch (parameters.getInt("mazhab")) {
            case 0:
                ptc.setAsrJuristic(ptc.Shafii);
                break;
            case 1:
                ptc.setAsrJuristic(ptc.Hanafi);
        }

        switch (parameters.getInt("hights")) {
            case 0:
                ptc.setAdjustHighLats(ptc.None);
                break;
            case 1:
                ptc.setAdjustHighLats(ptc.MidNight);
                break;
            case 2:
                ptc.setAdjustHighLats(ptc.OneSeventh);
                break;
            case 3:
                ptc.setAdjustHighLats(ptc.AngleBased);
        }
        ArrayList<AzanSettings> notificationSettings  = parameters.getAzanSettings();
        // With "tglDLSEnable" on, "tglDLSShift" (default 60) is added to all seven tune slots,
        // including slots 1 and 4, which take no per-prayer value.
        boolean enabl = parameters.getBoolean("tglDLSEnable",false);
        if (enabl) {
            int shift = parameters.getInt("tglDLSShift", 60);
            int[] adjsts;
            // The five AzanSettings entries feed tune slots 0, 2, 3, 5 and 6, each adding its
            // shiftValue only when isShiftEnapled is set.
            adjsts = new int[]{shift + (notificationSettings.get(0).isShiftEnapled ? notificationSettings.get(0).shiftValue : 0), shift,  // Fagr
                    shift + (notificationSettings.get(1).isShiftEnapled ? notificationSettings.get(1).shiftValue : 0),
                    shift + (notificationSettings.get(2).isShiftEnapled ? notificationSettings.get(2).shiftValue : 0), shift,
                    shift + (notificationSettings.get(3).isShiftEnapled ? notificationSettings.get(3).shiftValue : 0),
                    shift + (notificationSettings.get(4).isShiftEnapled ? notificationSettings.get(4).shiftValue : 0)};
            ptc.tune(adjsts);

        } else {
            int[] adjsts;
            // Same layout as above without the extra shift, so slots 1 and 4 are zero.
            adjsts = new int[]{(notificationSettings.get(0).isShiftEnapled ? notificationSettings.get(0).shiftValue : 0), 0,  // Fagr
                    (notificationSettings.get(1).isShiftEnapled ? notificationSettings.get(1).shiftValue : 0),
                    (notificationSettings.get(2).isShiftEnapled ? notificationSettings.get(2).shiftValue : 0), 0,
                    (notificationSettings.get(3).isShiftEnapled ? notificationSettings.get(3).shiftValue : 0),
                    (notificationSettings.get(4).isShiftEnapled ? notificationSettings.get(4).shiftValue : 0)};

            ptc.tune(adjsts);
        }
        Date datenow = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(datenow);

        // Both calls use the same calendar, coordinates and time zone, so the two lists describe
        // the same day.
        prayerTimes = ptc.getPrayerTimes(calendar, lat, loong, timeZone);
        ptc.setTimeFormat(ptc.Time24);
        ArrayList<String> timmes = ptc.getPrayerTimes(calendar, lat, loong, timeZone);
        prayerTimesSeconds = new ArrayList<>();
        prayerTimesSeconds.clear();
        int hours, minutes;
        String shours, sminutes;
        // Expects "HH:MM" strings: characters 0 to 2 are hours and 3 to 5 are minutes. For
        // example, "05:12" gives 5 * 3600 + 12 * 60 = 18720.
        shours = timmes.get(0).substring(0, 2);
        sminutes = timmes.get(0).substring(3, 5);
        hours = Integer.parseInt(shours);
        minutes = Integer.parseInt(sminutes);
        prayerTimesSeconds.add((hours * 60 * 60) + (minutes * 60));
        shours = timmes.get(1).substring(0, 2);
        sminutes = timmes.get(1).substring(3, 5);
        hours = Integer.parseInt(shours);
        minutes = Integer.parseInt(sminutes);
        prayerTimesSeconds.add((hours * 60 * 60) + (minutes * 60));
        shours = timmes.get(2).substring(0, 2);
        sminutes = timmes.get(2).substring(3, 5);
        hours = Integer.parseInt(shours);
        minutes = Integer.parseInt(sminutes);
        prayerTimesSeconds.add((hours * 60 * 60) + (minutes * 60));
        shours = timmes.get(3).substring(0, 2);
        sminutes = timmes.get(3).substring(3, 5);
        hours = Integer.parseInt(shours);
        minutes = Integer.parseInt(sminutes);
        prayerTimesSeconds.add((hours * 60 * 60) + (minutes * 60));
        // Entry 4 of the list is skipped, so list entries 0, 1, 2, 3, 5 and 6 become the six items
        // in prayerTimesSeconds.
        shours = timmes.get(5).substring(0, 2);
        sminutes = timmes.get(5).substring(3, 5);
        hours = Integer.parseInt(shours);
        minutes = Integer.parseInt(sminutes);
        prayerTimesSeconds.add((hours * 60 * 60) + (minutes * 60));
        shours = timmes.get(6).substring(0, 2);
        sminutes = timmes.get(6).substring(3, 5);
        hours = Integer.parseInt(shours);
        minutes = Integer.parseInt(sminutes);
        prayerTimesSeconds.add((hours * 60 * 60) + (minutes * 60));
        return prayerTimes;
    }

    private String getHijriDate() {
        String result = "";
        // Number of days added to today's Umm al-Qura date; the default is 1.
        int shift = parameters.getInt("hegryCal", 1);
        int hday;
        int hmonth;
        int hyear;
        umCal = new UmmalquraCalendar();
        hday = umCal.get(UmmalquraCalendar.DAY_OF_MONTH);
        hmonth = umCal.get(UmmalquraCalendar.MONTH);
        hyear = umCal.get(UmmalquraCalendar.YEAR);
        Calendar c = Calendar.getInstance();
        Log.d("Calender", c.get(Calendar.DATE) + ";" + +(c.get(Calendar.MONTH) + 1) + ";" + c.get(Calendar.YEAR));
        try {

            // On a NumberFormatException the date text stays empty.
            result = updateAndFixDate(hday, hmonth, hyear, shift);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    private String updateAndFixDate(int iday, int imonth, int iyear, int shift) {
        Log.d("IdayDay", Integer.toString(iday));
        Log.d("IdayMonth", Integer.toString(imonth));
        Log.d("IdayYear", Integer.toString(iyear));
        Log.d("IdayShift", Integer.toString(shift));
        // The shift changes umCal itself, so the output shows the shifted date, such as day 15 for
        // day 14 with a shift of 1. The iday, imonth and iyear arguments are only logged.
        umCal.add(UmmalquraCalendar.DAY_OF_MONTH, shift);
        Locale locale;
        locale = parameters.getInt("language", 0) == 0 ? new Locale("ar") : Locale.ENGLISH;
        // The full month name, in Arabic or English to match the language setting.
        String result  = " " + umCal.get(UmmalquraCalendar.DAY_OF_MONTH) + " " + umCal.getDisplayName(UmmalquraCalendar.MONTH, UmmalquraCalendar.LONG, locale) + " " + umCal.get(UmmalquraCalendar.YEAR) + " هـ";
        return result;
    }

}
