/*
 * Feeds a RecyclerView with timetable rows from a caller-owned list. It highlights the row whose
 * numeric date matches the device's current date and shades rows at even positions. Each view
 * holder records its row's original text colours and backgrounds when it is created. Every bind
 * restores those defaults before it applies any highlight, so a recycled view never keeps the
 * colouring of the row it showed before. The last row paints its rounded container instead of the
 * plain one.
 */
package com.sylalor.now.mREmsakyaUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.roundview.RoundRelativeLayout;
import com.sylalor.now.R;

import java.util.Calendar;
import java.util.List;

public class REmsakyaListAdapter extends RecyclerView.Adapter<REmsakyaListAdapter.View_Holder> {


    /**
     * The caller's list object itself is kept, so addDay and addDays append to that same list.
     */
    private List<REmsakyaItem> allDays;
    Context con;

    public REmsakyaListAdapter(Context context, List<REmsakyaItem> items) {
        allDays = items;
        con = context;
    }

    public void addDay(REmsakyaItem item) {
        allDays.add(item);
        notifyDataSetChanged();
    }

    public void addDays(List<REmsakyaItem> items) {
        allDays.addAll(items);
        notifyDataSetChanged();
    }

    public class View_Holder extends RecyclerView.ViewHolder {

        TextView txtDay;
        TextView txtRamadan;
        TextView txtMilady;
        TextView txtFajr;
        TextView txtMaghrib;
        RelativeLayout rlCurrentDay;
        RoundRelativeLayout rlCurrentDayL;
        ColorStateList txtDayColors, txtRamadanColors, txtMiladyColors, txtFajrColors, txtMaghribColors;
        Drawable.ConstantState defaultBackground;
        int defaultBackgroundL;

        View_Holder(View itemView) {
            super(itemView);
            txtDay = (TextView) itemView.findViewById(R.id.txtDay);
            txtRamadan = (TextView) itemView.findViewById(R.id.txtRamadan);
            txtMilady = (TextView) itemView.findViewById(R.id.txtMilady);
            txtFajr = (TextView) itemView.findViewById(R.id.txtFajr);
            txtMaghrib = (TextView) itemView.findViewById(R.id.txtMaghrib);
            rlCurrentDay = (RelativeLayout) itemView.findViewById(R.id.rlCurrentDay);
            rlCurrentDayL = (RoundRelativeLayout) itemView.findViewById(R.id.rlCurrentDayL);
            txtDayColors = txtDay.getTextColors();
            txtRamadanColors = txtRamadan.getTextColors();
            txtMiladyColors = txtMilady.getTextColors();
            txtFajrColors = txtFajr.getTextColors();
            txtMaghribColors = txtMaghrib.getTextColors();
            // The background is stored as a ConstantState so that each bind can build a fresh
            // drawable from it. A missing background is kept as null and restored as null.
            defaultBackground = rlCurrentDay.getBackground() != null ? rlCurrentDay.getBackground().getConstantState() : null;
            // The rounded layout's colour comes from its delegate rather than from getBackground,
            // so it is captured separately as a plain int.
            defaultBackgroundL = rlCurrentDayL.getDelegate().getBackgroundColor();
        }
    }

    @Override
    public REmsakyaListAdapter.View_Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.ramadan_emsakya_item, parent, false);
        View_Holder holder = new View_Holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final View_Holder holder, final int position) {

        REmsakyaItem item = allDays.get(position);
        holder.txtDay.setText(item.getDay());
        holder.txtRamadan.setText(Integer.toString(item.getRamadan()));
        holder.txtMilady.setText(item.getMilady());
        holder.txtFajr.setText(item.getFajr());
        holder.txtMaghrib.setText(item.getMaghrib());

        // Reset to the captured defaults first. Without this, a holder that once showed today's
        // row or an even row would carry white text or a coloured background into whatever row it
        // shows next.
        holder.txtDay.setTextColor(holder.txtDayColors);
        holder.txtRamadan.setTextColor(holder.txtRamadanColors);
        holder.txtMilady.setTextColor(holder.txtMiladyColors);
        holder.txtFajr.setTextColor(holder.txtFajrColors);
        holder.txtMaghrib.setTextColor(holder.txtMaghribColors);
        holder.rlCurrentDay.setBackground(holder.defaultBackground != null ? holder.defaultBackground.newDrawable(con.getResources()) : null);
        holder.rlCurrentDayL.getDelegate().setBackgroundColor(holder.defaultBackgroundL);

        // The current date is read again at each bind, so the highlight follows the date at bind
        // time. meladyDate must hold at least three entries.
        Calendar mCalendar = Calendar.getInstance();
        if (item.getMeladyDate()[0] == mCalendar.get(Calendar.DAY_OF_MONTH) && item.getMeladyDate()[1] == mCalendar.get(Calendar.MONTH) && item.getMeladyDate()[2] == mCalendar.get(Calendar.YEAR)) {
            // Only the last row uses the rounded container. For example, with 30 days, positions 0
            // to 28 colour rlCurrentDay and position 29 colours rlCurrentDayL.
            if (position < allDays.size() - 1) {
                holder.rlCurrentDay.setBackgroundColor(con.getResources().getColor(R.color.emsakyaOffWhite));
            } else if (position == allDays.size() - 1) {
                holder.rlCurrentDayL.getDelegate().setBackgroundColor(con.getResources().getColor(R.color.emsakyaOffWhite));
            }
            holder.txtDay.setTextColor(con.getResources().getColor(R.color.white));
            holder.txtRamadan.setTextColor(con.getResources().getColor(R.color.white));
            holder.txtMilady.setTextColor(con.getResources().getColor(R.color.white));
            holder.txtFajr.setTextColor(con.getResources().getColor(R.color.white));
            holder.txtMaghrib.setTextColor(con.getResources().getColor(R.color.white));
        } else if (position % 2 == 0) {
            if (position < allDays.size() - 1) {
                holder.rlCurrentDay.setBackgroundColor(con.getResources().getColor(R.color.emsakyaBrown));
            } else if (position == allDays.size() - 1) {
                holder.rlCurrentDayL.getDelegate().setBackgroundColor(con.getResources().getColor(R.color.emsakyaBrown));
            }
        }
    }

    @Override
    public int getItemCount() {
        return allDays.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
