/*
 * Supplies the settings wizard's ten page fragments to a pager. Every fragment is created once,
 * when the adapter is constructed. getItem returns that same instance for its position, so
 * repeated requests for a page yield one object.
 */
package com.sylalor.now.mSWizardUtils.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sylalor.now.mSWizardUtils.fragments.Tab1_Languages;
import com.sylalor.now.mSWizardUtils.fragments.Tab2_Location1_;
import com.sylalor.now.mSWizardUtils.fragments.Tab3_Location2_;
import com.sylalor.now.mSWizardUtils.fragments.Tab4_Mazaheb;
import com.sylalor.now.mSWizardUtils.fragments.Tab4_Mazaheb2;
import com.sylalor.now.mSWizardUtils.fragments.Tab5_Alarm1_;
import com.sylalor.now.mSWizardUtils.fragments.Tab6_Alarm2_;
import com.sylalor.now.mSWizardUtils.fragments.Tab7_AlarmScreen1_;
import com.sylalor.now.mSWizardUtils.fragments.Tab8_AlarmScreen2_;
import com.sylalor.now.mSWizardUtils.fragments.Tab9_OnGoingNoti_;

public class SWizardPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Field numbers follow page positions rather than class names: tab5 holds Tab4_Mazaheb2, and
     * tab6 to tab10 hold the Tab5 to Tab9 classes.
     */
    Tab1_Languages tab1 = new Tab1_Languages();
    Tab2_Location1_ tab2 = new Tab2_Location1_();
    Tab3_Location2_ tab3 = new Tab3_Location2_();
    Tab4_Mazaheb tab4 = new Tab4_Mazaheb();
    Tab4_Mazaheb2 tab5 = new Tab4_Mazaheb2();
    Tab5_Alarm1_ tab6 = new Tab5_Alarm1_();
    Tab6_Alarm2_ tab7 = new Tab6_Alarm2_();
    Tab7_AlarmScreen1_ tab8 = new Tab7_AlarmScreen1_();
    Tab8_AlarmScreen2_ tab9 = new Tab8_AlarmScreen2_();
    Tab9_OnGoingNoti_ tab10 = new Tab9_OnGoingNoti_();

    public SWizardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position)
        {
            case 0:
                return tab1;
            case 1:
                return tab2;
            case 2:
                return tab3;
            case 3:
                return tab4;
            case 4:
                return tab5;
            case 5:
                return tab6;
            case 6:
                return tab7;
            case 7:
                return tab8;
            case 8:
                return tab9;
            case 9:
                return tab10;
            // Positions outside 0 to 9 yield null; getCount keeps the pager from requesting them.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Must equal the number of cases handled in getItem.
        return 10;
    }
}
