/*
 * Feeds a ListView with rows that describe point rewards, each pairing an icon, a title and a
 * value taken from three parallel arrays at the same index. Rows are recycled through a holder
 * stored in the view's tag. The language setting, read on every getView, picks both the title font
 * and the suffix appended to the value.
 */
package com.sylalor.now.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;

public class pointSystemAdapter extends BaseAdapter {

    Context con;
    String[] titleSystem;
    int[] picSystem;
    String[] pointSystemValue;
    MuslimNowParameters parameters;

    public pointSystemAdapter(Context con, String[] titleSystem, int[] picSystem , String[] pointSystemValue) {
        this.con = con;
        this.titleSystem = titleSystem;
        this.picSystem = picSystem;
        this.pointSystemValue = pointSystemValue;
        parameters = new MuslimNowParameters(con);
    }

    @Override
    public int getCount() {
        // The row count comes from titleSystem alone, so picSystem and pointSystemValue must be at
        // least as long or getView throws ArrayIndexOutOfBoundsException.
        return titleSystem.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A new row is inflated and its views cached in the tag only when there is no view to
        // recycle; recycled rows reuse the cached holder.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = ((LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.point_system_item, null, false);
            holderView.imageView = (ImageView) convertView.findViewById(R.id.imPointSystem);
            holderView.txtPoint = (TextView) convertView.findViewById(R.id.txtPoint);
            holderView.valuePoint = (TextView) convertView.findViewById(R.id.valuePoint);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();

        }

        // Language 0, which is also the default when the setting is unset, selects the first font
        // and its own suffix. Any other value selects the second font and the suffix point.
        if (parameters.getInt("language" , 0) == 0) {
            Typeface tf = Typeface.createFromAsset(con.getAssets(), "fonts/GE SS Two Medium.otf");
            holderView.txtPoint.setTypeface(tf);
            holderView.valuePoint.setText(pointSystemValue[position] + " نقطه");
        } else {
            Typeface tf2 = Typeface.createFromAsset(con.getAssets(), "fonts/GOTHICB.TTF");
            holderView.txtPoint.setTypeface(tf2);
            holderView.valuePoint.setText(pointSystemValue[position] + " point");
        }
        holderView.imageView.setImageResource(picSystem[position]);
        holderView.txtPoint.setText(titleSystem[position]);
        return convertView;
    }

    private class HolderView{
        ImageView imageView;
        TextView txtPoint;
        TextView valuePoint;
    }
}
