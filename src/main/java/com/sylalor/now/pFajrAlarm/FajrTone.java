/*
 * Carries an English title and a download count for one tone row, both set and read through plain
 * accessors.
 */
package com.sylalor.now.pFajrAlarm;

/**
 * One row of the Fajr tone list.
 */
public class FajrTone {
    String titleEn;
    long downloads;

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public long getDownloads() {
        return downloads;
    }

    public void setDownloads(long downloads) {
        this.downloads = downloads;
    }
}
