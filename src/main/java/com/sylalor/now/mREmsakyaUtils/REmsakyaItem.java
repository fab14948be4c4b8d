/*
 * Holds one row of a Ramadan timetable: display strings for the weekday, the dawn and sunset times
 * and the Gregorian date, the Ramadan day number, a today flag, and the numeric Gregorian date
 * that the list adapter uses to find the current day.
 */
package com.sylalor.now.mREmsakyaUtils;

public class REmsakyaItem {
    String day;
    String fajr;
    String maghrib;
    String milady;
    int ramadan;
    boolean today;
    /**
     * The adapter reads this as [0] day of month, [1] month and [2] year, and compares it with
     * Calendar fields. The month must therefore be zero-based like Calendar.MONTH, so March is 2.
     */
    int[] meladyDate;

    public REmsakyaItem(String day, String fajr, String maghrib, String milady, int ramadan, boolean today, int[] meladyDate) {
        this.day = day;
        this.fajr = fajr;
        this.maghrib = maghrib;
        this.milady = milady;
        this.ramadan = ramadan;
        this.today = today;
        this.meladyDate = meladyDate;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getFajr() {
        return fajr;
    }

    public void setFajr(String fajr) {
        this.fajr = fajr;
    }

    public String getMaghrib() {
        return maghrib;
    }

    public void setMaghrib(String maghrib) {
        this.maghrib = maghrib;
    }

    public String getMilady() {
        return milady;
    }

    public void setMilady(String milady) {
        this.milady = milady;
    }

    public int getRamadan() {
        return ramadan;
    }

    public void setRamadan(int ramadan) {
        this.ramadan = ramadan;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public int[] getMeladyDate() {
        return meladyDate;
    }

    public void setMeladyDate(int[] meladyDate) {
        this.meladyDate = meladyDate;
    }
}
