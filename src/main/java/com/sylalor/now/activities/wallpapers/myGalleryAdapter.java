/*
 * Supplies the three gallery tabs to a pager: position 0 is Favorite, 1 is Uploaded and 2 is
 * Downloaded, each a galleryFragment. As a state pager adapter it can drop off-screen pages and
 * restore their saved state when they return.
 */
package com.sylalor.now.activities.wallpapers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class myGalleryAdapter extends FragmentStatePagerAdapter {


    @Override
    public int getCount() {
        // Must match the number of cases handled in getItem.
        return 3;
    }
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: {
                return galleryFragment.newInstance("Favorite");
            }
            case 1: {
                return galleryFragment.newInstance("Uploaded");
            }
            case 2: {
                return galleryFragment.newInstance("Downloaded");
            }
            default: {
               return null;
            }
        }
    }
    public myGalleryAdapter(FragmentManager fm) {
        super(fm);
    }
}
