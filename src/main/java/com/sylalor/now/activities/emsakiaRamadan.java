/*
 * Shows a Ramadan timetable for the current Hijri year. onCreate finds the Gregorian date of 1
 * Ramadan, decides whether the month has 29 or 30 days, and adds one row per day with weekday,
 * Gregorian date, Fajr and Maghrib times to a RecyclerView adapter. The user's Hijri day offset,
 * held in shift, is subtracted when going from Hijri to Gregorian and added when going back, so
 * both directions agree. Prayer times come from one PrayerTimeCalculator that is reconfigured from
 * saved preferences on every call. Time digits are rewritten as Arabic-Indic digits when the
 * language index is 0.
 */
package com.sylalor.now.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.business.PrayerTimeCalculator;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.mREmsakyaUtils.REmsakyaItem;
import com.sylalor.now.mREmsakyaUtils.REmsakyaListAdapter;
import com.sylalor.now.model.AzanSettings;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@EActivity(R.layout.activity_emsakia_ramadan)
public class emsakiaRamadan extends Activity {

    /**
     * Static, so every instance shares it, and each onCreate overwrites it with today's unshifted
     * Umm al-Qura weekday, day, 0-based month and year.
     */
    public static int[] todayHijri = new int[4];
    public static String TAG = "Ramadan Emsakya";
    MuslimNowApp app;
    @ViewById
    ImageView imgSettings, imBack;
    @ViewById
    RecyclerView rViewRamadan;
    @ViewById
    TextView txtActivityTitle;
    PrayerTimeCalculator ptc;
    ArrayList<String> prayerTimes;
    MuslimNowParameters p;


    UmmalquraCalendar umCal;
    public String[] MONTHS;

    public String[] WEEKDAYS;
    public String[] MiladyMonths;
    /**
     * Backing list handed to the adapter in onCreate; rows reach it through
     * rEmsakyaListAdapter.addDay.
     */
    List<REmsakyaItem> allDays = new ArrayList<REmsakyaItem>();
    String day, milady, maghrib, fajr;
    REmsakyaListAdapter rEmsakyaListAdapter;
    boolean today;
    /**
     * firstDayRamadan is moved forward one day per row, so after onCreate it holds the day after
     * the last row, not 1 Ramadan.
     */
    Calendar firstDayRamadan, ramadan30CheckM;
    int currentHijriYear;
    int[] ramadan30CheckH;
    int ramadanDays;
    /**
     * Day offset read from the "hegryCal" preference, default 1; getMiladyCalendar and
     * getMiladyDate subtract it, and getSimpleDate adds it.
     */
    int shift;



    @Click
    void imgSettings() {
        Intent intent = new Intent(this, Settings_.class);
        startActivity(intent);
    }

    /**
     * Picks the title font from the language index: 0 gets the GE SS Two face, and any other value
     * gets Gothic Bold.
     */
    void changeFont() {
        Typeface typeface;
        int lan = p.getInt("language", 0);
        if (lan == 0) {
            Log.d("lang_int", "" + p.getInt("language", 0));
            typeface = Typeface.createFromAsset(getAssets(), "fonts/GE SS Two Medium.otf");

        } else {
            Log.d("lang_int1", "" + p.getInt("language", 0));
            typeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHICB.TTF");
        }
        txtActivityTitle.setTypeface(typeface);

    }

    @AfterViews
    void afterViews() {
        // The adapter must already exist here; onCreate builds it and fills it with every row.
        rViewRamadan.setAdapter(rEmsakyaListAdapter);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        rViewRamadan.setLayoutManager(manager);
        rViewRamadan.setHasFixedSize(true);
        // 30 is the largest number of rows the loop in onCreate can add.
        rViewRamadan.setItemViewCacheSize(30);

        changeFont();
    }

    @Click
    void imBack() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        p = new MuslimNowParameters(this);
        // With the default of 1, each Hijri date maps to the Gregorian day before its Umm al-Qura
        // date.
        shift = p.getInt("hegryCal",1);
        Log.d(TAG,"shift : "+shift);
        MONTHS = getResources().getStringArray(R.array.HigriMonths);
        WEEKDAYS = getResources().getStringArray(R.array.weekDays);
        MiladyMonths = getResources().getStringArray(R.array.MiladyMonths);


        p.setBoolean(true, TAG);


        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        app = (MuslimNowApp) getApplication();
        app.reportScreen(TAG);

        //language
        int lan = p.getInt("language", 0);
        String[] s = getResources().getStringArray(R.array.languages_tag);
        UTils.changeLocale(this, s[lan]);
        rEmsakyaListAdapter = new REmsakyaListAdapter(this, allDays);
        umCal = new UmmalquraCalendar();
        //Day Number in a week: 1 to 7 Sunday-Saturday
        todayHijri[0] = umCal.get(Calendar.DAY_OF_WEEK);
        //Day Number in the month
        todayHijri[1] = umCal.get(Calendar.DAY_OF_MONTH);
        //Month Number in a year: 0 to 11
        todayHijri[2] = umCal.get(Calendar.MONTH);
        todayHijri[3] = umCal.get(Calendar.YEAR);
        Log.d(TAG, "todayHijri : " + todayHijri[0]);
        currentHijriYear = todayHijri[3];
        // The returned array is discarded; the call only logs the shifted Gregorian date of 1
        // Ramadan.
        getMiladyDate(1, 9, currentHijriYear);//day,month
        // Month 9 is 1-based here (Ramadan); getMiladyCalendar turns it into Umm al-Qura month 8.
        firstDayRamadan = getMiladyCalendar(1, 9, currentHijriYear);//day,month
        ramadan30CheckM = Calendar.getInstance();

        ramadan30CheckM.setTime(firstDayRamadan.getTime());

        // Adding 29 days to 1 Ramadan gives the 30th day. If shift is 1 and 1 Ramadan falls on Umm
        // al-Qura day G, this is G-1+29. getSimpleDate adds the day back to reach G+29, which is
        // either 30 Ramadan or 1 Shawwal.
        ramadan30CheckM.add(Calendar.DAY_OF_MONTH, 29);
        GregorianCalendar thirtieth = new GregorianCalendar();
        thirtieth.setTime(ramadan30CheckM.getTime());
        ramadan30CheckH = getSimpleDate(thirtieth);
        //MONTH Number in the year, 0 - 11: 8 is Ramadan, 9 is Shawwal
        if (ramadan30CheckH[2] == 9)
            ramadanDays = 29;
        else
            ramadanDays = 30;

        // Today in the shifted Hijri calendar, so the row that is marked agrees with the dates of
        // the rows.
        int[] todayShifted = getSimpleDate(new GregorianCalendar());
        for (int i = 0; i < ramadanDays; i++) {

            // DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 indexes WEEKDAYS from 0.
            day = WEEKDAYS[(firstDayRamadan.get(Calendar.DAY_OF_WEEK) - 1)];
            milady = firstDayRamadan.get(Calendar.DAY_OF_MONTH) + " " + MiladyMonths[firstDayRamadan.get(Calendar.MONTH)];
            prayerTimes = calculatePrayerTimes(firstDayRamadan);//"07:12"
            // Index 0 is Fajr and index 5 is Maghrib, in the order of the tune array. substring(0,
            // 5) keeps "HH:MM" from a 12-hour string such as "07:12pm".
            fajr = formatLocale(prayerTimes.get(0).substring(0, 5)+" ");

            maghrib = formatLocale(prayerTimes.get(5).substring(0, 5)+" ");
            // A row is marked as today only when today's shifted Hijri month is Ramadan (8) and its day
            // equals the row number.
            today = todayShifted[2] == 8 && todayShifted[1] == (i + 1);
            rEmsakyaListAdapter.addDay(new REmsakyaItem(day, fajr, maghrib, milady, (i + 1), today, new int[]{firstDayRamadan.get(Calendar.DAY_OF_MONTH), firstDayRamadan.get(Calendar.MONTH), firstDayRamadan.get(Calendar.YEAR)}));
            // Advances to the next Gregorian day for the next row. It mutates firstDayRamadan in
            // place.
            firstDayRamadan.add(Calendar.DAY_OF_MONTH, 1);

        }
    }

    private ArrayList<String> calculatePrayerTimes(Calendar mCalendar) {

        // One calculator is created lazily and reused for every day. All settings are applied
        // again on each call, so a change made between calls is picked up.
        if (ptc == null)
            ptc = new PrayerTimeCalculator();

        float dLat = p.getFloat("lat");
        float dLong = p.getFloat("loong");
        float dTimeZone = p.getFloat("timeZone");


        //set Time format
        ptc.setTimeFormat(ptc.Time12);
        //Calculation Methods
        switch (p.getInt("calcmethod")) {

            // A calcmethod value outside 0-8 matches no case and leaves the method set by an
            // earlier call, or the calculator's own default.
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
                break;

        }


        //  Asr Juristic
        switch (p.getInt("mazhab")) {
            case 0:
                ptc.setAsrJuristic(ptc.Shafii);

                break;
            case 1:
                ptc.setAsrJuristic(ptc.Hanafi);

                break;

        }


        //Adjust Higher Latitudes
        switch (p.getInt("hights")) {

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

                break;

        }


        // Azan settings are indexed 0 Fajr, 1 Dhuhr, 2 Asr, 3 Maghrib, 4 Isha. They fill tune
        // slots 0, 2, 3, 5 and 6, while sunrise has its own preference and sunset gets no user
        // shift.
        ArrayList<AzanSettings> settings = p.getAzanSettings();

        if (p.getBoolean("tglDLSEnable", false)) {

            //adj daylight saving time
            int dlsTime = p.getInt("tglDLSShift", 60);

            // With DST on, every slot gets dlsTime, sunset included. For example, a DST shift of
            // 60 and an enabled Fajr shift of 5 give 65 for Fajr, and a disabled shift gives 60.
            int[] data = {dlsTime + (settings.get(0).isShiftEnapled ? settings.get(0).shiftValue : 0),
                    dlsTime + p.getInt("sunrise_shiftValue"),
                    dlsTime + (settings.get(1).isShiftEnapled ? settings.get(1).shiftValue : 0),
                    dlsTime + (settings.get(2).isShiftEnapled ? settings.get(2).shiftValue : 0),
                    dlsTime,
                    dlsTime + (settings.get(3).isShiftEnapled ? settings.get(3).shiftValue : 0),
                    dlsTime + (settings.get(4).isShiftEnapled ? settings.get(4).shiftValue : 0)

            };
            ptc.tune(data);

        } else {

            // Tune prayer times: Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha
            int[] data = {settings.get(0).isShiftEnapled ? settings.get(0).shiftValue : 0, p.getInt("sunrise_shiftValue"), settings.get(1).isShiftEnapled ? settings.get(1).shiftValue : 0, settings.get(2).isShiftEnapled ? settings.get(2).shiftValue : 0, 0, settings.get(3).isShiftEnapled ? settings.get(3).shiftValue : 0, settings.get(4).isShiftEnapled ? settings.get(4).shiftValue : 0};
            ptc.tune(data);

        }

        // Times are calculated for the date in mCalendar, using the stored latitude, longitude and
        // time-zone offset.
        return ptc.getPrayerTimes(mCalendar, dLat, dLong, dTimeZone);

    }

    String formatLocale(String str) {

        // Only language index 0 gets Arabic-Indic digits; any other language returns the input
        // unchanged.
        if (p.getInt("language", 0) == 0) {

            String str2 = "";

            char[] yourNumberChars = new char[]{'٠', '١', '٢', '٣', '٤', '٥', '٦', '٧', '٨', '٩'};

            StringBuilder yourNoInLocalizedDigits = new StringBuilder();
            for (int i = 0; i < str.length(); i++) {
                if (Character.isDigit(str.charAt(i))) {
                    // A character that Character.isDigit accepts but that lies outside ASCII 0-9
                    // indexes past the ten-entry table. The exception is swallowed, and that
                    // character is left out of the result.
                    try {
                        yourNoInLocalizedDigits.append(yourNumberChars[str.charAt(i) - '0']); // yourNumberChars contains Arabic characters from 0 to 9
                    } catch (Exception e) {

                    }
                } else
                    yourNoInLocalizedDigits.append(str.charAt(i));
            }
            str2 = yourNoInLocalizedDigits.toString();
            // Only an empty result falls back to the input, so "07:12 " becomes "٠٧:١٢ " and "" is
            // returned as is.
            if (str2.length() > 0)
                return str2;
            else
                return str;
        } else
            return str;

    }

    /**
     * Takes a 1-based Hijri month and returns the Gregorian date moved back by shift days, for
     * example (1, 9, year) for 1 Ramadan. The result is a fresh Calendar that the caller may
     * change.
     */
    public Calendar getMiladyCalendar(int day, int month, int year) {
        Calendar mCalendar = new UmmalquraCalendar(year, month - 1, day);//month-1

        GregorianCalendar mGrigorian = new GregorianCalendar();
        mGrigorian.setTime(mCalendar.getTime());
        mGrigorian.add(Calendar.DATE, -shift);
        Calendar mCal = Calendar.getInstance();
        mCal.setTime(mGrigorian.getTime());

        return mCal;
    }

    /**
     * Does the same conversion as getMiladyCalendar but returns {day, 0-based month, year} and
     * logs the date.
     */
    public int[] getMiladyDate(int day, int month, int year) {
        Calendar mCalendar = new UmmalquraCalendar(year, month - 1, day);//month-1

        GregorianCalendar mGrigorian = new GregorianCalendar();
        mGrigorian.setTime(mCalendar.getTime());
        mGrigorian.add(Calendar.DATE, -shift);
        Log.d(TAG, mGrigorian.get(Calendar.DAY_OF_MONTH) + "-" + mGrigorian.get(Calendar.MONTH) + "-" + mGrigorian.get(Calendar.YEAR));

        return new int[]{
                mGrigorian.get(Calendar.DAY_OF_MONTH)
                ,
                mGrigorian.get(Calendar.MONTH)
                ,
                mGrigorian.get(Calendar.YEAR)};
    }

    /**
     * Does the reverse of getMiladyCalendar: it adds shift days in the Umm al-Qura calendar. The
     * weekday comes from the unshifted Gregorian input, and the day, 0-based month and year come
     * from the shifted Hijri date.
     */
    public int[] getSimpleDate(GregorianCalendar mGrigorian) {

        Calendar mCalendar = new UmmalquraCalendar();
        mCalendar.setTime(mGrigorian.getTime());
        mCalendar.add(Calendar.DATE, shift);

        return new int[]{
                mGrigorian.get(Calendar.DAY_OF_WEEK)
                ,
                mCalendar.get(Calendar.DAY_OF_MONTH)
                ,
                mCalendar.get(Calendar.MONTH)
                ,
                mCalendar.get(Calendar.YEAR)
        };
    }
}
