/*
 * Supplies a ViewPager with three fixed pages, returning fragments created once with the adapter,
 * so each call for a given position hands back the same instance.
 */
package com.sylalor.now.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sylalor.now.activities.youtube.fragments.Yt_1_RecentlyAdded;
import com.sylalor.now.activities.youtube.fragments.Yt_2_MostPopular;
import com.sylalor.now.activities.youtube.fragments.Yt_3_Lists;

public class YtPagerAdapter extends FragmentStatePagerAdapter {

    int mNumOfTabs;

    Yt_1_RecentlyAdded tab1 = new Yt_1_RecentlyAdded();
    Yt_2_MostPopular tab2 = new Yt_2_MostPopular();
    Yt_3_Lists tab3 = new Yt_3_Lists();

    public YtPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Positions 0, 1 and 2 map to the three tabs in order, and any other position yields null.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return tab1;
            case 1:
                return tab2;
            case 2:
                return tab3;
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return 3;

    }
}
