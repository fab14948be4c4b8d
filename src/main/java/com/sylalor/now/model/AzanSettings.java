/*
 * Holds one prayer-call configuration as plain public fields, filled either field by field or
 * through the full constructor. setDefaultAzan switches the sound between two built-in recordings.
 * It takes their titles in three languages and timing arrays from static data in SettingsAzan, and
 * it blanks path, which a built-in sound leaves empty.
 */
package com.sylalor.now.model;

import com.sylalor.now.activities.SettingsAzan;

public class AzanSettings {

    /**
     * Stored by reference: the constructor keeps the caller's array, and setDefaultAzan points it
     * at a static array in SettingsAzan.
     */
    public int[] timeSegmants;

    public boolean isShiftEnapled = false;

    public int shiftValue = 0;

    public boolean isAzanEnabled = true;

    public boolean isAzanAfterEnabled = true;

    public boolean isAzanBeforeEnabled = true;

    public boolean isSilentEnabled = false;

    /**
     * Empty whenever a built-in sound is selected by setDefaultAzan.
     */
    public String path = "";

    public int azanAfterSound = 0;

    public int azanMethod = 0;

    public int azanVolume = 10;

    public int beforeAzanSound = 3;

    /**
     * azanSound is compared in setDefaultAzan against "defaultFagr" and "defaultMashary". The
     * no-argument constructor leaves all four as null.
     */
    public String azanSound, azanTitleAr, azanTitleEn, azanTitleFr;

    public AzanSettings() {

    }

    /**
     * Sets every field except isShiftEnapled and shiftValue, which keep false and 0.
     */
    public AzanSettings(boolean isAzanAfterEnabled, boolean isAzanBeforeEnabled, boolean isSilentEnabled, String azanSound, int azanAfterSound, int azanMethod, int azanVolume , boolean isAzanEnabled , int beforeAzanSound , String titleAr , String titleEn , String titleFr , int[] timeSegmants , String path) {
        this.isAzanAfterEnabled = isAzanAfterEnabled;
        this.isAzanBeforeEnabled = isAzanBeforeEnabled;
        this.isSilentEnabled = isSilentEnabled;
        this.azanSound = azanSound;
        this.azanTitleAr = titleAr;
        this.azanTitleEn = titleEn;
        this.azanTitleFr = titleFr;
        this.timeSegmants = timeSegmants;
        this.azanAfterSound = azanAfterSound;
        this.azanMethod = azanMethod;
        this.azanVolume = azanVolume;
        this.isAzanEnabled = isAzanEnabled;
        this.beforeAzanSound = beforeAzanSound;
        this.path = path;
    }

    /**
     * A built-in sound already chosen (defaultFagr or defaultMashary, which have no path) is kept.
     * Otherwise takes the dawn recording when fagr is 0 without is7a, or 1 with is7a. Any other
     * combination, such as fagr 2, takes the general recording. Both branches clear path.
     */
    public void setDefaultAzan(int fagr, boolean is7a) {
        // Example: azanSound "myFile", fagr 1, is7a true takes the first branch; the same sound
        // with fagr 1 and is7a false takes the second. A null azanSound fails both equals calls
        // and is decided by fagr and is7a alone.
        if ("defaultFagr".equals(azanSound) || !"defaultMashary".equals(azanSound) && ((fagr == 0 && !is7a) || (fagr == 1 && is7a))) {
            azanSound = "defaultFagr";
            azanTitleEn = "Fajr Azan 2010 - Mashary Rashed";
            azanTitleAr = "أذان الفجر - مشاري راشد 2010";
            azanTitleFr = "Fajr Azan 2010 - Mashary Rashed";
            // Assigns the shared static array itself, so writing into timeSegmants afterwards also
            // changes SettingsAzan.fagr_afasy_2010.
            timeSegmants = SettingsAzan.fagr_afasy_2010;
            path = "";
        } else {
            azanSound = "defaultMashary";
            azanTitleEn = "Mashary Rashed";
            azanTitleAr = "مشاري راشد";
            azanTitleFr = "Mashary Rashed";
            // Also shares SettingsAzan.mashary rather than a copy.
            timeSegmants = SettingsAzan.mashary;
            path = "";
        }
    }

    public boolean isAzanEnabled() {
        return isAzanEnabled;
    }

    public void setAzanEnabled(boolean azanEnabled) {
        isAzanEnabled = azanEnabled;
    }
}
