/*
 * Shows cards in a scrolling list, each with an image, a description and its like and share
 * counts. onBindViewHolder picks a font by locale and loads the image with Glide. The progress
 * spinner is hidden once the image is ready, and on API 14 and above the rounded card background
 * is tinted with a colour taken from the image. Tapping a card opens CardActivity. addVideo and
 * addVideos append items, and addVideosCategory replaces every item, and all three then redraw the
 * whole list.
 */
package com.sylalor.now.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.flyco.roundview.RoundRelativeLayout;
import com.flyco.roundview.RoundViewDelegate;
import com.github.florent37.glidepalette.GlidePalette;
import com.sylalor.now.R;
import com.sylalor.now.activities.cards.CardActivity;
import com.sylalor.now.model.CardItemLocal;

import java.util.List;

public class CardsRViewAdapter extends RecyclerView.Adapter<CardsRViewAdapter.View_Holder> {
    Context con;
    int locale;
    private List<CardItemLocal> allItems;


    public CardsRViewAdapter(Context context, List<CardItemLocal> items, int lang) {
        super();
        allItems = items;
        con = context;
        locale = lang;
        Log.d("allitems", "cardsRViewAdapter");

    }

    @Override
    public CardsRViewAdapter.View_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = ((LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.card_item, parent, false);
        View_Holder ip = new View_Holder(layoutView);

        return ip;
    }
    /*
     * function that allows to add new appliances(data) into the adapter
     */

    public void addVideo(CardItemLocal items) {
        allItems.add(items);
        Log.d("object", items.getObjectId());
        notifyDataSetChanged();
    }

    public void addVideos(List<CardItemLocal> items) {
        allItems.addAll(items);
        notifyDataSetChanged();
    }

    /*
     *  a function that will reset the old data list and put the new one to adapter
     */
    public void addVideosCategory(List<CardItemLocal> items) {
        // The list is replaced in place, so the list the caller passed to the constructor is
        // emptied and refilled too.
        allItems.clear();
        allItems.addAll(items);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final CardsRViewAdapter.View_Holder holder, final int position) {
        final CardItemLocal item = allItems.get(position);
        Log.d("allitems", "" + allItems.size());

        setFonts(holder);

        holder.rlMainItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This rebinds every visible row before the card screen opens.
                notifyDataSetChanged();
                con.startActivity(new Intent(con, CardActivity.class));
                // The card is handed over through the static field CardActivity.card, not through
                // an Intent extra.
                CardActivity.card = item;

            }
        });

        // The spinner's drawable is tinted brown with MULTIPLY. This runs again on every bind.
        holder.progressBar.getIndeterminateDrawable().setColorFilter(con.getResources().getColor(R.color.brown), PorterDuff.Mode.MULTIPLY);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            RoundViewDelegate getDelegate = holder.rlAll.getDelegate();
            // The palette callback colours the rounded layout with the image's vibrant colour, or
            // offWhite when the image has none.
            final GlidePalette paletteListener = GlidePalette.with(item.getImageURL()).use(0).intoCallBack(palette ->
                    getDelegate.setBackgroundColor(palette.getVibrantColor(con.getResources().getColor(R.color.offWhite))));
            // A single request listener is attached, so it hides the spinner and also forwards the
            // ready image to the palette listener. Returning false lets Glide still put the
            // drawable into cardImage.
            Glide.with(con).load(item.getImageURL()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    paletteListener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    return false;
                }
            }).into(holder.cardImage);

        } else {
            Glide.with(con).load(item.getImageURL()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e2, Object model2, Target<Drawable> target2, boolean isFirstResource2) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.cardImage);

        }
        holder.cardTitle.setText(item.getDesc());
        // Counts are shortened by setNumberInK. A null count throws when it is unboxed.
        setNumberInK(holder.cardShares, item.getShareCount());
        setNumberInK(holder.cardLikes, item.getLikeCount());

    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    /**
     * Locale 0 selects the GE SS Two Medium font, and any other value selects GOTHICB. The
     * typeface is loaded from assets again on every bind.
     */
    private void setFonts(CardsRViewAdapter.View_Holder h) {
        Typeface tf;
        if (locale == 0) {
            tf = Typeface.createFromAsset(con.getAssets(), "fonts/GE SS Two Medium.otf");
        } else {
            tf = Typeface.createFromAsset(con.getAssets(), "fonts/GOTHICB.TTF");
        }

        h.cardTitle.setTypeface(tf);
        h.cardLikes.setTypeface(tf);
        h.cardShares.setTypeface(tf);

    }

    /**
     * Shows values above 999999 as whole millions with "kk" and values above 999 as whole
     * thousands, both rounded down. For example, 2500000 becomes "2kk", 45678 becomes "45k" and
     * 999 stays "999".
     */
    private void setNumberInK(TextView textView, Long num) {
        if (num > 999999) {
            long kk = num / 1000000;
            textView.setText(kk + "kk");
        } else if (num > 999) {
            long k = num / 1000;
            textView.setText(k + "k");

        } else {
            textView.setText(Long.toString(num));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class View_Holder extends RecyclerView.ViewHolder {
        RelativeLayout rlMainItem;
        RoundRelativeLayout rlAll;
        ProgressBar progressBar;
        TextView cardTitle, cardLikes, cardShares;
        ImageView cardImage;

        View_Holder(View icView) {
            super(icView);
            rlMainItem = icView.findViewById(R.id.rlMainItem);
            rlAll = icView.findViewById(R.id.rlAll);
            cardTitle = icView.findViewById(R.id.cardTitle);
            cardLikes = icView.findViewById(R.id.cardLikes);
            cardShares = icView.findViewById(R.id.cardShares);
            cardImage = icView.findViewById(R.id.cardImage);
            progressBar = icView.findViewById(R.id.progressBar);
        }
    }

}
