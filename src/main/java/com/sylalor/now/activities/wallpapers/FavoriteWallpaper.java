/*
 * Activity that shows wallpaper category tabs synced with a ViewPager, plus static helpers that
 * store and load wallpaper lists as JSON. Gson turns the lists into JSON array text, which is kept
 * in MuslimNowParameters. The parameters field is static and is set only in onCreate, so the
 * static helpers work only after an instance has been created. Selecting a tab moves the pager,
 * and swiping the pager selects the matching tab, so both views stay in step.
 */
package com.sylalor.now.activities.wallpapers;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.wallpaperItemLocal;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_favorite_wallpaper)
public class FavoriteWallpaper extends AppCompatActivity {

    @ViewById
    TextView txtActivityTitle;

    @ViewById
    ImageView imBack;
    @ViewById
    TabLayout tabs;
    @ViewById
    ViewPager pager;

    /**
     * Static so the static helpers can reach it; it stays null until an instance of this activity
     * runs onCreate.
     */
    static MuslimNowParameters parameters;
    public static List<wallpaperItemLocal> favWallapapers = new ArrayList<>();
    String[] wallpaperCatagory;

    /**
     * Serializes favList with the generic list type into a JSON array and passes its text and
     * favWalls to setString in that order.
     */
    public static void saveFavoriteListWallpapers(List<wallpaperItemLocal> favList, String favWalls) {
        // The anonymous TypeToken subclass keeps the element type, which erasure would otherwise
        // hide from Gson.
        Type type = new TypeToken<List<wallpaperItemLocal>>() {}.getType();
        Gson gson = new Gson();
        JsonElement element = gson.toJsonTree(favList, type);
        JsonArray jsonArray = element.getAsJsonArray();
        Log.d("json", jsonArray.toString());
        parameters.setString(jsonArray.toString(), favWalls);
    }

    public static List<wallpaperItemLocal> getFavoriteWallpapersList() {
        Type type = new TypeToken<List<wallpaperItemLocal>>() {
        }.getType();
        Gson gson = new Gson();
        // The default "[]" makes an unsaved key parse to an empty list instead of null.
        String json = parameters.getString("favWallpapersListAll", "[]");
        Log.d("favWallpapersListAll", json);
        return gson.fromJson(json, type);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // afterView and changeFont read this field, so it has to be set before the views are
        // injected.
        parameters = new MuslimNowParameters(this);
    }

    @Click
    void imBack() {
        super.onBackPressed();
    }

    @AfterViews
    void afterView() {
        changeFont();
        // One tab per entry of the gallery_tabs array, in array order, each with a TextView in the
        // language's font, colored brown.
        wallpaperCatagory = this.getResources().getStringArray(R.array.gallery_tabs);
        for (int i = 0; i < wallpaperCatagory.length; i++) {
            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setText(wallpaperCatagory[i]);
            textView.setTypeface(UTils.changeLocaleFonts(this, parameters.getInt("language", 0)));
            textView.setTextColor(getResources().getColor(R.color.brown));
            tabs.addTab(tabs.newTab().setCustomView(textView));
        }
        // The TextView casts below hold because every tab was given a TextView custom view in the
        // loop above.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                Log.d("selected_tab", tab.getPosition() + "");
                // Tab positions map one-to-one onto pager pages.
                pager.setCurrentItem(tab.getPosition());

                TextView textView = (TextView) tab.getCustomView();
                textView.setTextColor(getResources().getColor(R.color.move11));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                Log.d("selected_tab", " + " + tab.getPosition());
                TextView textView = (TextView) tab.getCustomView();
                textView.setTextColor(getResources().getColor(R.color.brown));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTextColor(getResources().getColor(R.color.move11));
            }
        });
        myGalleryAdapter mGalleryAdapter = new myGalleryAdapter(getSupportFragmentManager());
        pager.setAdapter(mGalleryAdapter);

        // A swipe selects the matching tab, which fires onTabSelected and recolors it.
        pager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        // The tabs were added before the listener existed, so this call fires it (selected or
        // reselected both set move11) to highlight the first tab.
        tabs.getTabAt(0).select();
    }

    void changeFont() {
        txtActivityTitle.setTypeface(UTils.changeLocaleFonts(this, parameters.getInt("language", 0)));
    }

    @Override
    public void onStop() {
        super.onStop();

    }


    /**
     * Same Gson pattern as the favorites loader, but reads the "wallpapersListAll" key; an unsaved
     * key yields an empty list.
     */
    public List<wallpaperItemLocal> getWallpapersList() {
        Type type = new TypeToken<List<wallpaperItemLocal>>() {
        }.getType();
        Gson gson = new Gson();
        String json = parameters.getString("wallpapersListAll", "[]");
        Log.d("wallpapersListAll", json);
        return gson.fromJson(json, type);
    }
}
