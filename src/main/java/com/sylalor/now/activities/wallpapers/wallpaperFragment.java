/*
 * Shows one pager page of wallpapers in a two-column grid. Each instance carries a "desc" argument
 * from newInstance. onCreateView builds its items from the static wallpaperList that the activity
 * fills: all items in shuffled order when "desc" is "all", otherwise only the items whose
 * description equals "desc".
 */
package com.sylalor.now.activities.wallpapers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.wallpaperItemLocal;
import com.sylalor.now.model.wallpaperRviewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class wallpaperFragment extends Fragment {
    /**
     * Replaced in onCreateView, which creates the layout manager the grid actually uses.
     */
    GridLayoutManager gridLM = new GridLayoutManager(getContext(),2);
    wallpaperRviewAdapter adapter;
    /**
     * Read only when a page's view is created, so each page shows a copy of the list taken at that
     * moment.
     */
    public static List<wallpaperItemLocal> wallpaperList = new ArrayList<>();
    String TAG = "wallpaperFragment";
    MuslimNowParameters preferences;

    public static wallpaperFragment newInstance(String descWallpaper) {

        Bundle args = new Bundle();
        args.putString("desc", descWallpaper);
        wallpaperFragment fragment = new wallpaperFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new MuslimNowParameters(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallpaper_fragment, null, false);
        RecyclerView rview = (RecyclerView) view.findViewById(R.id.rViewPaper);
        Bundle arg = getArguments();
        // A separate list, so shuffling or filtering never reorders or shrinks the shared list.
        List<wallpaperItemLocal> templist = new ArrayList<>();

        if(arg.getString("desc").equals("all")){
            templist.addAll(wallpaperList);
            // Shuffled each time the view is created, so the "all" page's order changes on every
            // rebuild.
            Collections.shuffle(templist);
        }else {
            for (int i = 0; i < wallpaperList.size(); i++) {
                // An exact, case-sensitive match: for example, the "Islamic" page keeps only items
                // whose description is exactly "Islamic".
                if (wallpaperList.get(i).getDescriptionl().equals(arg.getString("desc"))) {
                    templist.add(wallpaperList.get(i));
                }
            }
        }

        // The adapter receives the "language" preference, defaulting to 0, alongside the filtered
        // items.
        adapter = new wallpaperRviewAdapter(getContext(),templist,preferences.getInt("language", 0));
        rview.setHasFixedSize(true);
        gridLM = new GridLayoutManager(getContext(),2);
        rview.setLayoutManager(gridLM);
        rview.setAdapter(adapter);
        rview.addItemDecoration(new UTils.SpacesItemDecoration(4));
        Log.d(TAG,"onCreateView");
        return view;
    }


}
