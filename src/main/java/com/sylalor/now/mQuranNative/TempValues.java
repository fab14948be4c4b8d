/*
 * Static state shared by the Quran adapters: per-track and per-video download flags and progress,
 * plus the reciter list last tapped in ReaderAdapter, which the tracks page and sound downloads
 * read.
 */
package com.sylalor.now.mQuranNative;

import com.sylalor.now.model.Readers;

import java.util.HashMap;
import java.util.Map;

public class TempValues {

    public static Map<String,Boolean> quranSoundsDPresent = new HashMap<String,Boolean>();
    public static Map<String,Integer> quranSoundsD = new HashMap<String,Integer>();

    public static Map<Integer,Boolean> quranVideosDPresent = new HashMap<Integer, Boolean>();
    public static Map<Integer,Integer> quranVideosD = new HashMap<Integer, Integer>();

    public static boolean quranOpened = false;
    public static Readers currentList;
}
