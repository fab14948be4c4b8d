/*
 * Lets the user pick Arabic, English or French in the settings wizard, coded as 0, 1 and 2. The
 * saved "language" preference preselects a button. Each later change in the radio group sends the
 * new code to the activity through tab1_SetLanguage. Tapping a label checks its radio button and
 * so goes through the same path.
 */
package com.sylalor.now.mSWizardUtils.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sylalor.now.R;
import com.sylalor.now.activities.SettingsWizard;

public class Tab1_Languages extends Fragment {

    RadioGroup radioLang;
    RadioButton radioAr;
    RadioButton radioEn;
    RadioButton radioFr;
    TextView txtAr;
    TextView txtEn;
    TextView txtFr;

    /**
     * Current choice code, written by every listener in this fragment.
     */
    int language;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wizard_tab1_languages, container, false);

        // A missing preference defaults to 0, which selects radioAr.
        language = SettingsWizard.p.getInt("language", 0);

        txtAr = (TextView) view.findViewById(R.id.txtAr);
        // radioLang is assigned only further down, but this listener reads it only on a click,
        // which happens after the method has returned.
        txtAr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("txt", "ar");
                radioLang.check(R.id.radioAr);
            }
        });

        txtEn = (TextView) view.findViewById(R.id.txtEn);
        txtEn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("txt", "en");
                radioLang.check(R.id.radioEn);
            }
        });

        txtFr = (TextView) view.findViewById(R.id.txtFr);
        txtFr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("txt", "fr");
                radioLang.check(R.id.radioFr);
            }
        });

        radioLang = (RadioGroup) view.findViewById(R.id.radioLang);
        // The button is preselected before the group listener is attached, so restoring the saved
        // value does not call tab1_SetLanguage. A stored value other than 0, 1 or 2 leaves no
        // button checked.
        switch (language) {
            case 0:
                Log.d("chk", "ar");
                radioLang.check(R.id.radioAr);
                break;
            case 1:
                Log.d("chk", "en");
                radioLang.check(R.id.radioEn);
                break;
            case 2:
                Log.d("chk", "fr");
                radioLang.check(R.id.radioFr);
                break;
        }

        radioLang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The code is derived from the checked id before it is passed on. An id outside
                // the three cases passes the field's previous value.
                switch (i) {
                    case R.id.radioAr:
                        language = 0;
                        break;
                    case R.id.radioEn:
                        language = 1;
                        break;
                    case R.id.radioFr:
                        language = 2;
                        break;
                }

                ((SettingsWizard) getActivity()).tab1_SetLanguage(language);
            }
        });

        radioAr = (RadioButton) view.findViewById(R.id.radioAr);
        // These per-button listeners fire on both check and uncheck. They overwrite language
        // without notifying the activity.
        radioAr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                language = 0;
            }
        });

        radioEn = (RadioButton) view.findViewById(R.id.radioEn);
        radioEn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                language = 1;
            }
        });

        radioFr = (RadioButton) view.findViewById(R.id.radioFr);
        radioFr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                language = 2;
            }
        });

        return view;
    }
}
