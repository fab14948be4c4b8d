/*
 * Holds process-wide mutable status in static fields: download, extraction and progress state for
 * two items by index, the same for the Quran database, and whether the main activity is active.
 */
package com.sylalor.now.generalUTILS;

public class TempValues {



    public static boolean downloadPopUp[]=new boolean[2];
    public static boolean downloading[]=new boolean[2];
    public static int downloadProgress[]=new int[2];
    public static boolean extracting[]=new boolean[2];

    public static boolean QuranPopUp;
    public static boolean QuranDBdownloading;
    public static boolean QuranDBExtracting;
    public static int QuranDBprogress ;

    public static boolean main_activity_active;

}
