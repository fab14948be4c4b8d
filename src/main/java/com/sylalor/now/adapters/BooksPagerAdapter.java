/*
 * Supplies a three-tab pager of book lists, creating a new fragment each time getItem is called.
 * The newest instance of each fragment is stored in a public field so the host can reach it.
 * Position 0 is most-read, 1 is recently added and 2 is the user's library, the reverse of the
 * field numbering.
 */
package com.sylalor.now.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sylalor.now.activities.books.fragments.book_1_myLib;
import com.sylalor.now.activities.books.fragments.book_2_RecentlyAdded;
import com.sylalor.now.activities.books.fragments.book_3_MostRead;

public class BooksPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    public book_1_myLib tab1;
    public book_2_RecentlyAdded tab2;
    public book_3_MostRead tab3;


    public BooksPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                tab3 = new book_3_MostRead();

                return tab3;

            case 1:
                tab2 = new book_2_RecentlyAdded();
                return tab2;

            case 2:

                tab1 = new book_1_myLib();
                return tab1;


            // getCount returns 3, so the pager asks only for positions 0 to 2.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
