/*
 * Holds the wizard page with one checkbox for the alarm-screen option, saved under the
 * startMinimised preference. afterViews loads the saved value, defaulting to true, and the check
 * handler writes each change back. A tap on the label flips the box, so that same handler saves
 * the change.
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

public class Tab7_AlarmScreen1 extends Fragment {


    CheckBox checkAzanScreen;
    TextView txtActivateAzan;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wizard_tab7_alarm_screen, container, false);
        return null;
    }

    void afterViews() {
        checkAzanScreen.setChecked(SettingsWizard.p.getBoolean("startMinimised", true));
    }

    //---------------------------------------------------------------------------------------------------


    void checkAzanScreen(CompoundButton checkAzanScreen, boolean isChecked) {
        SettingsWizard.p.setBoolean(isChecked, "startMinimised");
    }

    void txtActivateAzan() {
        // Flipping the box triggers checkAzanScreen, which saves the new value.
        checkAzanScreen.setChecked(!checkAzanScreen.isChecked());
    }


}
