/*
 * Reads five groups of zekr string arrays from app resources and turns them into the shared lists
 * in AzkarTempValues. In each group, four arrays line up by index: header, text, counter and
 * notes. Each index becomes one AzkarModel, one maximum count parsed from the counter string, and
 * one current count of zero. This keeps the three lists of a group the same length and in the same
 * order.
 */
package com.sylalor.now.AzkarUtils.TempValues;

import android.content.Context;
import android.util.Log;

import com.sylalor.now.AzkarUtils.AzkarModel;
import com.sylalor.now.R;

public class AzkarGetArrays {
    Context context;
    /**
     * The raw arrays from the last load stay public here, next to the lists built from them.
     */
    public String[] zekrSaba7;
    public String[] zekrSaba7counter;
    public String[] zekrSaba7header;
    public String[] zekrSaba7notes;
    public String[] zekrMasaa;
    public String[] zekrMasaaheader;
    public String[] zekrMasaacounter;
    public String[] zekrMasaanotes;
    public String[] zekrSalah;
    public String[] zekrSalahcounter;
    public String[] zekrSalahheader;
    public String[] zekrSalahnotes;
    public String[] zekrMonawa;
    public String[] zekrMonawaheader;
    public String[] zekrMonawacounter;
    public String[] zekrMonawanotes;
    public String[] zekrSleep;
    public String[] zekrSleepheader;
    public String[] zekrSleepcounter;
    public String[] zekrSleepnotes;

    /**
     * Needs a context whose resources hold all twenty arrays, because a missing one makes
     * getStringArray throw before any list is touched.
     */
    public AzkarGetArrays(Context context) {
        this.context = context;
        // Loading happens in the constructor. getArrays clears the static lists before filling
        // them, so each new instance or getArrays call leaves one copy.
        getArrays();
    }

    /**
     * Rereads every array from the context's resources, so each call reflects the resources
     * current at that moment.
     */
    public void getArrays() {
        Log.d("getArrays", "Started");
        zekrSaba7header = context.getResources().getStringArray(R.array.zekrSaba7header);
        zekrSaba7 = context.getResources().getStringArray(R.array.zekrSaba7);
        zekrSaba7counter = context.getResources().getStringArray(R.array.zekrSaba7Counter);
        zekrSaba7notes = context.getResources().getStringArray(R.array.zekrSaba7Notes);
        zekrMasaaheader = context.getResources().getStringArray(R.array.zekrMasaaheader);
        zekrMasaa = context.getResources().getStringArray(R.array.zekrMasaa);
        zekrMasaacounter = context.getResources().getStringArray(R.array.zekrMasaaCounter);
        zekrMasaanotes = context.getResources().getStringArray(R.array.zekrMasaaNotes);
        zekrMonawaheader = context.getResources().getStringArray(R.array.zekrMonawaheader);
        zekrMonawa = context.getResources().getStringArray(R.array.zekrMonawa3);
        zekrMonawacounter = context.getResources().getStringArray(R.array.zekrMonawa3Counter);
        zekrMonawanotes = context.getResources().getStringArray(R.array.zekrMonawa3Notes);
        zekrSalahheader = context.getResources().getStringArray(R.array.zekrSalahheader);
        zekrSalah = context.getResources().getStringArray(R.array.zekrSalah);
        zekrSalahcounter = context.getResources().getStringArray(R.array.zekrSalahCounter);
        zekrSalahnotes = context.getResources().getStringArray(R.array.zekrSalahNotes);
        zekrSleepheader = context.getResources().getStringArray(R.array.zekrSleepheader);
        zekrSleep = context.getResources().getStringArray(R.array.zekrSleep);
        zekrSleepcounter = context.getResources().getStringArray(R.array.zekrSleepCounter);
        zekrSleepnotes = context.getResources().getStringArray(R.array.zekrSleepNotes);

        // All three lists of a group are cleared together to keep their indexes aligned.
        AzkarTempValues.saba7MaxCounts.clear(); AzkarTempValues.saba7AllAzkar.clear(); AzkarTempValues.saba7CurrentCounts.clear();
        // The counter array sets the count, so header, text and notes must each be at least as
        // long, or the index read throws ArrayIndexOutOfBoundsException. Example: counter "3" at
        // index 0 gives max count 3, current count 0 and a model holding "3".
        for (int i = 0; i < zekrSaba7counter.length; i++) {
            // A counter string that is not a whole number makes parseInt throw
            // NumberFormatException. That leaves this group partly filled and the groups after it
            // unchanged.
            AzkarTempValues.saba7MaxCounts.add(Integer.parseInt(zekrSaba7counter[i]));
            AzkarTempValues.saba7AllAzkar.add(new AzkarModel(zekrSaba7header[i], zekrSaba7[i], zekrSaba7notes[i],
                    zekrSaba7counter[i]));
            // Every zekr starts uncounted.
            AzkarTempValues.saba7CurrentCounts.add(0);
        }
        // The same clear-then-fill steps repeat for each remaining group, each bounded by its own
        // counter array.
        AzkarTempValues.masaaMaxCounts.clear(); AzkarTempValues.masaaAllAzkar.clear(); AzkarTempValues.masaaCurrentCounts.clear();
        for (int i = 0; i < zekrMasaacounter.length; i++) {
            AzkarTempValues.masaaMaxCounts.add(Integer.parseInt(zekrMasaacounter[i]));
            AzkarTempValues.masaaAllAzkar.add(new AzkarModel(zekrMasaaheader[i], zekrMasaa[i], zekrMasaanotes[i],
                    zekrMasaacounter[i]));
            AzkarTempValues.masaaCurrentCounts.add(0);
        }
        AzkarTempValues.salahMaxCounts.clear(); AzkarTempValues.salahAllAzkar.clear(); AzkarTempValues.salahCurrentCounts.clear();
        for (int i = 0; i < zekrSalahcounter.length; i++) {
            AzkarTempValues.salahMaxCounts.add(Integer.parseInt(zekrSalahcounter[i]));
            AzkarTempValues.salahAllAzkar.add(new AzkarModel(zekrSalahheader[i], zekrSalah[i], zekrSalahnotes[i],
                    zekrSalahcounter[i]));
            AzkarTempValues.salahCurrentCounts.add(0);
        }
        AzkarTempValues.monawaMaxCounts.clear(); AzkarTempValues.monawaAllAzkar.clear(); AzkarTempValues.monawaCurrentCounts.clear();
        for (int i = 0; i < zekrMonawacounter.length; i++) {
            AzkarTempValues.monawaMaxCounts.add(Integer.parseInt(zekrMonawacounter[i]));
            AzkarTempValues.monawaAllAzkar.add(new AzkarModel(zekrMonawaheader[i], zekrMonawa[i], zekrMonawanotes[i],
                    zekrMonawacounter[i]));
            AzkarTempValues.monawaCurrentCounts.add(0);
        }
        AzkarTempValues.sleepMaxCounts.clear(); AzkarTempValues.sleepAllAzkar.clear(); AzkarTempValues.sleepCurrentCounts.clear();
        for (int i = 0; i < zekrSleepcounter.length; i++) {
            AzkarTempValues.sleepMaxCounts.add(Integer.parseInt(zekrSleepcounter[i]));
            AzkarTempValues.sleepAllAzkar.add(new AzkarModel(zekrSleepheader[i], zekrSleep[i], zekrSleepnotes[i],
                    zekrSleepcounter[i]));
            AzkarTempValues.sleepCurrentCounts.add(0);
        }

        Log.d("getArrays", "Finished");
    }
}
