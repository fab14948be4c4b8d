/*
 * Hosts the adapter in a vertical RecyclerView and keeps two values in step with it. One is the
 * ayah to scroll to, applied once the layout manager exists. The other is the adapter's holder,
 * moved on each scroll to the ayah row at the top of the screen.
 */
package com.sylalor.now.QuranNow.SlimList;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.now.QuranNow.Modle.Ayah;
import com.sylalor.now.R;

/**
 * The ayaat of one sura in a RecyclerView: a header row (2k) and an ayah row (2k+1) per ayah.
 */
public class CountriesFragment extends Fragment {
    public CountriesAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private int ayahToScroll;
    private int headerMode;

    public CountriesFragment() {
    }

    /**
     * ayahToScroll is an ayah index, not a row index; scrollToAyah doubles it.
     */
    public CountriesFragment(Context context, Ayah[] arAyaat, Ayah[] trAyaat, int ayahToScroll) {
        mAdapter = new CountriesAdapter(context, arAyaat, trAyaat);
        this.ayahToScroll = ayahToScroll;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quran_countries_fragment, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // the reading position is the ayah row at the top of the screen
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.ViewHolder top = recyclerView.findViewHolderForLayoutPosition(
                        mLayoutManager.findFirstVisibleItemPosition() | 1);
                if (top != null)
                    mAdapter.holder = (CountryViewHolder) top;
            }
        });
        // Applies the index given to the constructor, now that mLayoutManager exists.
        scrollToAyah(ayahToScroll);
        return view;
    }

    public void scrollToAyah(int ayahIndex) {
        // Stored before the null check, so a call made before onCreateView still takes effect when
        // the view is created.
        ayahToScroll = ayahIndex;
        if (mLayoutManager != null)
            mLayoutManager.scrollToPositionWithOffset(ayahIndex * 2, 0);
    }

    // headers are always inline rows here (no sticky headers)
    public void setHeaderMode(int headerMode) {
        this.headerMode = headerMode;
    }
}
