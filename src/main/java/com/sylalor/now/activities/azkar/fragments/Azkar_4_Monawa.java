/*
 * Builds the monawa tab. It inflates the common azkar_tab_azkar_rview layout and sets the title
 * font by the stored "language" integer, then the monawa string. It shows the static
 * AzkarTempValues.monawaAllAzkar list through AzkarRViewAdapter in a vertical RecyclerView.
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

public class Azkar_4_Monawa extends Fragment{

    RecyclerView listAzkar;
    AzkarRViewAdapter azListAdapter;
    TextView textAzkarTitle;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.azkar_tab_azkar_rview, container, false);

        textAzkarTitle = v.findViewById(R.id.textAzkarTitle);

        // Must follow the lookup of textAzkarTitle; changeLocaleFonts writes to that field and a
        // null field would throw.
        changeLocaleFonts();

        textAzkarTitle.setText(R.string.monawa);

        listAzkar = v.findViewById(R.id.listAzkarRview);

        // Tab number 4 marks this list for the adapter; the "language" value defaults to 0 when
        // absent.
        azListAdapter = new AzkarRViewAdapter(getActivity(), AzkarTempValues.monawaAllAzkar, 4, Azkar.p.getInt("language", 0));
        listAzkar.setAdapter(azListAdapter);
        listAzkar.setLayoutManager(new LinearLayoutManager(getActivity()));

        return v;
    }

    /**
     * Each call creates a fresh Typeface from the assets of the attached activity. Language 0
     * chooses GE SS Two Medium, while any other value, say 1, chooses GOTHICB.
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
