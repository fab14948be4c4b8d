/*
 * Lists related videos in a RecyclerView with one row per list entry and no ad row. Each row shows
 * a Glide-loaded thumbnail, the title and an abbreviated view count followed by a localized label.
 * Tapping a row raises the record's view counter, saves it in the background, and opens the in-app
 * video page when a YouTube play intent can be resolved.
 */
package com.sylalor.now.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.youtube.player.YouTubeIntents;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sylalor.now.R;
import com.sylalor.now.activities.youtube.YoutubeVideoPage_;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.MuslimNow_YTTracks;
import com.parse.ParseException;
import com.parse.SaveCallback;

import java.util.List;

public class YtVideoRelatedAdapter extends RecyclerView.Adapter<YtVideoRelatedAdapter.View_Holder> {
    /**
     * List shared with the caller; addVideo and addVideos append to it and redraw every row.
     */
    private List<MuslimNow_YTTracks> allItems;
    Context con;


    public YtVideoRelatedAdapter(Context con, List<MuslimNow_YTTracks> allItems) {
        this.allItems = allItems;
        this.con = con;
    }

    @Override
    public View_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.youtube_related_item, parent, false);
        return new View_Holder(view);

    }

    /**
     * Caches the row's views, found once at inflation.
     */
    public class View_Holder  extends RecyclerView.ViewHolder {
        RelativeLayout rlItem;
        TextView txtRelatedTitle,txtRelatedViews;
        RoundedImageView ytRelatedImg;

        View_Holder(View view) {
            super(view);
            rlItem = view.findViewById(R.id.rlItem);
            txtRelatedTitle = view.findViewById(R.id.txtRelatedTitle);
            txtRelatedViews = view.findViewById(R.id.txtRelatedViews);
            ytRelatedImg = view.findViewById(R.id.ytRelatedImg);
        }
    }



    //adding items
    public void addVideo(MuslimNow_YTTracks item) {
        allItems.add(item);
        notifyDataSetChanged();

    }

    //adding items
    public void addVideos(List<MuslimNow_YTTracks> item) {
        allItems.addAll(item);
        notifyDataSetChanged();

    }


    @Override
    public void onBindViewHolder(final View_Holder holder, final int position) {
        final MuslimNow_YTTracks item = allItems.get(position);
        // The view is counted before intent support is checked, so a tap still increments the
        // counter when the page cannot be opened. No points are awarded here.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                incrementNumbers(item, "viewCount");
                if (YouTubeIntents.canResolvePlayVideoIntent(con)) {

                    con.startActivity(new Intent(con, YoutubeVideoPage_.class).putExtra("videoId", item.getUrl()).putExtra("likes",item.getLikes()).putExtra("views",item.getViews()));
                }
            }
        });


        // The thumbnail address is built from the stored id. Both listener callbacks return false,
        // so Glide sets the image itself, and neither callback changes any view.
        Glide.with(con).load("http://img.youtube.com/vi/" + item.getUrl() + "/0.jpg").listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                return false;
            }

        }).into(holder.ytRelatedImg);
        holder.txtRelatedTitle.setText(item.getTitle());

        setNumberInK(holder.txtRelatedViews,item.getViews());


    }


    /**
     * The row count equals the list size, so positions index the list directly.
     */
    @Override
    public int getItemCount() {
        return allItems.size();
    }





    /**
     * Abbreviates the same way as the video list, then adds a space and the localized view label:
     * 2,300,000 gives 2kk, 4,500 gives 4k and 12 gives 12, each followed by the label.
     */
    private void setNumberInK(TextView textView, Long numbers) {
        if (numbers > 999999)
            textView.setText((numbers / 1000000) + "kk "+con.getResources().getString(R.string.ytView));
        else if (numbers > 999)
            textView.setText((numbers / 1000) + "k "+con.getResources().getString(R.string.ytView));
        else
            textView.setText(numbers+" "+con.getResources().getString(R.string.ytView));

    }

    // increment ya numbers
    private void incrementNumbers(MuslimNow_YTTracks item, String targetField) {
        // Returns at once when offline. Otherwise it increments the field and saves the record
        // asynchronously, and an error is only printed.
        if (!UTils.isOnline(con))
            return;
        item.increment(targetField);
        item.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The position doubles as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


}
