/*
 * Builds the masaa tab by inflating the shared azkar_tab_azkar_rview layout and setting the
 * title's font and text. It then hands the static AzkarTempValues.masaaAllAzkar list to an
 * AzkarRViewAdapter shown as a vertical list. The stored "language" integer decides both the font
 * and the adapter's language argument.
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

public class Azkar_2_Masaa extends Fragment{

    RecyclerView listAzkar;
    AzkarRViewAdapter azListAdapter;
    TextView textAzkarTitle;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.azkar_tab_azkar_rview, container, false);

        textAzkarTitle = v.findViewById(R.id.textAzkarTitle);

        // Kept after the findViewById above, since the font is applied to textAzkarTitle and a
        // null field would throw.
        changeLocaleFonts();

        textAzkarTitle.setText(R.string.masaa);

        listAzkar = v.findViewById(R.id.listAzkarRview);

        // Tab number 2 tells the adapter which list this is; a missing "language" key is read as
        // 0.
        azListAdapter = new AzkarRViewAdapter(getActivity(), AzkarTempValues.masaaAllAzkar, 2, Azkar.p.getInt("language", 0));
        listAzkar.setAdapter(azListAdapter);
        listAzkar.setLayoutManager(new LinearLayoutManager(getActivity()));

        return v;
    }

    /**
     * Language 0 loads GE SS Two Medium; any other value, for example 2, loads GOTHICB. Both are
     * read from assets through the attached activity.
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
