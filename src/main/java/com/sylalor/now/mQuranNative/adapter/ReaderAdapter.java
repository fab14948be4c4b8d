/*
 * Pager adapter that builds one cover-flow page per reciter list, showing its image and its title
 * in a font loaded from the assets. Tapping a page records that list in TempValues.currentList. It
 * then asks listenQuran for the tracks, through runGetTracks when listenQuran.stateOnline is true
 * and through getTracksOffline otherwise. resetLists swaps in a new list; because getItemPosition
 * always answers POSITION_NONE, notifyDataSetChanged destroys and rebuilds every page.
 */
package com.sylalor.now.mQuranNative.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.sylalor.now.R;
import com.sylalor.now.activities.listenQuran;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.mQuranNative.TempValues;
import com.sylalor.now.model.Readers;

import java.util.ArrayList;

public class ReaderAdapter extends PagerAdapter {

    ArrayList<Readers> data;
    Context context;
    MuslimNowParameters params;


    public ReaderAdapter(Context context, ArrayList<Readers> data) {
        this.data = data;
        this.context = context;
        params = new MuslimNowParameters(context);
    }

    @Override
    public int getCount() {
        Log.d("data22",""+data.size());
        return data.size();
    }

    /**
     * instantiateItem returns the page view itself as the key object, so an identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        final Readers reader = data.get(position);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/GE SS Two Medium.otf");

        View coverFlowView = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_flow_view, null, false);
        ImageView img = (ImageView) coverFlowView.findViewById(R.id.imageReader);
        TextView txt = (TextView) coverFlowView.findViewById(R.id.nameReader);
        txt.setTypeface(font);


        // An empty url shows avatar_3, the exact string "quran_radio_image" shows the bundled
        // radio drawable, and any other value is loaded with Glide.
        if (!data.get(position).getImg_url().isEmpty()) {
            if (data.get(position).getImg_url().matches("quran_radio_image"))
                img.setImageResource(R.drawable.radio_square);
            else
                Glide.with(context).load(data.get(position).getImg_url()).into(img);
        } else img.setImageResource(R.drawable.avatar_3);

        txt.setText(data.get(position).getTitle());

        // Pages are inserted at index 0, and destroyItem removes them by reference, so that index
        // does not affect removal.
        container.addView(coverFlowView, 0);
        coverFlowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // currentList is set before the tracks are requested because the tracks page
                // header and sound downloads read it.
                TempValues.currentList = reader;
                // online
                if (listenQuran.stateOnline)
                    ((listenQuran) context).runGetTracks(reader.getId());
                else
                    ((listenQuran) context).getTracksOffline(reader);
            }

        });
        return coverFlowView;
    }
    public void resetLists(ArrayList<Readers> lists) {
        data = lists;
        Log.d("reset", "list size : "+lists.size());
        Log.d("reset1", "rrrrrrrrrr");
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
