/*
 * Backs a list view with the given mosque list. The list is read again on every call, so changes
 * appear after notifyDataSetChanged, and row views are inflated once and then reused through
 * convertView.
 */
package com.sylalor.now.mNearestMosqueUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylalor.now.R;

import java.util.List;

/**
 * One nearest_mosque_item row per mosque: its name and its distance in metres.
 */
public class NearestListAdapter extends BaseAdapter {
    Context con;
    List<NearestListModel> mosques;

    public NearestListAdapter(Context con, List<NearestListModel> mosques) {
        this.con = con;
        this.mosques = mosques;
    }

    @Override
    public int getCount() {
        return mosques.size();
    }

    @Override
    public Object getItem(int position) {
        return mosques.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, since the model has no id of its own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; both text views are rewritten below, so no old values
        // remain. The distance is shown as "M " followed by the metres, e.g. 350 becomes "M 350".
        if (convertView == null) {
            convertView = LayoutInflater.from(con).inflate(R.layout.nearest_mosque_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txtMosqueName)).setText(mosques.get(position).getName());
        ((TextView) convertView.findViewById(R.id.txtMosqueDistance)).setText("M " + mosques.get(position).getDistance());
        return convertView;
    }
}
