package com.sylalor.now.business;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Astronomical prayer times (PrayTimes-style): sun position and equation of time from the Julian
 * date, hour angles for the twilight angles, asr by shadow length. The instance keeps its settings
 * between calls. Times are returned in the order fajr, sunrise, dhuhr, asr, sunset, maghrib, isha.
 */
public class PrayerTimeCalculator {

    // time formats
    public static final int Time24 = 0;
    public static final int Time12 = 1;

    // calculation methods, same values as the "calcmethod" preference
    public static final int Egypt = 0;
    public static final int Makkah = 1;
    public static final int Karachi = 2;
    public static final int ISNA = 3;
    public static final int MWL = 4;
    public static final int Custom = 5;
    public static final int Tehran = 6;
    public static final int UOIF = 7;
    public static final int KUWAIT = 8;

    // asr juristic methods
    public static final int Shafii = 0;
    public static final int Hanafi = 1;

    // higher latitude adjustments
    public static final int None = 0;
    public static final int MidNight = 1;
    public static final int OneSeventh = 2;
    public static final int AngleBased = 3;

    private static final String InvalidTime = "-----";
    private static final int numIterations = 1;

    /**
     * Per method: fajr angle, maghrib type (0 = angle, 1 = minutes after sunset), maghrib value,
     * isha type (0 = angle, 1 = minutes after maghrib), isha value.
     */
    private static final double[][] methodParams = {
            {19.5, 1, 0, 0, 17.5},  // Egypt
            {18.5, 1, 0, 1, 90},    // Makkah
            {18, 1, 0, 0, 18},      // Karachi
            {15, 1, 0, 0, 15},      // ISNA
            {18, 1, 0, 0, 17},      // MWL
            {18, 1, 0, 0, 17},      // Custom
            {17.7, 0, 4.5, 0, 14},  // Tehran
            {12, 1, 0, 0, 12},      // UOIF
            {18, 1, 0, 0, 17.5},    // KUWAIT
    };

    private int timeFormat = Time24;
    private int calcMethod = Egypt;
    private int asrJuristic = Shafii;
    private int adjustHighLats = None;
    private int[] offsets = new int[7];

    private double lat;
    private double lng;
    private double timeZone;
    private double jDate;

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setCalcMethod(int calcMethod) {
        this.calcMethod = calcMethod;
    }

    public void setAsrJuristic(int asrJuristic) {
        this.asrJuristic = asrJuristic;
    }

    public void setAdjustHighLats(int adjustHighLats) {
        this.adjustHighLats = adjustHighLats;
    }

    /** Minutes added to each of the 7 times, in the order of the returned list. */
    public void tune(int[] offsets) {
        this.offsets = offsets.clone();
    }

    /** Times for the calendar's year/month/day at lat/lng, timeZone in hours east of UTC. */
    public ArrayList<String> getPrayerTimes(Calendar date, double lat, double lng, double timeZone) {
        this.lat = lat;
        this.lng = lng;
        this.timeZone = timeZone;
        jDate = julianDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH)) - lng / (15.0 * 24.0);

        double[] times = computeDayTimes();
        ArrayList<String> result = new ArrayList<>();
        for (double t : times) {
            result.add(timeFormat == Time12 ? floatToTime12(t) : floatToTime24(t));
        }
        return result;
    }

    // ---------------------------------------------------------------- calculation

    private double[] computeDayTimes() {
        double[] times = {5, 6, 12, 13, 18, 18, 18}; // first guesses, hours
        for (int i = 0; i < numIterations; i++) {
            times = computeTimes(times);
        }
        adjustTimes(times);
        for (int i = 0; i < 7; i++) {
            times[i] += offsets[i] / 60.0;
        }
        return times;
    }

    private double[] computeTimes(double[] times) {
        double[] p = methodParams[calcMethod];
        double[] t = new double[7];
        for (int i = 0; i < 7; i++) {
            t[i] = times[i] / 24.0;
        }
        double fajr = sunAngleTime(p[0], t[0], true);
        double sunrise = sunAngleTime(0.833, t[1], true);
        double dhuhr = midDay(t[2]);
        double asr = asrTime(asrJuristic == Hanafi ? 2 : 1, t[3]);
        double sunset = sunAngleTime(0.833, t[4], false);
        double maghrib = sunAngleTime(p[2], t[5], false);
        double isha = sunAngleTime(p[4], t[6], false);
        return new double[]{fajr, sunrise, dhuhr, asr, sunset, maghrib, isha};
    }

    private void adjustTimes(double[] times) {
        double[] p = methodParams[calcMethod];
        for (int i = 0; i < 7; i++) {
            times[i] += timeZone - lng / 15.0;
        }
        if (p[1] == 1) {
            times[5] = times[4] + p[2] / 60.0;
        }
        if (p[3] == 1) {
            times[6] = times[5] + p[4] / 60.0;
        }
        adjustHighLatTimes(times, p);
    }

    /**
     * Bounds fajr, maghrib and isha by a portion of the night when they are undefined, or (with a
     * rule other than None) late; None takes one seventh of the night.
     */
    private void adjustHighLatTimes(double[] times, double[] p) {
        double nightTime = timeDiff(times[4], times[1]); // sunset to sunrise
        double fajrDiff = nightPortion(p[0]) * nightTime;
        if (Double.isNaN(times[0]) || adjustHighLats != None && timeDiff(times[0], times[1]) > fajrDiff) {
            times[0] = times[1] - fajrDiff;
        }
        if (p[3] == 0) {
            double ishaDiff = nightPortion(p[4]) * nightTime;
            if (Double.isNaN(times[6]) || adjustHighLats != None && timeDiff(times[4], times[6]) > ishaDiff) {
                times[6] = times[4] + ishaDiff;
            }
        }
        if (p[1] == 0) {
            double maghribDiff = nightPortion(p[2]) * nightTime;
            if (Double.isNaN(times[5]) || adjustHighLats != None && timeDiff(times[4], times[5]) > maghribDiff) {
                times[5] = times[4] + maghribDiff;
            }
        }
    }

    private double nightPortion(double angle) {
        if (adjustHighLats == AngleBased) return angle / 60.0;
        if (adjustHighLats == MidNight) return 1 / 2.0;
        return 1 / 7.0;
    }

    /** Time (hours, UTC-based local mean) at which the sun is angle degrees below the horizon. */
    private double sunAngleTime(double angle, double time, boolean beforeNoon) {
        double decl = sunPosition(jDate + time)[0];
        double noon = midDay(time);
        double t = darccos((-dsin(angle) - dsin(decl) * dsin(lat)) / (dcos(decl) * dcos(lat))) / 15.0;
        return noon + (beforeNoon ? -t : t);
    }

    private double asrTime(double factor, double time) {
        double decl = sunPosition(jDate + time)[0];
        double angle = -darccot(factor + dtan(Math.abs(lat - decl)));
        return sunAngleTime(angle, time, false);
    }

    private double midDay(double time) {
        double eqt = sunPosition(jDate + time)[1];
        return fixHour(12 - eqt);
    }

    /** Declination (degrees) and equation of time (hours) for a Julian date. */
    private static double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g));
        double e = 23.439 - 0.00000036 * d;
        double ra = darctan2(dcos(e) * dsin(l), dcos(l)) / 15.0;
        double eqt = q / 15.0 - fixHour(ra);
        double decl = darcsin(dsin(e) * dsin(l));
        return new double[]{decl, eqt};
    }

    private static double julianDate(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4.0);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    // ---------------------------------------------------------------- formatting

    private static String floatToTime24(double time) {
        if (Double.isNaN(time)) return InvalidTime;
        time = fixHour(time + 0.5 / 60.0); // round to the nearest minute
        int hours = (int) Math.floor(time);
        int minutes = (int) Math.floor((time - hours) * 60.0);
        return twoDigits(hours) + ":" + twoDigits(minutes);
    }

    private static String floatToTime12(double time) {
        if (Double.isNaN(time)) return InvalidTime;
        time = fixHour(time + 0.5 / 60.0);
        int hours = (int) Math.floor(time);
        int minutes = (int) Math.floor((time - hours) * 60.0);
        String suffix = hours >= 12 ? "pm" : "am";
        hours = (hours + 11) % 12 + 1;
        return twoDigits(hours) + ":" + twoDigits(minutes) + " " + suffix;
    }

    private static String twoDigits(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    // ---------------------------------------------------------------- degree math

    private static double timeDiff(double from, double to) {
        return fixHour(to - from);
    }

    private static double fixAngle(double a) {
        a = a - 360.0 * Math.floor(a / 360.0);
        return a < 0 ? a + 360.0 : a;
    }

    private static double fixHour(double a) {
        a = a - 24.0 * Math.floor(a / 24.0);
        return a < 0 ? a + 24.0 : a;
    }

    private static double dsin(double d) {
        return Math.sin(Math.toRadians(d));
    }

    private static double dcos(double d) {
        return Math.cos(Math.toRadians(d));
    }

    private static double dtan(double d) {
        return Math.tan(Math.toRadians(d));
    }

    private static double darcsin(double x) {
        return Math.toDegrees(Math.asin(x));
    }

    private static double darccos(double x) {
        return Math.toDegrees(Math.acos(x));
    }

    private static double darctan2(double y, double x) {
        return Math.toDegrees(Math.atan2(y, x));
    }

    private static double darccot(double x) {
        return Math.toDegrees(Math.atan(1.0 / x));
    }
}
