/*
 * Shows one tab of entries. The view is inflated from azkar_tab_azkar_rview, and its title gets a
 * language-dependent font and the saba7 string. Its RecyclerView is then filled from the static
 * AzkarTempValues.saba7AllAzkar list.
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

public class Azkar_1_Saba7 extends Fragment{

    RecyclerView listAzkar;
    AzkarRViewAdapter azListAdapter;
    TextView textAzkarTitle;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.azkar_tab_azkar_rview, container, false);

        textAzkarTitle = v.findViewById(R.id.textAzkarTitle);

        // Runs only after textAzkarTitle is found, because changeLocaleFonts writes to that field
        // and would throw on null.
        changeLocaleFonts();

        textAzkarTitle.setText(R.string.saba7);

        listAzkar = v.findViewById(R.id.listAzkarRview);

        // The adapter gets tab number 1 and the "language" value, which falls back to 0 when the
        // key is unset.
        azListAdapter = new AzkarRViewAdapter(getActivity(), AzkarTempValues.saba7AllAzkar, 1, Azkar.p.getInt("language", 0));
        listAzkar.setAdapter(azListAdapter);
        listAzkar.setLayoutManager(new LinearLayoutManager(getActivity()));

        return v;
    }


    /**
     * Creates a new Typeface from assets on each call, so getActivity() must be non-null. Language
     * 0 selects the GE SS font; any other value, such as 1, selects GOTHICB.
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
