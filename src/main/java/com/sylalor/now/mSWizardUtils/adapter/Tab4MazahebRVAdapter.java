/*
 * Shows a single-choice list in a ListView, in one of two modes chosen by showDesc. With
 * descriptions, it is bound to SettingsWizard.prayer_mazhab and tab4_setMazhab; without them, it
 * is bound to prayer_mazhab2 and tab4_setMazhab2. The rows' radio buttons are independent of each
 * other. A single selection is kept by storing the chosen position in the static field and
 * redrawing every row from it.
 */
package com.sylalor.now.mSWizardUtils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sylalor.now.R;
import com.sylalor.now.activities.SettingsWizard;
import com.sylalor.now.mSWizardUtils.model.Tab4MazahebItem;

import java.util.List;

public class Tab4MazahebRVAdapter extends BaseAdapter {

    Context con;
    private List<Tab4MazahebItem> allMazaheb;
    boolean showDesc;

    /**
     * context must be a SettingsWizard, because a selection casts it to call back into the
     * activity.
     */
    public Tab4MazahebRVAdapter(Context context, List<Tab4MazahebItem> items, boolean showDesc) {
        allMazaheb = items;
        con = context;
        this.showDesc = showDesc;
    }

    @Override
    public int getCount() {
        return allMazaheb.size();
    }

    @Override
    public Tab4MazahebItem getItem(int i) {
        return allMazaheb.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; the recycled view argument is not reused.
        View v = inflater.inflate(R.layout.wizard_tab4_item, viewGroup, false);

        final TextView txtItem = (TextView) v.findViewById(R.id.txtItem);
        final TextView txtDesc = (TextView) v.findViewById(R.id.txtDesc);
        final RadioButton radioCheck = (RadioButton) v.findViewById(R.id.radioCheck);

        Tab4MazahebItem item = allMazaheb.get(position);
        txtItem.setText(item.getTitle());
        if (showDesc) {
            txtDesc.setText(item.getDesc());
        }else
        {
            txtDesc.setVisibility(View.GONE);
        }

        // The checked state is set before the listener is attached, so drawing a row never writes
        // the selection back.
        if (showDesc) {
            if (SettingsWizard.prayer_mazhab == position) {
                radioCheck.setChecked(true);
            } else {
                radioCheck.setChecked(false);
            }
        }
        else {
            if (SettingsWizard.prayer_mazhab2 == position) {
                radioCheck.setChecked(true);
            } else {
                radioCheck.setChecked(false);
            }
        }

        // Tapping the title checks the radio button, which then runs the listener below.
        txtItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioCheck.setChecked(true);
            }
        });

        radioCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    if (showDesc) {
                        SettingsWizard.prayer_mazhab = position;

                        ((SettingsWizard) con).tab4_setMazhab();
                    }else
                    {
                        SettingsWizard.prayer_mazhab2 = position;

                        ((SettingsWizard) con).tab4_setMazhab2();
                    }
                    // Redraws every row from the new index. For example, tapping row 2 when row 0
                    // was chosen sets the field to 2, and the rebuild checks only row 2.
                    notifyDataSetChanged();
                }
            }
        });

        return v;
    }
}
