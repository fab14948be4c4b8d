/*
 * Binds each MuslimNow_points entry to a used_points_item row. Recycled rows are reused through a
 * HolderView kept in the row's tag, so the three text views are looked up once per row. The
 * adapter keeps the list by reference, so each new getView reads whatever the list holds at that
 * moment.
 */
package com.sylalor.now.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylalor.now.R;
import com.sylalor.now.model.MuslimNow_points;

import java.util.List;

/**
 * ListView adapter over the user's MuslimNow_points rows: event, points and date per row.
 */
public class usedPointsAdapter extends BaseAdapter {

    Context con;
    List<MuslimNow_points> points;
    int language;

    public usedPointsAdapter(Context con, List<MuslimNow_points> points, int language) {
        this.con = con;
        this.points = points;
        this.language = language;
    }

    @Override
    public int getCount() {
        return points.size();
    }

    @Override
    public Object getItem(int position) {
        return points.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not stay with its entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            // The row is inflated with no parent, so the layout parameters on the row layout's
            // root are not applied.
            convertView = ((LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.used_points_item, null, false);
            holderView.txtEvent = (TextView) convertView.findViewById(R.id.txtEvent);
            holderView.txtUsedPoints = (TextView) convertView.findViewById(R.id.txtUsedPoints);
            holderView.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // 0 gives the GE SS Two font, any other language GOTHICB.
        Typeface tf = Typeface.createFromAsset(con.getAssets(), language == 0 ? "fonts/GE SS Two Medium.otf" : "fonts/GOTHICB.TTF");
        // A typeface is loaded from assets on each call, and only the event text uses it; the
        // points and date keep the layout's font.
        holderView.txtEvent.setTypeface(tf);
        MuslimNow_points item = points.get(position);
        holderView.txtEvent.setText(item.getEvent());
        holderView.txtUsedPoints.setText(item.getUsedPoints());
        holderView.txtDate.setText(item.getDate());
        return convertView;
    }

    private class HolderView {
        TextView txtEvent;
        TextView txtUsedPoints;
        TextView txtDate;
    }
}
