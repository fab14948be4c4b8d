/*
 * Shows a cover-flow carousel of reciter lists for the listenQuran activity, starting with a
 * single radio entry. onCreateView builds the adapter over that one-item list and returns null, so
 * the AndroidAnnotations-generated subclass inflates frag1_playlists. afterViews then runs with
 * the injected views: it attaches the adapter, hands over the activity's static list when that
 * list has entries, and reports connectivity back to the activity. setAdapter2 and hideTrack let
 * the activity replace the carousel content or hide it later.
 */
package com.sylalor.now.mQuranNative;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sylalor.now.R;
import com.sylalor.now.activities.listenQuran;
import com.sylalor.now.adapters.CoverFlowAdapter;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.mQuranNative.adapter.ReaderAdapter;
import com.sylalor.now.model.Readers;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

@EFragment(R.layout.frag1_playlists)
public class Page1_Playlists extends Fragment {

    @ViewById
    FeatureCoverFlow coverflow;
    @ViewById
    ImageView image;


    ArrayList<Readers> lists = new ArrayList<>();
    public ReaderAdapter adapter;
    String TAG = getClass().getSimpleName();
    public CoverFlowAdapter qnative_list_adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Clearing first keeps a recreated view from adding a second radio entry to the list this
       // field already holds.
       lists.clear();
       lists.add(new Readers("quran_radio_id", "اذاعة القرآن الكريم", "quran_radio_image", "1", 0, ""));

       qnative_list_adapter = new CoverFlowAdapter(getActivity(), lists);

        Log.d("fra1", "1");
        return null;
    }


    @AfterViews
    void afterViews() {
        coverflow.setAdapter(qnative_list_adapter);
        Log.d("after_page1", "p1");

        // The activity's static list goes to the adapter only when it is non-empty; otherwise the
        // adapter keeps the one-item radio list built in onCreateView.
        if (listenQuran.lists.size() != 0) {
            Log.d("list>0"," download");
            qnative_list_adapter.resetLists(listenQuran.lists);
        }

        // The cast needs the host activity to be listenQuran, and any other host throws
        // ClassCastException here; the offline branch also shows the noInternet toast.
        if (UTils.isOnline(getActivity())) {
            Log.d("online", " download");
            ((listenQuran) getActivity()).changeOnline(true);
        } else {
            Log.d("offline", " not download");
            ((listenQuran) getActivity()).changeOnline(false);
            Toast.makeText(getActivity(), getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
        }


    }
    private FeatureCoverFlow.OnScrollPositionListener onScrollListener() {
        return new FeatureCoverFlow.OnScrollPositionListener() {
            @Override
            public void onScrolledToPosition(int position) {
                Log.v("MainActiivty", "position: " + position);
            }

            @Override
            public void onScrolling() {
                Log.i("MainActivity", "scrolling");
            }
        };
    }


    /**
     * Builds a fresh adapter instead of updating the current one, and makes the carousel visible
     * again in case hideTrack set it to GONE; coverflow is only injected once afterViews has run,
     * so call this after that.
     */
    public void setAdapter2(ArrayList<Readers> lists) {
        qnative_list_adapter = new CoverFlowAdapter(getActivity(), lists);
        coverflow.setVisibility(View.VISIBLE);
        coverflow.setAdapter(qnative_list_adapter);
    }

    public void hideTrack() {
        coverflow.setVisibility(View.GONE);
    }

}
