package com.sylalor.now.mQuranNative.adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sylalor.now.mQuranNative.Page1_Playlists_;
import com.sylalor.now.mQuranNative.Page2_Tracks_;

/**
 * The adapter for the main page, holding the playlists and tracks pages.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The number of pages held by this adapter.
     */
    private static final int NUM = 2;
    /**
     * The same two fragment instances are returned on every getItem call.
     */
    Page1_Playlists_ tab1 = new Page1_Playlists_();
    Page2_Tracks_ tab2 = new Page2_Tracks_();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }



    @Override
    public int getCount() {
        return NUM;
    }

    /**
     * Returns the fragment of the page at the given position.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                Log.d("pos0","1111");
               return tab1;
            case 1:
                Log.d("pos1","2222");
                return tab2;
            // Not reached while getCount returns 2.
            default:
                return null;
        }
    }



    /**
     * Swaps in a fresh tracks page and asks the pager to refresh.
     */
    public void updateTheme() {
        tab2= new Page2_Tracks_();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return (object == tab1 || object == tab2) ? POSITION_UNCHANGED : POSITION_NONE;
    }

}
