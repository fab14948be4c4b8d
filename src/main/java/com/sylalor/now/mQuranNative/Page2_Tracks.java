/*
 * Lists the tracks of the reciter list chosen on the first page in a RecyclerView, with
 * track_adapter for the rows. afterViews calls updateTheme, which picks the activity's online or
 * offline static track list and attaches a new adapter, replacing the one made in onCreateView.
 * updateUi swaps a new track list into the current adapter and sets the header image from
 * TempValues.currentList.
 */
package com.sylalor.now.mQuranNative;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sylalor.now.R;
import com.sylalor.now.activities.listenQuran;
import com.sylalor.now.mQuranNative.adapter.track_adapter;
import com.sylalor.now.model.Reader_track;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.qnative_page2_tracks)
public class Page2_Tracks extends Fragment {


    List<Reader_track> tracks = new ArrayList<>();

    @ViewById
    RecyclerView rViewTracks;
    @ViewById
    TextView txtSoraTitle;
    @ViewById
    RelativeLayout rlTrack;
    @ViewById
    ImageView imShi5, imLine;
    public track_adapter qnative_track_adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        qnative_track_adapter = new track_adapter(getActivity(), tracks);

        return null;
    }

    @AfterViews
    void afterViews() {
       updateTheme();
    }


    public void updateUi(List<Reader_track> tracks) {

        try {
            // String.matches needs the whole string to match, so only an image url equal to
            // "quran_radio_image" picks the bundled radio drawable, and anything else goes to
            // Glide; a null currentList throws before resetTracks, lands in the catch and leaves
            // the rows unchanged.
            if (TempValues.currentList.getImg_url().matches("quran_radio_image"))
                imShi5.setImageResource(R.drawable.radio_square);
            else
                Glide.with(getActivity()).load(TempValues.currentList.getImg_url()).into(imShi5);
            qnative_track_adapter.resetTracks(tracks);
            qnative_track_adapter.notifyDataSetChanged();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    public void updateTheme() {

        // The new adapter keeps a reference to the chosen static list, so its addTrack and
        // addTracks also change that list inside listenQuran.
        if (listenQuran.stateOnline)
            tracks = listenQuran.tracks;
        else
            tracks = listenQuran.tracksOffline;
        qnative_track_adapter = new track_adapter(getActivity(), tracks);
        rViewTracks.setAdapter(qnative_track_adapter);
        rViewTracks.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}
