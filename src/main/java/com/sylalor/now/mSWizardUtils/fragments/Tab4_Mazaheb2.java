/*
 * Builds a list of calculation-school entries from two string-array resources and shows them in a
 * list view through the wizard's list adapter. The view, the arrays and the item list are all
 * rebuilt each time the fragment creates its view.
 */
package com.sylalor.now.mSWizardUtils.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sylalor.now.R;
import com.sylalor.now.mSWizardUtils.adapter.Tab4MazahebRVAdapter;
import com.sylalor.now.mSWizardUtils.model.Tab4MazahebItem;

import java.util.ArrayList;
import java.util.List;

public class Tab4_Mazaheb2 extends Fragment {


    ListView rViewMazaheb;



    Tab4MazahebRVAdapter tab4MazahebRVAdapter;
    List<Tab4MazahebItem> allMazaheb = new ArrayList<>();

    String[] mazahebTitles, mazahebDesc;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wizard_tab4_mazaheb2, container, false);
        rViewMazaheb = view.findViewById(R.id.rViewMazaheb);

        mazahebTitles = getActivity().getResources().getStringArray(R.array.AzanCalculationMazhab);
        mazahebDesc = getActivity().getResources().getStringArray(R.array.AzanCalculationMethodsTut);

        // Clearing first stops entries from doubling when the view is recreated but the fragment
        // instance, and so this list, survives.
        allMazaheb.clear();
        // The titles set the count, so the description array needs at least as many entries; a
        // shorter one throws an index-out-of-bounds exception.
        for (int i = 0; i < mazahebTitles.length; i++) {
            allMazaheb.add(new Tab4MazahebItem(mazahebTitles[i], mazahebDesc[i]));
        }

        //=======================================================
        // setup the list adapter
        tab4MazahebRVAdapter = new Tab4MazahebRVAdapter(getActivity(), allMazaheb, false);
        rViewMazaheb.setAdapter(tab4MazahebRVAdapter);


        return view;
    }

}
