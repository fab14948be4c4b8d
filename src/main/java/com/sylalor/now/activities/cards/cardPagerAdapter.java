/*
 * Serves the card pager with seven category fragments, one per position, built fresh through
 * cardFragment.newInstance.
 */
package com.sylalor.now.activities.cards;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class cardPagerAdapter extends FragmentStatePagerAdapter {

    List<cardFragment> listCardFragment;
    public cardPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);

    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

       // Each string is compared by cardFragment against card descriptions; position 0 carries the
       // string it treats as show-all, so that tab is unfiltered.
       switch (position){
           case 0:
            return cardFragment.newInstance( "الكل");
           case 1:
            return cardFragment.newInstance("رمضان");
           case 2:
            return cardFragment.newInstance("عيد الفطر");
           case 3:
            return cardFragment.newInstance("عيد الفطر و الاضحي");
           case 4:
            return cardFragment.newInstance("عيد الاضحي");
           case 5:
            return cardFragment.newInstance("المولد النبوي");
           case 6:
            return cardFragment.newInstance("العام الهجري");
           default:
            return null;
       }
    }

    @Override
    public int getCount() {
        // Must equal the seven cases in getItem, because any other position reaches the null
        // default.
        return 7;
    }

}
