/*
 * Shows wallpapers in tabs backed by a view pager. When online it fetches up to 1000 wallpaper
 * records from Parse, copies them into the fragment's shared static list and caches that list as
 * JSON in preferences; when offline it reloads the cached JSON instead. Once the views are bound,
 * afterView builds one tab per string in the tab array and then calls prepareLists, which sets a
 * fresh pager adapter whose pages each read that shared list. An "addWallpaper" preference flag,
 * cleared in onCreate, makes onResume reload the lists once whenever it is set. For a signed-in
 * user, the wallpapers in that user's "likes" relation are copied into the static
 * userWallpaperLike list.
 */
package com.sylalor.now.activities.wallpapers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.MuslimNow_wallpaper;
import com.sylalor.now.model.wallpaperItemLocal;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_wallpapers)
public class wallpaper extends AppCompatActivity {
    @ViewById
    ImageView imBack, imSettings, imAddWallpaper;
    @ViewById
    TabLayout tabs;
    @ViewById
    RelativeLayout rlMyGallery, rlNoInternet;
    @ViewById
    TextView TxtActivityTitle, txtTryAgain;
    @ViewById
    ViewPager pager;
    /**
     * Replaced with a new adapter on every prepareLists call, so the pages are rebuilt from the
     * current contents of the shared list.
     */
    wallpaperPagerAdapter wPagerAdapter;
    MuslimNowParameters preferences;
    FragmentManager fm;
    /**
     * Tab labels, matched to pager pages by index: label i sits over the page that the pager
     * adapter builds for position i.
     */
    String wallpaperCatagory[];
    ParseFile imageFile;
    /**
     * Static, so it outlives this activity and holds the result of the last successful likes query
     * until the next one replaces it.
     */
    public static List<wallpaperItemLocal> userWallpaperLike = new ArrayList<>();
    public static String TAG = "wallpaperTag";

    @Click
    void rlMyGallery() {
        startActivity(new Intent(this, FavoriteWallpaper_.class));
    }

    @Click
    void txtTryAgain() {

    }

    @Click
    void imAddWallpaper() {
        startActivity(new Intent(this, addWallpaper_.class));
    }
    @Click
    void imBack() {
        // Same effect as the system back key, finishing this screen.
        super.onBackPressed();
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // afterView and onResume both read preferences, so it must exist before either of them
        // runs.
        preferences = new MuslimNowParameters(this);
        // Installs the handler for uncaught exceptions on every thread in the process, not only on
        // this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        fm = getSupportFragmentManager();
        Log.d(TAG,"create");
        // afterView already loads the lists, so clearing the flag here stops the first onResume
        // from loading them a second time.
        preferences.setBoolean(false,"addWallpaper");

        // getFavoriteWallpaper reads the current user's relation directly, so it is only called
        // when a user is signed in.
        if (ParseUser.getCurrentUser() != null) {
            getFavoriteWallpaper();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG,"resume");
        // A true flag triggers one reload; resetting it right after means the next resume does
        // nothing until the flag is set again.
        if (preferences.getBoolean("addWallpaper",false))
        {
            prepareLists();
            preferences.setBoolean(false,"addWallpaper");
        }
    }

    @AfterViews
    void afterView() {
        Log.d(TAG,"afterViews");
        wallpaperCatagory = getResources().getStringArray(R.array.wallpaper_tabs);
        for (int i = 0; i < wallpaperCatagory.length; i++) {

            TextView tv = new TextView(this);
            tv.setGravity(Gravity.CENTER);
            tv.setText(wallpaperCatagory[i]);
            tv.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setTypeface(UTils.changeLocaleFonts(this,preferences.getInt("language", 0)));
            tv.setTextColor(getResources().getColor(R.color.brown));
            tabs.addTab(tabs.newTab().setCustomView(tv));

        }

        // Selecting a tab moves the pager to the same index and colors that tab move11, while the
        // tab being left goes back to brown.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d("selected_tab", tab.getPosition() + "");
                pager.setCurrentItem(tab.getPosition());
                TextView txtTab = (TextView) tab.getCustomView();
                txtTab.setTextColor(getResources().getColor(R.color.move11));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.d("selected_tab", " + " + tab.getPosition());
                TextView txtTab = (TextView) tab.getCustomView();
                txtTab.setTextColor(getResources().getColor(R.color.brown));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                TextView txtTab = (TextView) tab.getCustomView();
                txtTab.setTextColor(getResources().getColor(R.color.move11));

            }
        });

        // Selecting the first tab runs the listener, so tab 0 gets the selected color even though
        // every custom view starts out brown.
        tabs.getTabAt(0).select();
        TxtActivityTitle.setTypeface(UTils.changeLocaleFonts(this, preferences.getInt("language", 0)));

        // Runs after the tabs exist because prepareLists links the pager's page changes back to
        // these tabs.
        prepareLists();


    }

    /**
     * Compresses the bitmap to PNG, a lossless format that ignores the quality value of 100. It
     * wraps the bytes in a ParseFile named "userpic.png" and starts an upload in the background,
     * keeping the file in imageFile.
     */
    public void createImageFile(Bitmap bitmap) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] image = stream.toByteArray();
        imageFile = new ParseFile("userpic.png", image);
        imageFile.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {


            }
        });
    }

    /**
     * Online, it fetches from the server and refreshes the cache when the fetch succeeds. Offline,
     * it swaps in the cached list. Both paths end by attaching a new adapter and linking pager
     * swipes to the tabs.
     */
    public void prepareLists() {
        if (UTils.isOnline(this)) {
            rlNoInternet.setVisibility(View.GONE);
            ParseQuery<MuslimNow_wallpaper> wallpaperQuery = ParseQuery.getQuery(MuslimNow_wallpaper.class);
            // The query returns at most 1000 records in one call, and any records past that number
            // are not loaded.
            wallpaperQuery.setLimit(1000);
            wallpaperQuery.findInBackground(new FindCallback<MuslimNow_wallpaper>() {
                @Override
                public void done(List<MuslimNow_wallpaper> list, ParseException e) {
                    if (e == null) {
                        Log.d(TAG, list.size() + "");
                        // Cleared first so a repeated load replaces the items instead of appending
                        // duplicates.
                        wallpaperFragment.wallpaperList.clear();
                        for (int i = 0; i < list.size(); i++) {
                            wallpaperItemLocal item = new wallpaperItemLocal();
                            item.setCreatedAt(list.get(i).getCreatedAt());
                            item.setViewCount(list.get(i).getViewCount());
                            item.setShareCount(list.get(i).getShareCount());
                            item.setLikeCount(list.get(i).getLikeCount());
                            // Only the image URL is kept, which is enough to be serialized into
                            // the JSON cache.
                            item.setImageUrl(list.get(i).getImage().getUrl());
                            item.setDescriptionl(list.get(i).getDescription());
                            item.setObjectId(list.get(i).getObjectId());
                            item.setDownloadCount(list.get(i).getDownloadCount());
                            item.setAuthor(list.get(i).getString("author"));
                            wallpaperFragment.wallpaperList.add(item);
                        }
                        wPagerAdapter = new wallpaperPagerAdapter(fm);
                        pager.setAdapter(wPagerAdapter);
                        pager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
                        // Stored under the same key that getWallpapersList reads, so the next
                        // offline load shows this result.
                        saveListWallpapers(wallpaperFragment.wallpaperList,"wallpapersListAll");

                    } else {
                        e.printStackTrace();
                        // The panel appears only if no pages are showing yet, so a failed refresh
                        // leaves pages loaded earlier in place.
                        if (pager.getAdapter() == null)
                            rlNoInternet.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            wallpaperFragment.wallpaperList.clear();
            // Replaces the shared list with the cached one. If the cache holds "[]", the size
            // check below is 0 and rlNoInternet keeps whatever visibility it already had.
            wallpaperFragment.wallpaperList = getWallpapersList();
            if (getWallpapersList().size()!=0)
                rlNoInternet.setVisibility(View.GONE);
            wPagerAdapter = new wallpaperPagerAdapter(fm);
            pager.setAdapter(wPagerAdapter);
            pager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));

        }


    }


    /**
     * The TypeToken gives Gson the full generic list type so each element is serialized as a
     * wallpaperItemLocal. The resulting JSON array text is stored under key.
     */
    public void saveListWallpapers(List<wallpaperItemLocal> list, String key) {
        Type saveList = new TypeToken<List<wallpaperItemLocal>>() {
        }.getType();
        Gson gson = new Gson();
        JsonArray jsonArray = gson.toJsonTree(list, saveList).getAsJsonArray();
        Log.d("json", jsonArray.toString());
        preferences.setString(jsonArray.toString(), key);
    }


    public List<wallpaperItemLocal> getWallpapersList() {
        Type getList = new TypeToken<List<wallpaperItemLocal>>() {
        }.getType();
        Gson gson = new Gson();
        // The default "[]" makes a missing cache parse to an empty list, not null, so callers can
        // safely call size().
        String predInJson = preferences.getString("wallpapersListAll", "[]");
        Log.d("wallpapersListAll", predInJson);
        return gson.fromJson(predInJson, getList);
    }


    /**
     * Queries the current user's "likes" relation in the background. On success it replaces
     * userWallpaperLike, copying the same fields as prepareLists except author. On error the list
     * keeps its previous contents.
     */
    void getFavoriteWallpaper() {
        ParseRelation<MuslimNow_wallpaper> relation = ParseUser.getCurrentUser().getRelation("likes");
        ParseQuery<MuslimNow_wallpaper> query = relation.getQuery();
        query.findInBackground(new FindCallback<MuslimNow_wallpaper>() {
            @Override
            public void done(List<MuslimNow_wallpaper> list, ParseException e) {
                if (e == null) {
                    userWallpaperLike.clear();
                    for (int i = 0; i < list.size(); i++) {
                        wallpaperItemLocal item = new wallpaperItemLocal();
                        item.setCreatedAt(list.get(i).getCreatedAt());
                        item.setViewCount(list.get(i).getViewCount());
                        item.setShareCount(list.get(i).getShareCount());
                        item.setLikeCount(list.get(i).getLikeCount());
                        item.setImageUrl(list.get(i).getImage().getUrl());
                        item.setDescriptionl(list.get(i).getDescription());
                        item.setObjectId(list.get(i).getObjectId());
                        item.setDownloadCount(list.get(i).getDownloadCount());
                        userWallpaperLike.add(item);
                    }

                }
            }
        });

    }
}
