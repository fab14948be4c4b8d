/*
 * Keeps two stored yes/no preferences, flip-to-mute and volume-button-to-mute, in step with two
 * checkboxes on a wizard page. afterViews loads both through SettingsWizard.p, the check handlers
 * write each change back, and the text handlers invert their checkbox.
 */
package com.sylalor.now.mSWizardUtils.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sylalor.now.R;
import com.sylalor.now.activities.SettingsWizard;

public class Tab8_AlarmScreen2 extends Fragment {

    TextView txtFlip;
    TextView txtVolume;

    CheckBox checkFlip;
    CheckBox checkVolume;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        inflater.inflate(R.layout.wizard_tab8_alarm_screen2, container, false);
        return null;
    }

    void afterViews() {

        // A missing key reads as false, so boxes start unchecked until a value has been saved.
        checkFlip.setChecked(SettingsWizard.p.getBoolean("tglFlipToMute", false));
        // This key is spelled the same way in checkVolume; both strings must match for the saved
        // state to load back.
        checkVolume.setChecked(SettingsWizard.p.getBoolean("tglVoulmeButtonToMute", false));
    }

    void checkFlip(CompoundButton checkFlip, boolean isChecked) {

        // Writes under the key afterViews reads, so the box shows the saved state when the page is
        // reloaded.
        SettingsWizard.p.setBoolean(isChecked, "tglFlipToMute");
    }

    void checkVolume(CompoundButton checkVolume, boolean isChecked) {

        SettingsWizard.p.setBoolean(isChecked, "tglVoulmeButtonToMute");
    }

    void txtFlip() {

        // Inverts the current state, so each tap on the label flips the box.
        checkFlip.setChecked(!checkFlip.isChecked());
    }

    void txtVolume() {

        checkVolume.setChecked(!checkVolume.isChecked());
    }
}
