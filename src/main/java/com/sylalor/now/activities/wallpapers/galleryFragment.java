/*
 * Shows one tab of the user's wallpaper gallery as a list, with the tab chosen by the "desc"
 * argument that newInstance stores. "Favorite" copies the signed-in user's liked wallpapers from
 * wallpaper.userWallpaperLike. "Uploaded" keeps the items of wallpaperFragment.wallpaperList whose
 * author equals the current user's object id, and "Downloaded" reads a JSON list saved in
 * preferences. updateList then swaps each entry for the item in wallpaperFragment.wallpaperList
 * with the same object id, so counts come from that shared list wherever it holds the item. The
 * adapter draws each row's image with Glide, plus its like, share and download counts.
 */
package com.sylalor.now.activities.wallpapers;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.model.wallpaperItemLocal;
import com.parse.ParseUser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class galleryFragment extends Fragment {


    public galleryFragment() {

    }

    /**
     * onCreateView reads the tab name from these arguments, so the fragment is meant to be created
     * through this method.
     */
    public static galleryFragment newInstance(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("desc", text);
        galleryFragment gf = new galleryFragment();
        gf.setArguments(bundle);
        return (gf);
    }
    MuslimNowParameters preferences;
    int y = 0;
    wallpaperItemLocal item = new wallpaperItemLocal();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new MuslimNowParameters(getContext());
    }

    /**
     * Rebuilt on every onCreateView and handed to the adapter by reference, so the adapter always
     * shows this same list object.
     */
    public List<wallpaperItemLocal> favoriteWallpapers = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_fragment, null, false);
        favoriteWallpapers.clear();
        ListView listFavoriteWallpaper = view.findViewById(R.id.listFavoriteWallpaper);
        Bundle bundle = getArguments();

        // Only these three names fill the list; any other value leaves it empty.
        if (bundle.getString("desc").equals("Favorite")) {
            if (ParseUser.getCurrentUser() != null)
                favoriteWallpapers.addAll(wallpaper.userWallpaperLike);
        }
        if (bundle.getString("desc").equals("Uploaded")) {
            favoriteWallpapers.clear();
            if (ParseUser.getCurrentUser() != null)
                for (int i = 0; i < wallpaperFragment.wallpaperList.size(); i++) {

                    if (wallpaperFragment.wallpaperList.get(i).getAuthor().equals(ParseUser.getCurrentUser().getObjectId())) {
                        favoriteWallpapers.add(wallpaperFragment.wallpaperList.get(i));
                    }
                }
        }
        if (bundle.getString("desc").equals("Downloaded")) {
            favoriteWallpapers.clear();
            // Downloaded items are listed even with no signed-in user, unlike the other two tabs.
            favoriteWallpapers.addAll(getWallpapersFromCache("downloadedWallpaper"));
        }
        updateList();
        listFavoriteWallpaper.setAdapter(wallpaperAdatper = new favoriteWallpaperAdapter(getContext(), favoriteWallpapers));
        return (view);
    }

    /**
     * Compares every shown item with every shared item by object id. When several shared items
     * share an id the last one wins, and items with no match keep their own stored counts.
     */
    void updateList() {
        for (int i = 0; i < favoriteWallpapers.size(); i++) {
            for (int j = 0; j < wallpaperFragment.wallpaperList.size(); j++) {
                if (favoriteWallpapers.get(i).getObjectId().equals(wallpaperFragment.wallpaperList.get(j).getObjectId())) {
                    favoriteWallpapers.set(i, wallpaperFragment.wallpaperList.get(j));
                }
            }
        }
    }
    favoriteWallpaperAdapter wallpaperAdatper;

    class favoriteWallpaperAdapter extends BaseAdapter {
        Context con;
        List<wallpaperItemLocal> wallpaperList;
        View_Holder holder;

        public favoriteWallpaperAdapter(Context context, List<wallpaperItemLocal> wallpaperList) {
            con = context;
            this.wallpaperList = wallpaperList;
        }

        class View_Holder {
            ImageView imWallpaper;
            TextView txtLikeCount, txtShareCount, txtDownloadCount;
            RelativeLayout rlProgress;
        }

        @Override
        public int getCount() {
            Log.d("wallpaperSize", "" + wallpaperList.size());
            return wallpaperList.size();
        }

        @Override
        public Object getItem(int position) {
            return wallpaperList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A single row layout, so any recycled view can be reused for any position.
         */
        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Child views are looked up only for new rows; recycled rows reuse the tagged holder,
            // so each field below is set on every call to avoid showing another row's data.
            if (convertView == null) {

                holder = new View_Holder();
                LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.favorite_wallpaper_item, null, false);
                holder.imWallpaper = convertView.findViewById(R.id.imWallpaper);
                holder.txtLikeCount = convertView.findViewById(R.id.txtLikeCount);
                holder.txtShareCount = convertView.findViewById(R.id.txtShareCount);
                holder.txtDownloadCount = convertView.findViewById(R.id.txtDownloadCount);
                holder.rlProgress = convertView.findViewById(R.id.rlProgress);


                convertView.setTag(holder);

            } else {

                holder = (View_Holder) convertView.getTag();
            }
            Glide.with(con).load(wallpaperList.get(position).getImageUrl()).into(holder.imWallpaper);
            holder.txtLikeCount.setText(wallpaperList.get(position).getLikeCount() + "");
            holder.txtShareCount.setText(wallpaperList.get(position).getShareCount() + "");
            holder.txtDownloadCount.setText(wallpaperList.get(position).getDownloadCount() + "");

            return convertView;
        }
    }

    /**
     * Uses the same format as addWallpaper's stored lists: a JSON array under the given key, with
     * "[]" giving an empty list when nothing is saved.
     */
    public List<wallpaperItemLocal> getWallpapersFromCache(String wallpapersListName) {
        Type listType = new TypeToken<List<wallpaperItemLocal>>() {
        }.getType();
        Gson gson = new Gson();
        String json = preferences.getString(wallpapersListName, "[]");
        Log.d(wallpapersListName, json);
        return gson.fromJson(json, listType);
    }
}
