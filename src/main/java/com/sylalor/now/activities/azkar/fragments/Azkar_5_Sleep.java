/*
 * Shows the sleep tab. The azkar_tab_azkar_rview layout is inflated, and its title is given a font
 * picked by the stored "language" integer and then the sleep string. The static
 * AzkarTempValues.sleepAllAzkar list is bound through AzkarRViewAdapter to a linearly laid-out
 * RecyclerView.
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

public class Azkar_5_Sleep extends Fragment{

    RecyclerView listAzkar;
    AzkarRViewAdapter azListAdapter;
    TextView textAzkarTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.azkar_tab_azkar_rview, container, false);

        textAzkarTitle = v.findViewById(R.id.textAzkarTitle);

        // Comes after textAzkarTitle is assigned, because the font is set on that field and a null
        // field would throw.
        changeLocaleFonts();

        textAzkarTitle.setText(R.string.sleep);

        listAzkar = v.findViewById(R.id.listAzkarRview);

        // Tab number 5 identifies this list to the adapter; an unset "language" key is read as 0.
        azListAdapter = new AzkarRViewAdapter(getActivity(), AzkarTempValues.sleepAllAzkar, 5, Azkar.p.getInt("language", 0));
        listAzkar.setAdapter(azListAdapter);
        listAzkar.setLayoutManager(new LinearLayoutManager(getActivity()));

        return v;
    }

    /**
     * Loads the font from assets via getActivity(), which must be non-null. Language 0 uses GE SS
     * Two Medium; any other value, such as 2, uses GOTHICB.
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
