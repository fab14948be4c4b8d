/*
 * Binds a list of video records to a RecyclerView and inserts one native-ad row at position 1 for
 * users who are not premium, which shifts later videos down by one. Each video row shows a
 * Glide-loaded thumbnail, a title and abbreviated view, share and like counts. Tapping a row opens
 * the in-app video page. The like and share buttons raise counters on the record and save them in
 * the background, and views and shares also award points to a logged-in user. getItemCount,
 * getItemViewType and onBindViewHolder each query the premium status separately, so positions line
 * up only if all three get the same answer.
 */
package com.sylalor.now.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.youtube.player.YouTubeIntents;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sylalor.now.R;
import com.sylalor.now.activities.youtube.YoutubeVideoPage_;
import com.sylalor.now.adsmob.InterstitialAdManager;
import com.sylalor.now.adsmob.MyConstants;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.MuslimNow_YTTracks;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.List;

public class YtVideoRViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list shared with the caller; addVideo and addVideos append to it directly and then
     * redraw every row.
     */
    private List<MuslimNow_YTTracks> allItems;
    Context con;
    /**
     * Only read by setFonts: 0 picks the first font file and any other value picks the second.
     */
    int locale;

    public YtVideoRViewAdapter(Context con, List<MuslimNow_YTTracks> allItems, int locale) {
        this.allItems = allItems;
        this.con = con;
        this.locale = locale;
        Log.d("youtubesize", allItems.size() + "");
    }

    /**
     * Type 2 is the ad row and type 1 is a video row; onCreateViewHolder and onBindViewHolder
     * branch on these same values.
     */
    @Override
    public int getItemViewType(int position) {
        // the second row is an ad slot for non-premium users, added after the first video
        if (position == 1 && !InterstitialAdManager.isPremium(con)) {
            return 2;
        } else {
            return 1;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (viewType == 1) {
            view = inflater.inflate(R.layout.youtube_videos_item, parent, false);
            return new View_Holder(view);
        } else {
            view = inflater.inflate(R.layout.youtube_ad_item, parent, false);
            return new adViewHolder(view);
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows hide their upper ad section and create a NativeAd with the videos placement id;
        // no video data is bound to them.
        if (holder.getItemViewType() == 2) {
            adViewHolder nativeAdHolder = (adViewHolder) holder;
            nativeAdHolder.rlUperAd.setVisibility(View.GONE);
            new NativeAd(con, MyConstants.videosNativeAd);
        } else {
            // Maps the row to a list index by skipping the ad row. With five videos and no
            // premium, positions 0, 2, 3, 4 and 5 read items 0 to 4 while position 1 is the ad.
            // For premium users the position is the index.
            final MuslimNow_YTTracks item = allItems.get(position > 1 && !InterstitialAdManager.isPremium(con) ? position - 1 : position);
            final View_Holder v_holder = (View_Holder) holder;
            setFonts(v_holder);

            // A tap counts a view and gives a logged-in user 10 points. It then opens the video
            // page with the id, likes and views as extras, but only when a YouTube play intent can
            // be resolved.
            v_holder.rlMainItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    incrementNumbers(item, "viewCount");
                    if (ParseUser.getCurrentUser() != null) {
                        UTils.savePoint(ParseUser.getCurrentUser().getObjectId(), "view_video", 10, true);
                    }

                    // Watch the video
                    if (YouTubeIntents.canResolvePlayVideoIntent(con)) {

                        con.startActivity(new Intent(con, YoutubeVideoPage_.class).putExtra("videoId", item.getUrl()).putExtra("likes", item.getLikes()).putExtra("views", item.getViews()));
                    }
                }
            });

            // The like count is incremented and saved through incrementNumbers, and then every row
            // is rebound so the displayed counts are redrawn.
            v_holder.rlLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    incrementNumbers(item, "likeCount");
                    notifyDataSetChanged();
                }
            });

            // Sharing gives a logged-in user 500 points, counts a share, and sends a watch link
            // built from the stored id through a system chooser.
            v_holder.rlShares.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ParseUser.getCurrentUser() != null) {
                        UTils.savePoint(ParseUser.getCurrentUser().getObjectId(), "share_video", 500, true);
                    }
                    incrementNumbers(item, "shareCount");
                    String shareBody = "https://www.youtube.com/watch?v=" + item.getUrl();
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    sharingIntent.setType("text/plain");
                    Intent chooserIntent = Intent.createChooser(sharingIntent, con.getResources().getString(R.string.shareDialogVideo));
                    // NEW_TASK lets the chooser start even when con is not an Activity, because
                    // starting an activity from a non-Activity context without this flag fails.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(chooserIntent);
                }
            });

            // Tints the loading spinner. The listener below hides it only when the thumbnail
            // arrives, so it stays visible after a failed load. Both callbacks return false, so
            // Glide still places the image itself.
            v_holder.progressBar.getIndeterminateDrawable().setColorFilter(con.getResources().getColor(R.color.brown), PorterDuff.Mode.MULTIPLY);
            // The thumbnail address is the image host path, then the stored id, then /0.jpg, so
            // getUrl must return a bare video id.
            Glide.with(con).load("http://img.youtube.com/vi/" + item.getUrl() + "/0.jpg").listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    v_holder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(v_holder.videoImage);
            v_holder.videoTitle.setText(item.getTitle());
            v_holder.txtUploader.setText(item.getTitle());
            setNumberInK(v_holder.videoViews, item.getViews());
            setNumberInK(v_holder.videoShares, item.getShares());
            setNumberInK(v_holder.videoLikes, item.getLikes());


        }
    }


    /**
     * Adds one row for the ad unless the list is empty or the user is premium. Five videos give
     * six rows and zero videos give zero rows, so the ad never appears alone.
     */
    @Override
    public int getItemCount() {
        return allItems.size() + (allItems.isEmpty() || InterstitialAdManager.isPremium(con) ? 0 : 1);
    }

    /**
     * Holds one video row's views, looked up once when the row is inflated so that rebinding skips
     * findViewById.
     */
    public class View_Holder extends RecyclerView.ViewHolder {
        RelativeLayout rlMainItem;
        LinearLayout rlLikes, rlShares, rlViews;
        TextView videoTitle, txtUploader, videoLikes, videoShares, videoViews;
        RoundedImageView videoImage;
        ProgressBar progressBar;

        View_Holder(View view) {
            super(view);
            rlMainItem = view.findViewById(R.id.rlMainItem);
            rlLikes = view.findViewById(R.id.rlLikes);
            rlShares = view.findViewById(R.id.rlShares);
            rlViews = view.findViewById(R.id.rlViews);
            videoTitle = view.findViewById(R.id.videoTitle);
            txtUploader = view.findViewById(R.id.txtUploader);
            videoLikes = view.findViewById(R.id.videoLikes);
            videoShares = view.findViewById(R.id.videoShares);
            videoViews = view.findViewById(R.id.videoViews);
            videoImage = view.findViewById(R.id.videoImage);
            progressBar = view.findViewById(R.id.progressBar);

        }

    }

    /**
     * Looks up the ad layout's views once, when the ad row is inflated.
     */
    class adViewHolder extends RecyclerView.ViewHolder {
        ImageView imClose;
        RelativeLayout rlUperAd;
        ImageView imLowerAd;
        TextView nativeAdTitle;
        TextView nativeAdBody;
        MediaView nativeAdMedia;
        TextView nativeAdSocialContext;
        TextView nativeAdCallToAction;
        RelativeLayout rlAdChoices;
        RelativeLayout rlAd;

        public adViewHolder(View itemView) {
            super(itemView);
            imClose = (ImageView) itemView.findViewById(R.id.imClose);
            rlUperAd = (RelativeLayout) itemView.findViewById(R.id.rlUperAd);
            imLowerAd = (ImageView) itemView.findViewById(R.id.imLowerAd);
            nativeAdTitle = (TextView) itemView.findViewById(R.id.native_ad_title);
            nativeAdBody = (TextView) itemView.findViewById(R.id.native_ad_body);
            nativeAdMedia = (MediaView) itemView.findViewById(R.id.native_ad_media);
            nativeAdSocialContext = (TextView) itemView.findViewById(R.id.nativeAdSocialContext);
            nativeAdCallToAction = (TextView) itemView.findViewById(R.id.nativeAdCallToAction);
            rlAdChoices = (RelativeLayout) itemView.findViewById(R.id.rlAdChoices);
            rlAd = (RelativeLayout) itemView.findViewById(R.id.rlAd);
        }
    }

    /**
     * Picks one of two asset fonts by locale and applies it to the title, uploader and three count
     * labels; the font is loaded from assets on every bind.
     */
    private void setFonts(View_Holder holder) {
        Typeface font;
        if (locale == 0) {
            font = Typeface.createFromAsset(con.getAssets(), "fonts/GE SS Two Medium.otf");
        } else {
            font = Typeface.createFromAsset(con.getAssets(), "fonts/GOTHICB.TTF");
        }
        holder.videoTitle.setTypeface(font);
        holder.txtUploader.setTypeface(font);
        holder.videoLikes.setTypeface(font);
        holder.videoShares.setTypeface(font);
        holder.videoViews.setTypeface(font);
    }

    /**
     * Abbreviates with truncating integer division: 1,500,000 shows as 1kk, 25,400 as 25k and 999
     * as 999. The value must be non-null because the comparison unboxes it.
     */
    private void setNumberInK(TextView textView, Long numbers) {
        if (numbers > 999999)
            textView.setText((numbers / 1000000) + "kk");
        else if (numbers > 999)
            textView.setText((numbers / 1000) + "k");
        else
            textView.setText(Long.toString(numbers));

    }

    // increment ya numbers
    private void incrementNumbers(MuslimNow_YTTracks item, String targetField) {
        // When offline, returns and leaves the local counter unchanged. Otherwise it increments
        // the named field and saves the record asynchronously, and a save error is only printed.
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
