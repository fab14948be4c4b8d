/*
 * Shows a list of wallpaperItemLocal entries as image tiles in a RecyclerView. Each bound tile
 * loads its bitmap from the item's URL through Glide and hides its progress overlay once the
 * bitmap arrives. Tapping a tile opens activityWallpaper_ and hands over the chosen item through
 * the static field activityWallpaper.wallpaperItem, not through the intent.
 */
package com.sylalor.now.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylalor.now.R;
import com.sylalor.now.activities.wallpapers.activityWallpaper;
import com.sylalor.now.activities.wallpapers.activityWallpaper_;

import java.util.List;

public class wallpaperRviewAdapter extends RecyclerView.Adapter<wallpaperRviewAdapter.ViewHolder> {

    int locale;
    /**
     * Read by position in every bind and click, so it must not be changed without notifying the
     * adapter.
     */
    private List<wallpaperItemLocal> allItems;
    Context con;

    public wallpaperRviewAdapter(Context con, List<wallpaperItemLocal> allitems, int locale) {
        this.allItems = allitems;
        this.con = con;
        this.locale = locale;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.wallpaper_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The listener captures the position at bind time, and a click reads allItems at that
        // index.
        holder.wallpaperTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                con.startActivity(new Intent(con, activityWallpaper_.class));
                // The intent carries no extras; the opened screen finds its item only through this
                // static field.
                activityWallpaper.wallpaperItem = allItems.get(position);
            }
        });
        // SimpleTarget defines no failure handler here, so if loading fails rlProgress stays
        // visible and the tile stays empty.
        Glide.with(con).asBitmap().load(allItems.get(position).getImageUrl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                holder.rlProgress.setVisibility(View.GONE);
                holder.wallpaperTemp.setImageBitmap(resource);
            }
        });
    }


    @Override
    public int getItemCount() {
        return allItems.size();
    }

    /**
     * The id equals the position, so it identifies a slot rather than a particular item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A distinct view type per position stops RecyclerView from reusing a holder across positions.
     * A slow Glide callback therefore cannot put one item's bitmap into another item's tile.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the tile image and its progress overlay once, when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView wallpaperTemp;
        RelativeLayout rlProgress;

        public ViewHolder(View itemView) {
            super(itemView);
            wallpaperTemp = itemView.findViewById(R.id.wallpaperTemp);
            rlProgress = itemView.findViewById(R.id.rlProgress);
        }
    }


}
