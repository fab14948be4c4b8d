/*
 * Holds static lists shared across the process by the zekr code and the sound adapter, so any of
 * that code can read or reset them without passing an instance.
 */
package com.sylalor.now.AzkarUtils.TempValues;

import com.sylalor.now.AzkarUtils.AzkarModel;

import java.util.ArrayList;
import java.util.List;

public class AzkarTempValues {
    /**
     * Within a group, the CurrentCounts, MaxCounts and AllAzkar lists share indexes, so entry i of
     * each describes the same zekr.
     */
    public static List<Integer> saba7CurrentCounts = new ArrayList<>();
    public static List<Integer> masaaCurrentCounts = new ArrayList<>();
    public static List<Integer> salahCurrentCounts = new ArrayList<>();
    public static List<Integer> monawaCurrentCounts = new ArrayList<>();
    public static List<Integer> sleepCurrentCounts = new ArrayList<>();
    public static List<Integer> saba7MaxCounts = new ArrayList<>();
    public static List<Integer> masaaMaxCounts = new ArrayList<>();
    public static List<Integer> salahMaxCounts = new ArrayList<>();
    public static List<Integer> monawaMaxCounts = new ArrayList<>();
    public static List<Integer> sleepMaxCounts = new ArrayList<>();

    //Keep track of every azkar sound download progress and state
    public static List<Integer> soundsDownload = new ArrayList<>();
    /**
     * Both download lists are indexed by sound row. The first holds progress, which the adapter's
     * loop polls until it reaches exactly 100, and this one flags a download in progress.
     */
    public static List<Boolean> soundsDownloadPresent = new ArrayList<>();


    public static List<AzkarModel> saba7AllAzkar = new ArrayList<>();
    public static List<AzkarModel> masaaAllAzkar = new ArrayList<>();
    public static List<AzkarModel> salahAllAzkar = new ArrayList<>();
    public static List<AzkarModel> monawaAllAzkar = new ArrayList<>();
    public static List<AzkarModel> sleepAllAzkar = new ArrayList<>();
}
