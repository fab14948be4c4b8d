/*
 * Supplies the wallpaper pager with seven pages, one for each position from 0 to 6. Position 0
 * shows every wallpaper, and positions 1 to 6 each filter by one fixed description string.
 */
package com.sylalor.now.activities.wallpapers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class wallpaperPagerAdapter extends FragmentStatePagerAdapter {
    public wallpaperPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Positions must stay in the same order as the tab labels in the activity, because tab i
     * selects page i.
     */
    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return wallpaperFragment.newInstance("all");
            case 1:
                return wallpaperFragment.newInstance("Natural");
            case 2:
                return wallpaperFragment.newInstance("Islamic");
            case 3:
                return wallpaperFragment.newInstance("Flowers");
            case 4:
                return wallpaperFragment.newInstance("Waterfalls");
            case 5:
                return wallpaperFragment.newInstance("Moon");
            case 6:
                return wallpaperFragment.newInstance("City");
        }
        return null;
    }

    @Override
    public int getCount() {
        // Must match the number of cases in getItem, and the pager asks only for positions below
        // this count.
        return 7;
    }
}
