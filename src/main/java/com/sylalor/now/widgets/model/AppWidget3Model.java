/*
 * Plain data holder for one state of the third widget: the next and previous names and times, the
 * next one's remaining hours and minutes as separate strings, and an int field. The constructor
 * takes its arguments in a different order from the field declarations, so callers must pass them
 * positionally as nextName, nextTime, nextRemainingH, nextRemainingM, prevName, prevTime, then the
 * int.
 */
package com.sylalor.now.widgets.model;

public class AppWidget3Model {
    String nextName, nextRemainingH, nextRemainingM, prevName;
    /**
     * Kept as an int despite its name, so the getter and setter pass an int and not a string.
     */
    int strNextPrayerName;
    String nextTime, prevTime;

    public AppWidget3Model(String nextName, String nextTime, String nextRemainingH, String nextRemainingM, String prevName, String prevTime, int strNextPrayerName) {
        this.nextName = nextName;
        this.nextRemainingH = nextRemainingH;
        this.nextRemainingM = nextRemainingM;
        this.prevName = prevName;
        this.strNextPrayerName = strNextPrayerName;

        this.nextTime = nextTime;
        this.prevTime = prevTime;
    }

    public String getNextName() {
        return nextName;
    }

    public void setNextName(String nextName) {
        this.nextName = nextName;
    }

    public String getNextRemainingH() {
        return nextRemainingH;
    }

    public void setNextRemainingH(String nextRemainingH) {
        this.nextRemainingH = nextRemainingH;
    }

    public String getNextRemainingM() {
        return nextRemainingM;
    }

    public void setNextRemainingM(String nextRemainingM) {
        this.nextRemainingM = nextRemainingM;
    }

    public String getPrevName() {
        return prevName;
    }

    public void setPrevName(String prevName) {
        this.prevName = prevName;
    }

    public int getStrNextPrayerName() {
        return strNextPrayerName;
    }

    public void setStrNextPrayerName(int strNextPrayerName) {
        this.strNextPrayerName = strNextPrayerName;
    }

    public String getNextTime() {
        return nextTime;
    }

    public void setNextTime(String nextTime) {
        this.nextTime = nextTime;
    }

    public String getPrevTime() {
        return prevTime;
    }

    public void setPrevTime(String prevTime) {
        this.prevTime = prevTime;
    }
}
