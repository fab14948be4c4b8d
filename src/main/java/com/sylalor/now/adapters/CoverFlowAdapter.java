/*
 * Shows Readers entries as image-and-name tiles for a scrolling view, reusing row views through a
 * ViewHolder stored in each view's tag. The tile image is an avatar when the image URL is empty, a
 * radio drawable for the marker "quran_radio_image", and a Glide load of the URL otherwise.
 * Tapping a tile stores that reader in TempValues.currentList and asks the host listenQuran
 * activity to load its tracks. It loads online by id when listenQuran.stateOnline is set, and
 * offline from the Readers object otherwise. The host activity must be a listenQuran or the cast
 * in the click handler fails.
 */
package com.sylalor.now.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylalor.now.R;
import com.sylalor.now.activities.listenQuran;
import com.sylalor.now.mQuranNative.TempValues;
import com.sylalor.now.model.Readers;

import java.util.ArrayList;

public class CoverFlowAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Readers> data;

    public CoverFlowAdapter(Activity act, ArrayList<Readers> list) {
        activity = act;
        data = list;

    }

    @Override
    public int getCount() {
        Log.d("dataSize= ", "" + data.size());
        return data.size();
    }

    @Override
    public Readers getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        private ImageView readerImage;
        private TextView readerName;

        public ViewHolder(View v) {
            readerImage = (ImageView) v.findViewById(R.id.imageReader);
            readerName = (TextView) v.findViewById(R.id.nameReader);
        }
    }

    private View.OnClickListener onClickListener(final int pos) {

        return new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The reader is looked up when the tile is tapped, so after resetLists the same
                // position refers to the new list.
                Readers temp = data.get(pos);
                TempValues.currentList = temp;
                if (listenQuran.stateOnline) {
                    ((listenQuran) activity).runGetTracks(temp.getId());
                } else {
                    ((listenQuran) activity).getTracksOffline(temp);
                }


            }

        };

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view. Otherwise the holder saved in
        // the tag is reused, which avoids repeated findViewById calls.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.item_flow_view, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.d("row", "getView: " + data.get(position).getTitle());

        if (!data.get(position).getImg_url().isEmpty()) {
            // matches requires the whole URL string to equal the marker, not just contain it.
            if (data.get(position).getImg_url().matches("quran_radio_image")) {
                holder.readerImage.setImageResource(R.drawable.radio_square);
            } else {
                Glide.with(activity).load(data.get(position).getImg_url()).into(holder.readerImage);

            }
        } else {
            holder.readerImage.setImageResource(R.drawable.avatar_3);

        }

        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/GE SS Two Medium.otf");
        holder.readerName.setText(data.get(position).getTitle());
        holder.readerName.setTextColor(activity.getResources().getColor(R.color.offWhite3));
        holder.readerName.setTypeface(tf);
        // The listener is set again on every call because a recycled view may now show a different
        // position.
        convertView.setOnClickListener(onClickListener(position));
        return convertView;
    }

    /**
     * Only logs the title and keeps the base class view type.
     */
    @Override
    public int getItemViewType(int position) {
        Log.d("title", data.get(position).getTitle());
        return super.getItemViewType(position);
    }

    /**
     * This swaps the list without calling notifyDataSetChanged, so the tiles change only when the
     * caller triggers a refresh.
     */
    public void resetLists(ArrayList<Readers> list) {
        data = list;
        Log.d("reset", "list size : " + list.size());
        Log.d("reset1", "rrrrrrrrrr");
    }


}
