package com.sylalor.now.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sylalor.now.R;

import java.util.ArrayList;

/**
 * Font size choices as percentages. imageItem is a row's text view; its text size is the base
 * size the chosen percentage scales.
 */
public class AdapterListFonts extends ArrayAdapter<Integer> {
    int layoutResourceId;
    public TextView imageItem;

    public AdapterListFonts(Context context, int layoutResourceId, ArrayList<Integer> percents) {
        super(context, layoutResourceId, percents);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        imageItem = (TextView) convertView.findViewById(R.id.txtFontSize);
        imageItem.setText(getItem(position) + " %");
        return convertView;
    }
}
