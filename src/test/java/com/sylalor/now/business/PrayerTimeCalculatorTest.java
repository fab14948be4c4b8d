/*
 * Plain JUnit checks of PrayerTimeCalculator for Cairo on an equinox day and for London near the
 * June solstice. getPrayerTimes returns times as HH:mm strings, and the tests read indexes 0 to 6
 * as fajr, sunrise, dhuhr, asr, sunset, maghrib and isha. Each check converts the strings to
 * minutes after midnight and compares them across calculation methods, asr rules, high-latitude
 * rules and per-slot tuning.
 */
package com.sylalor.now.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class PrayerTimeCalculatorTest {

    private static final double CAIRO_LAT = 30.0444, CAIRO_LNG = 31.2357, CAIRO_TZ = 2;
    /**
     * Calendar months are zero-based, so the constant is used and not a number.
     */
    private static final Calendar EQUINOX = new GregorianCalendar(2024, Calendar.MARCH, 20);

    private static int minutes(String hhmm) {
        // Reads a zero-padded string: 07:05 becomes 7 * 60 + 5 = 425.
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    private static PrayerTimeCalculator calc(int method) {
        PrayerTimeCalculator ptc = new PrayerTimeCalculator();
        // The 24-hour format gives the zero-padded HH:mm strings that minutes() parses.
        ptc.setTimeFormat(ptc.Time24);
        ptc.setCalcMethod(method);
        return ptc;
    }

    private static ArrayList<String> cairo(PrayerTimeCalculator ptc) {
        return ptc.getPrayerTimes(EQUINOX, CAIRO_LAT, CAIRO_LNG, CAIRO_TZ);
    }

    @Test
    public void methodAnglesOrderFajrAndIsha() {
        ArrayList<String> isna = cairo(calc(PrayerTimeCalculator.ISNA));
        ArrayList<String> mwl = cairo(calc(PrayerTimeCalculator.MWL));
        ArrayList<String> makkah = cairo(calc(PrayerTimeCalculator.Makkah));
        // ISNA uses a smaller twilight angle than MWL, so its fajr comes later and its isha
        // earlier.
        assertTrue(minutes(isna.get(0)) > minutes(mwl.get(0)));
        assertTrue(minutes(isna.get(6)) < minutes(mwl.get(6)));
        // Makkah sets isha a fixed 90 minutes after maghrib.
        assertEquals(minutes(makkah.get(5)) + 90, minutes(makkah.get(6)));
        ArrayList<String> tehran = cairo(calc(PrayerTimeCalculator.Tehran));
        // Tehran places maghrib after sunset, not at it.
        assertTrue(minutes(tehran.get(5)) > minutes(tehran.get(4)));
    }

    @Test
    public void hanafiAsrIsLaterThanShafii() {
        PrayerTimeCalculator ptc = calc(PrayerTimeCalculator.MWL);
        int shafii = minutes(cairo(ptc).get(3));
        ptc.setAsrJuristic(ptc.Hanafi);
        int hanafi = minutes(cairo(ptc).get(3));
        // Hanafi asr waits for a shadow twice the object's length instead of once, which in Cairo
        // is more than half an hour later.
        assertTrue(hanafi > shafii + 30);
    }

    @Test
    public void highLatitudeRulesTakeFajrAndIshaFromTheNight() {
        Calendar june = new GregorianCalendar(2024, Calendar.JUNE, 21);
        PrayerTimeCalculator ptc = calc(PrayerTimeCalculator.MWL);
        // London: the sun never gets 18 deg below the horizon in June; None takes a seventh of the night
        ArrayList<String> none = ptc.getPrayerTimes(june, 51.5074, -0.1278, 1);
        // With no adjustment these are the exact times expected for London.
        assertEquals("03:40", none.get(0));
        assertEquals("22:25", none.get(6));
        ptc.setAdjustHighLats(ptc.AngleBased);
        ArrayList<String> angle = ptc.getPrayerTimes(june, 51.5074, -0.1278, 1);
        ptc.setAdjustHighLats(ptc.MidNight);
        ArrayList<String> mid = ptc.getPrayerTimes(june, 51.5074, -0.1278, 1);
        int sunrise = minutes(angle.get(1));
        // The night runs from sunset to sunrise across midnight: sunset 21:21 (1281) and sunrise
        // 04:43 (283) give 1440 - 1281 + 283 = 442 minutes.
        int night = 24 * 60 - minutes(angle.get(4)) + sunrise;
        // angle based: 18/60 of the night before sunrise; middle of the night: half of it
        assertEquals(sunrise - night * 18 / 60, minutes(angle.get(0)), 1);
        // Midnight-based fajr is half the night before sunrise: 283 - 221 = 62, or 01:02.
        assertEquals(sunrise - night / 2, minutes(mid.get(0)), 1);
        assertTrue(minutes(angle.get(6)) > minutes(angle.get(4)));
    }

    @Test
    public void tuneShiftsOnlyItsSlot() {
        PrayerTimeCalculator ptc = calc(PrayerTimeCalculator.Egypt);
        ArrayList<String> plain = cairo(ptc);
        // Array positions follow the result slots: +5 minutes on dhuhr (2) and -3 minutes on
        // maghrib (5).
        ptc.tune(new int[]{0, 0, 5, 0, 0, -3, 0});
        ArrayList<String> tuned = cairo(ptc);
        assertEquals(minutes(plain.get(2)) + 5, minutes(tuned.get(2)));
        assertEquals(minutes(plain.get(5)) - 3, minutes(tuned.get(5)));
        // Asr has no offset, so its string must not change.
        assertEquals(plain.get(3), tuned.get(3));
    }
}
