/*
 * Shows the chosen location and lets the user change the time zone and the daylight saving flag.
 * It reads and writes the wizard preferences in SettingsWizard.p directly. Its view fields are
 * bound by Tab3_Location2_, which wires the row click and the checkbox listener and then calls
 * afterViews. updateText sets the location text, the checkbox and the spinner again from the
 * stored values.
 */
package com.sylalor.now.mSWizardUtils.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sylalor.now.R;
import com.sylalor.now.activities.SettingsWizard;

public class Tab3_Location2 extends Fragment {
    TextView txtLocation;
    Spinner spnTimeZone;
    CheckBox checkDLS;
    LinearLayout linDLS;
    float time_zone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The result is discarded; the generated subclass inflates the layout itself
        inflater.inflate(R.layout.wizard_tab3_location2, container, false);
        return null;
    }

    void afterViews() {

        time_zone = SettingsWizard.p.getFloat("timeZone");
        // Uses the same half-hour mapping as the add page: a stored 3.0 selects position 30, and
        // -3.5 selects 17.
        spnTimeZone.setSelection(24 + (int) (time_zone * 2));
        checkDLS.setChecked(SettingsWizard.p.getBoolean("tglDLSEnable", false));
        spnTimeZone
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {

                        // Each selection is written back at once; position 35 stores 5.5.
                        SettingsWizard.p.setFloat(((spnTimeZone
                                        .getSelectedItemPosition() - 24) / 2f),
                                "timeZone");
                        Log.d("selected TZ", Float.toString(SettingsWizard.p
                                .getFloat("timeZone")));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
    }

    /**
     * Checking the box stores the shift held in SettingsWizard.dls. Unchecking stores 60 as the
     * shift, along with the disabled flag.
     */
    void checkDLS(CompoundButton checkDLS, boolean isChecked) {
        if (isChecked) {
            SettingsWizard.p.setBoolean(Boolean.valueOf(true), "tglDLSEnable");
            SettingsWizard.p.setInt(SettingsWizard.dls, "tglDLSShift");
        } else {
            SettingsWizard.p.setBoolean(Boolean.valueOf(false), "tglDLSEnable");
            SettingsWizard.p.setInt(60, "tglDLSShift");
        }
    }

    void linDLS() {
        // Changing the checkbox state fires its change listener, so tapping the row saves the same
        // way as tapping the box.
        checkDLS.setChecked(!checkDLS.isChecked());
    }

    public void updateText() {
        // When language is 0, the keys ending in AR are read; any other value reads CountryName
        // and cityName.
        txtLocation.setText(" " + (SettingsWizard.p.getInt("language", 0) == 0 ? SettingsWizard.p
                .getString("CountryNameAR") : SettingsWizard.p.getString("CountryName"))
                + ", "
                + (SettingsWizard.p.getInt("language", 0) == 0 ? SettingsWizard.p
                .getString("cityNameAR") : SettingsWizard.p.getString("cityName"))
                + " ");
        checkDLS.setChecked(SettingsWizard.p.getBoolean("tglDLSEnable", false));
        time_zone = SettingsWizard.p.getFloat("timeZone");
        // Moves the spinner to match the stored zone, using the same 24 + hours*2 position.
        spnTimeZone.setSelection(24 + (int) (time_zone * 2));
    }
}
