/*
 * Holds the wizard page that toggles the alarm for each prayer time, with one checkbox and one
 * tappable label per time. The Tab5_Alarm1_ subclass binds the view fields, attaches the listeners
 * and then calls afterViews. This class reads the shared settings in onCreateView, mirrors them
 * into the boxes and writes every box change straight back through SettingsWizard.p. A label tap
 * only flips its box, so saving happens in one place, the change handlers.
 */
package com.sylalor.now.mSWizardUtils.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sylalor.now.R;
import com.sylalor.now.activities.SettingsWizard;
import com.sylalor.now.model.AzanSettings;

import java.util.ArrayList;

public class Tab5_Alarm1 extends Fragment {


    CheckBox checkFajr;
    CheckBox checkSunRise;
    CheckBox checkZohr;
    CheckBox checkAsr;
    CheckBox checkMaghrib;
    CheckBox checkEsha;

    TextView txtFajr;
    TextView txtSunRise;
    TextView txtZohr;
    TextView txtAsr;
    TextView txtMaghrib;
    TextView txtEsha;


    /**
     * Static, so every instance shares it; indexes 0 to 4 are read as Fajr, Zohr, Asr, Maghrib and
     * Esha, while sunrise is kept as a separate boolean preference.
     */
    public static ArrayList<AzanSettings> azanSettings;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wizard_tab5_alarm1, container, false);

        // Loaded here so the list is ready before afterViews fills the boxes from it.
        azanSettings = SettingsWizard.p.getAzanSettings();
        // Returning null makes Tab5_Alarm1_ inflate the page layout itself and keep that view, so
        // the view inflated above is discarded.
        return null;
    }

    /**
     * The change listeners are attached before this runs, so any setChecked that changes a box's
     * state also calls its handler, which writes the same value back.
     */
    void afterViews() {
        checkFajr.setChecked(azanSettings.get(0).isAzanEnabled);
        // Sunrise defaults to enabled when the preference has never been saved.
        checkSunRise.setChecked(SettingsWizard.p.getBoolean("sunRiseEnable", true));
        checkZohr.setChecked(azanSettings.get(1).isAzanEnabled);
        checkAsr.setChecked(azanSettings.get(2).isAzanEnabled);
        checkMaghrib.setChecked(azanSettings.get(3).isAzanEnabled);
        checkEsha.setChecked(azanSettings.get(4).isAzanEnabled);
    }


    //========================================================================================================

    void checkFajr(CompoundButton checkFajr, boolean isChecked) {
        // The whole list is saved after each change, so the stored settings match the in-memory
        // list.
        azanSettings.get(0).setAzanEnabled(isChecked);
        SettingsWizard.p.setAzanSettings(azanSettings);
    }

    void checkSunRise(CompoundButton checkSunRise, boolean isChecked) {
        SettingsWizard.p.setBoolean(isChecked, "sunRiseEnable");
    }

    void checkZohr(CompoundButton checkZohr, boolean isChecked) {
        azanSettings.get(1).setAzanEnabled(isChecked);
        SettingsWizard.p.setAzanSettings(azanSettings);
    }

    void checkAsr(CompoundButton checkAsr, boolean isChecked) {
        azanSettings.get(2).setAzanEnabled(isChecked);
        SettingsWizard.p.setAzanSettings(azanSettings);
    }

    void checkMaghrib(CompoundButton checkMaghrib, boolean isChecked) {
        azanSettings.get(3).setAzanEnabled(isChecked);
        SettingsWizard.p.setAzanSettings(azanSettings);
    }

    void checkEsha(CompoundButton checkEsha, boolean isChecked) {
        azanSettings.get(4).setAzanEnabled(isChecked);
        SettingsWizard.p.setAzanSettings(azanSettings);
    }

//==========================================================================================================

    void txtFajr() {
        // Flipping the box fires its change listener, and that listener is what saves the new
        // value.
        checkFajr.setChecked(!checkFajr.isChecked());
    }

    void txtSunRise() {
        checkSunRise.setChecked(!checkSunRise.isChecked());
    }

    void txtZohr() {
        checkZohr.setChecked(!checkZohr.isChecked());
    }

    void txtAsr() {
        checkAsr.setChecked(!checkAsr.isChecked());
    }

    void txtMaghrib() {
        checkMaghrib.setChecked(!checkMaghrib.isChecked());
    }

    void txtEsha() {
        checkEsha.setChecked(!checkEsha.isChecked());
    }

}
