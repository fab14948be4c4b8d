/*
 * Displays the salah tab. It inflates azkar_tab_azkar_rview and styles the title by the stored
 * "language" integer before labelling it. It then binds the static AzkarTempValues.salahAllAzkar
 * list through AzkarRViewAdapter to a RecyclerView with a linear layout manager.
 */
package com.sylalor.now.activities.azkar.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.now.AzkarUtils.AzkarRViewAdapter;
import com.sylalor.now.AzkarUtils.TempValues.AzkarTempValues;
import com.sylalor.now.R;
import com.sylalor.now.activities.azkar.Azkar;

public class Azkar_3_Salah extends Fragment{

    RecyclerView listAzkar;
    AzkarRViewAdapter azListAdapter;
    TextView textAzkarTitle;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.azkar_tab_azkar_rview, container, false);

        textAzkarTitle = v.findViewById(R.id.textAzkarTitle);

        // Needs textAzkarTitle already assigned, because changeLocaleFonts sets its typeface and
        // would throw on null.
        changeLocaleFonts();

        textAzkarTitle.setText(R.string.salah);

        listAzkar = v.findViewById(R.id.listAzkarRview);

        // Passes tab number 3 and the "language" value, 0 when unset, so the adapter can tell the
        // lists and languages apart.
        azListAdapter = new AzkarRViewAdapter(getActivity(), AzkarTempValues.salahAllAzkar, 3, Azkar.p.getInt("language", 0));
        listAzkar.setAdapter(azListAdapter);
        listAzkar.setLayoutManager(new LinearLayoutManager(getActivity()));

        return v;
    }

    /**
     * Reads the asset font through getActivity(), so the fragment must be attached. Language 0
     * gives GE SS Two Medium; any other value, e.g. 1, gives GOTHICB.
     */
    public void changeLocaleFonts(){
        Typeface fontNormal;
        if (Azkar.p.getInt("language",0)==0){
            fontNormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GE SS Two Medium.otf");
        }else{
            fontNormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHICB.TTF");
        }

        textAzkarTitle.setTypeface(fontNormal);
    }
}
