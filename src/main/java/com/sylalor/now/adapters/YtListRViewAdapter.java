/*
 * Lists video playlists as cards with a thumbnail, title, episode count and abbreviated view,
 * share and like counts. Tapping a card adds one to the playlist's viewCount and opens
 * YoutubeVideos_ with the playlist id and title. The like and share buttons add one to likeCount
 * and shareCount. incrementNumbers changes a counter only when the device is online, and then
 * saves the object in the background. addList and addLists append items and redraw the whole list.
 */
package com.sylalor.now.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.sylalor.now.R;
import com.sylalor.now.activities.youtube.YoutubeVideos_;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.MuslimNow_YTPlaylists;
import com.parse.ParseException;
import com.parse.SaveCallback;

import java.util.List;

public class YtListRViewAdapter extends RecyclerView.Adapter<YtListRViewAdapter.View_Holder> {
    Context con;
    int locale;
    private List<MuslimNow_YTPlaylists> allItems;

    public YtListRViewAdapter(Context context, List<MuslimNow_YTPlaylists> items, int lang) {
        super();
        allItems = items;
        con = context;
        locale = lang;

    }

    @Override
    public View_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = ((LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.youtube_lists_item, parent, false);
        View_Holder ip = new View_Holder(layoutView);
        return ip;
    }
    /*
     * function that allows to add new appliances(data) into the adapter
     */

    public void addList(MuslimNow_YTPlaylists items) {
        allItems.add(items);
        notifyDataSetChanged();
    }

    public void addLists(List<MuslimNow_YTPlaylists> items) {
        allItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final View_Holder holder, final int position) {
        final MuslimNow_YTPlaylists item = allItems.get(position);

        setFonts(holder);

        holder.rlMainItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                incrementNumbers(item, "viewCount");
                // The context is cast to Activity, so this adapter must be created with an
                // Activity context.
                Intent listsIntent = new Intent((Activity) con, YoutubeVideos_.class);
                listsIntent.putExtra("playlist_id", item.getObjectId());
                listsIntent.putExtra("title", item.getTitle());
                con.startActivity(listsIntent);

            }
        });


        holder.rlLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is rebound so the like count is redrawn from the object after the
                // increment. Shares are not rebound, so their count stays as shown until the next
                // bind.
                incrementNumbers(item, "likeCount");
                notifyDataSetChanged();
            }
        });
        holder.rlShares.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                incrementNumbers(item, "shareCount");
            }
        });

        holder.progressBar.getIndeterminateDrawable().setColorFilter(con.getResources().getColor(R.color.brown), PorterDuff.Mode.MULTIPLY);

        Glide.with(con).load("http://img.youtube.com/vi/" + item.getImageId() + "/0.jpg").listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(holder.listImage);


        holder.listTitle.setText(item.getTitle());
        // The count is joined to the localized Episodes string, so 12 shows as "12 " followed by
        // that string.
        holder.listCount.setText(item.getCount() + " " + con.getResources().getString(R.string.Episodes));
        setNumberInK(holder.listViews, item.getViews());
        setNumberInK(holder.listShares, item.getShares());
        setNumberInK(holder.listLikes, item.getLikes());

    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    /**
     * Locale 0 selects the GE SS Two Medium font, and any other value selects GOTHICB. The
     * typeface is loaded from assets again on every bind.
     */
    private void setFonts(YtListRViewAdapter.View_Holder h) {
        Typeface tf;
        if (locale == 0) {
            tf = Typeface.createFromAsset(con.getAssets(), "fonts/GE SS Two Medium.otf");
        } else {
            tf = Typeface.createFromAsset(con.getAssets(), "fonts/GOTHICB.TTF");
        }

        h.listTitle.setTypeface(tf);
        h.listCount.setTypeface(tf);
        h.listLikes.setTypeface(tf);
        h.listShares.setTypeface(tf);
        h.listViews.setTypeface(tf);

    }

    /**
     * Values above 999 show as whole thousands rounded down, for example 45678 becomes "45k", and
     * values above 999999 as whole millions with "kk". Values of 999 and below show unchanged. A
     * null count throws when unboxed.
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

    /**
     * column must be one of the playlist's counter fields: viewCount, likeCount or shareCount.
     * When the device is offline nothing is incremented or saved, so the tap is not counted.
     */
    private void incrementNumbers(MuslimNow_YTPlaylists list, String column) {
        if (UTils.isOnline(con)) {
            list.increment(column);
            // The save runs off the main thread. A failure is only printed and is not retried.
            list.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e != null) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, not playlist ids.
        return position;
    }

    public class View_Holder extends RecyclerView.ViewHolder {
        RelativeLayout rlMainItem, rlLikes, rlShares, rlViews;
        ProgressBar progressBar;
        TextView listTitle, listCount, listLikes, listShares, listViews;
        RoundedImageView listImage;

        View_Holder(View icView) {
            super(icView);

            rlMainItem = icView.findViewById(R.id.rlMainItem);
            rlLikes = icView.findViewById(R.id.rlLikes);
            rlShares = icView.findViewById(R.id.rlShares);
            rlViews = icView.findViewById(R.id.rlViews);
            listTitle = icView.findViewById(R.id.listTitle);
            listCount = icView.findViewById(R.id.listCount);
            listLikes = icView.findViewById(R.id.listLikes);
            listShares = icView.findViewById(R.id.listShares);
            listViews = icView.findViewById(R.id.listViews);
            listImage = icView.findViewById(R.id.listImage);
            progressBar = icView.findViewById(R.id.progressBar);
        }
    }

}
