/*
 * Ties the stored "notificationService" preference to one checkbox on a wizard page: afterViews
 * loads it, checkOnGoing saves each change through SettingsWizard.p, and rlOnGoing inverts the
 * box.
 */
package com.sylalor.now.mSWizardUtils.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.sylalor.now.R;
import com.sylalor.now.activities.SettingsWizard;

public class Tab9_OnGoingNoti extends Fragment {

    RelativeLayout rlOnGoing;

    CheckBox checkOnGoing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        inflater.inflate(R.layout.wizard_tab9_on_going, container, false);
        return null;
    }

    void afterViews() {

        // A missing key reads as false, so the box starts unchecked.
        checkOnGoing.setChecked(SettingsWizard.p.getBoolean("notificationService", false));
    }

    void checkOnGoing(CompoundButton checkOnGoing, boolean isChecked) {

        // Uses the same key string as afterViews; both must stay identical.
        SettingsWizard.p.setBoolean(isChecked, "notificationService");
    }

    void rlOnGoing() {

        // Taps on the row invert the box's current state.
        checkOnGoing.setChecked(!checkOnGoing.isChecked());
    }
}
