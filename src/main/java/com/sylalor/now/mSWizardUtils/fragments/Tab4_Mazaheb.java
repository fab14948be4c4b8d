/*
 * Lists the azan calculation methods from two parallel string arrays and records the one the user
 * taps. The view is inflated and wired here. A tap stores the row index in
 * SettingsWizard.prayer_mazhab, calls the activity's tab4_setMazhab and redraws the list.
 */
package com.sylalor.now.mSWizardUtils.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.sylalor.now.R;
import com.sylalor.now.activities.SettingsWizard;
import com.sylalor.now.mSWizardUtils.adapter.Tab4MazahebRVAdapter;
import com.sylalor.now.mSWizardUtils.model.Tab4MazahebItem;

import java.util.ArrayList;
import java.util.List;

public class Tab4_Mazaheb extends Fragment {
    ListView rViewMazaheb;
    Tab4MazahebRVAdapter tab4MazahebRVAdapter;
    String mazahebTitles[];
    String mazahebDesc[];

    List<Tab4MazahebItem> allMazaheb = new ArrayList<Tab4MazahebItem>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.wizard_tab4_mazaheb, container, false);
        rViewMazaheb = (ListView) v.findViewById(R.id.rViewMazaheb);

        mazahebTitles = getActivity().getResources().getStringArray(R.array.AzanCalculationMethods);
        mazahebDesc = getActivity().getResources().getStringArray(R.array.AzanCalculationMethodsTut);
        // allMazaheb is a field that survives when the view is created again, so it is cleared to
        // keep rows from being added twice.
        allMazaheb.clear();

        // Descriptions are matched by index, so AzanCalculationMethodsTut needs at least as many
        // entries as the titles, or this loop throws.
        for (int i = 0; i < mazahebTitles.length; i++) {
            allMazaheb.add(new Tab4MazahebItem(mazahebTitles[i], mazahebDesc[i]));
        }

        tab4MazahebRVAdapter = new Tab4MazahebRVAdapter(getActivity(), allMazaheb, true);
        rViewMazaheb.setAdapter(tab4MazahebRVAdapter);
        rViewMazaheb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is stored as it is, so the method index follows the order of
                // the AzanCalculationMethods array.
                SettingsWizard.prayer_mazhab = position;
                ((SettingsWizard) getActivity()).tab4_setMazhab();
                // Redraws the rows after the selection changes.
                tab4MazahebRVAdapter.notifyDataSetChanged();
            }
        });

        return v;
    }

}
