/*
 * Supplies the pages of a tabbed azkar pager. Positions 0 to 5 map in order to Azkar_1_Saba7,
 * Azkar_2_Masaa, Azkar_3_Salah, Azkar_4_Monawa, Azkar_5_Sleep and Azkar_Settings. The page count
 * is the number given to the constructor.
 */
package com.sylalor.now.AzkarUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sylalor.now.activities.azkar.fragments.Azkar_1_Saba7;
import com.sylalor.now.activities.azkar.fragments.Azkar_2_Masaa;
import com.sylalor.now.activities.azkar.fragments.Azkar_3_Salah;
import com.sylalor.now.activities.azkar.fragments.Azkar_4_Monawa;
import com.sylalor.now.activities.azkar.fragments.Azkar_5_Sleep;
import com.sylalor.now.activities.azkar.fragments.Azkar_Settings;

public class AzkarPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * getCount returns this as is, so it decides how many of the six positions the pager asks for.
     * Any position from 6 up gets null from getItem.
     */
    int mNumOfTabs;
    public AzkarPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // Each call builds a new fragment. FragmentStatePagerAdapter calls getItem only for a page
        // with no live fragment, and it puts any saved state onto the new instance.
        switch (position) {
            case 0:
                Azkar_1_Saba7 tab1 = new Azkar_1_Saba7();
                return tab1;
            case 1:
                Azkar_2_Masaa tab2 = new Azkar_2_Masaa();
                return tab2;
            case 2:
                Azkar_3_Salah tab3 = new Azkar_3_Salah();
                return tab3;
            case 3:
                Azkar_4_Monawa tab4 = new Azkar_4_Monawa();
                return tab4;
            case 4:
                Azkar_5_Sleep tab5 = new Azkar_5_Sleep();
                return tab5;
            case 5:
                Azkar_Settings tab6 = new Azkar_Settings();
                return tab6;
            default:
                return null;
        }
    }
    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
