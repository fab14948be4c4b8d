/*
 * Shows YouTube playlists and videos in a three-page ViewPager with header tabs, plus a search box
 * that suggests playlists. onCreate applies the saved language, installs a crash handler and
 * reports the screen. afterViews sets fonts, wires the search box and starts loading when online.
 * Loading is a chain: prepareLists calls getListsFromParse, whose success callback calls
 * getVideosFromParse, and only that callback builds the pager adapter, so the pages are created
 * after the static lists held by the fragment classes are filled. The playlist list kept here is
 * also the source for search suggestions.
 */
package com.sylalor.now.activities.youtube;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.activities.Settings_;
import com.sylalor.now.activities.youtube.fragments.Yt_1_RecentlyAdded;
import com.sylalor.now.activities.youtube.fragments.Yt_2_MostPopular;
import com.sylalor.now.activities.youtube.fragments.Yt_3_Lists;
import com.sylalor.now.adapters.ArrayAdapter_searchYtLists;
import com.sylalor.now.adapters.YtPagerAdapter;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.dialogIsOnline;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.MuslimNow_YTPlaylists;
import com.sylalor.now.model.MuslimNow_YTTracks;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@EActivity(R.layout.activity_youtube_lists)
public class YouTubeLists extends FragmentActivity {

    /**
     * Playlists with at least one video, replaced on each successful fetch. It is static, so it
     * outlives the activity and is shared by every instance; search builds its suggestion adapter
     * over this list.
     */
    public static List<MuslimNow_YTPlaylists> YtListsItem = new ArrayList<>();
    public static List<MuslimNow_YTTracks> YtVideosItem = new ArrayList<>();
    /**
     * Created in onCreate. The locale lookup and changeLocaleFonts read the "language" index from
     * it, so they must run after onCreate.
     */
    public static MuslimNowParameters p;
    public static String TAG = "YouTubeLists";
    /**
     * The default handler that was in place before onCreate installed exceptionHandler, kept so
     * onDestroy can put it back.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    private ExceptionHandler exceptionHandler;
    public ArrayAdapter_searchYtLists adapter;
    FragmentManager fm;
    YtPagerAdapter ytPagerAdapter;
    @ViewById(R.id.txtActivityTitle)
    TextView txtActivityTitle;
    @ViewById(R.id.pagerYt)
    ViewPager pagerYtLists;
    @ViewById(R.id.rlNoInternet)
    RelativeLayout rlNoInternet;
    @ViewById(R.id.editSearchLists)
    AutoCompleteTextView editSearchLists;
    @ViewById(R.id.imageButton)
    ImageButton imageButton;
    @ViewById(R.id.imBack)
    ImageView imBack;
    @ViewById(R.id.imgSettings)
    ImageView imgSettings;
    @ViewById(R.id.imTryAgain)
    ImageView imTryAgain;
    @ViewById(R.id.addYoutubeVideos)
    Button addYoutubeVideos;
    MuslimNowApp app;
    // Head bar tabs in page order
    @ViewsById({R.id.txtMostViewed, R.id.txtRecentlyAdded, R.id.txtMostPopular})
    List<TextView> listTxtHeadBar;

    /**
     * Opens the add-videos screen only when a connection is detected; offline it shows a short
     * toast and stays here.
     */
    @Click(R.id.addYoutubeVideos)
    void addYoutubeVideos() {
        if (UTils.isOnline(this)) {
            Intent i = new Intent(this, addYoutubeVideos_.class);
            startActivity(i);
        } else {
            Toast.makeText(this, R.string.noInterntCon, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        p = new MuslimNowParameters(this);
        p.setBoolean(true, TAG);
        fm = getSupportFragmentManager();
        // The stored "language" index (0 when unset) picks an entry of languages_tag. Applying it
        // in onCreate means resources loaded afterwards use that locale.
        changeLocale(this, getResources().getStringArray(R.array.languages_tag)[p.getInt("language", 0)]);

        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        exceptionHandler = new ExceptionHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        app = (MuslimNowApp) getApplication();
        app.reportScreen("Youtube Lists Screen");
    }

    @Override
    protected void onDestroy() {
        // Restores the earlier handler only if ours is still the default; if something has
        // installed its own handler since, that one is left in place.
        if (Thread.getDefaultUncaughtExceptionHandler() == exceptionHandler) {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        }
        exceptionHandler = null;
        previousHandler = null;
        super.onDestroy();
    }

    @AfterViews
    void afterViews() {
        changeLocaleFonts();

        // Offline, nothing is fetched and the dialog below is shown instead; imTryAgain can start
        // the load later.
        if (UTils.isOnline(this)) {
            prepareLists();
        }
        // Every edit removes the suggestion adapter and closes the dropdown, so results of an
        // earlier query never show while typing. Suggestions appear only when the search button
        // sets a new adapter.
        editSearchLists.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                editSearchLists.setAdapter(null);
                editSearchLists.dismissDropDown();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editSearchLists.setAdapter(null);
                editSearchLists.dismissDropDown();
            }

            @Override
            public void afterTextChanged(Editable s) {
                editSearchLists.setAdapter(null);
                editSearchLists.dismissDropDown();
            }
        });
        if (!UTils.isOnline(this)) {
            new dialogIsOnline().ShowDialog(this);
        }
    }

    @Click(R.id.txtMostViewed)
    void txtMostViewed() {
        // Each tab click moves the pager to the page whose index matches that tab's position in
        // listTxtHeadBar.
        pagerYtLists.setCurrentItem(0);
    }

    @Click(R.id.txtRecentlyAdded)
    void txtRecentlyAdded() {
        pagerYtLists.setCurrentItem(1);
    }

    @Click(R.id.txtMostPopular)
    void txtMostPopular() {
        pagerYtLists.setCurrentItem(2);
    }

    @Click(R.id.imBack)
    void imBack() {
        super.onBackPressed();
    }

    @Click(R.id.imgSettings)
    void imgSettings() {
        Intent i = new Intent(this, Settings_.class);
        startActivity(i);
    }

    @Click(R.id.imageButton)
    void imageButton() {
        searchCall();
    }

    private void searchCall() {
        // An empty box does nothing. Otherwise a fresh adapter is built and the dropdown is opened
        // at once instead of waiting for typing.
        if (editSearchLists.getText().length() > 0) {
            search(editSearchLists.getText().toString());
            editSearchLists.showDropDown();
        }
    }

    @Click(R.id.imTryAgain)
    void imTryAgain() {
        // Retries the whole load chain; prepareLists also hides the no-internet layout.
        if (UTils.isOnline(this)) {
            prepareLists();
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    public void getListsFromParse() {
        if (UTils.isOnline(this)) {
            ParseQuery<MuslimNow_YTPlaylists> query = ParseQuery.getQuery(MuslimNow_YTPlaylists.class);
            // Only playlists with a positive videosCount are kept, so empty playlists never reach
            // the list page or the search.
            query.whereGreaterThan("videosCount", 0);
            query.findInBackground(new FindCallback<MuslimNow_YTPlaylists>() {
                @Override
                public void done(List<MuslimNow_YTPlaylists> objects, ParseException e) {
                    // On success both this class's list and the fragment's list are emptied and
                    // refilled with the same objects, then tracks are fetched. On failure the
                    // lists keep their previous contents, and neither the track fetch nor the
                    // pager setup happens.
                    if (e == null) {
                        YtListsItem.clear();
                        Yt_3_Lists.YtListsItem.clear();
                        YtListsItem.addAll(objects);
                        Yt_3_Lists.YtListsItem.addAll(objects);
                        getVideosFromParse();
                    } else {
                        e.printStackTrace();
                        app.reportException(e);
                    }
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
        }
    }


    public void getVideosFromParse() {
        if (UTils.isOnline(this)) {
            ParseQuery<MuslimNow_YTTracks> query = ParseQuery.getQuery(MuslimNow_YTTracks.class);
            // At most 600 tracks are fetched in one query.
            query.setLimit(600);

            query.findInBackground(new FindCallback<MuslimNow_YTTracks>() {
                @Override
                public void done(List<MuslimNow_YTTracks> objects, ParseException e) {
                    if (e == null) {
                        YtVideosItem.clear();
                        Yt_2_MostPopular.YtVideosItem.clear();
                        Yt_1_RecentlyAdded.YtVideosItem.clear();
                        // The same track objects back both video pages. A new pager adapter is
                        // created after they are filled, so the pages are rebuilt with the new
                        // data.
                        Yt_2_MostPopular.YtVideosItem.addAll(objects);
                        Yt_1_RecentlyAdded.YtVideosItem.addAll(objects);
                        ytPagerAdapter = new YtPagerAdapter(fm);
                        pagerYtLists.setAdapter(ytPagerAdapter);
                    } else {
                        e.printStackTrace();
                        app.reportException(e);
                    }
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Builds a Locale from a language tag and applies it to the activity's resources.
     */
    public void changeLocale(Activity activity, String locale) {
        Resources res = activity.getResources();
        Configuration conf = res.getConfiguration();
        // A null or empty tag falls back to the device default. A tag with a hyphen is split and
        // the first character of its second part is dropped: "pt-rBR" gives language "pt" and
        // country "BR". Any other tag is used as a bare language.
        if (locale == null || locale.length() == 0) {
            conf.locale = Locale.getDefault();
        } else if (locale.indexOf('-') != -1) {
            String[] parts = locale.split("-");
            conf.locale = new Locale(parts[0], parts[1].substring(1));
        } else {
            conf.locale = new Locale(locale);
        }
        res.updateConfiguration(conf, null);
    }

    public void changeLocaleFonts() {
        Typeface normal;
        // Language index 0 uses one bundled font and every other index the other. The title and
        // all three tabs get it, so listTxtHeadBar must hold three views.
        if (p.getInt("language", 0) == 0) {
            normal = Typeface.createFromAsset(
                    getAssets(), "fonts/GE SS Two Medium.otf");
        } else {
            normal = Typeface.createFromAsset(
                    getAssets(), "fonts/GOTHICB.TTF");
        }
        txtActivityTitle.setTypeface(normal);
        listTxtHeadBar.get(0).setTypeface(normal);
        listTxtHeadBar.get(1).setTypeface(normal);
        listTxtHeadBar.get(2).setTypeface(normal);
    }

    public void search(final String searchString) {
        // The adapter gets the whole playlist list and the query text. It is stored in a field so
        // the click handler can still read its data after the view's adapter is removed.
        adapter = new ArrayAdapter_searchYtLists(this, R.layout.search_row, YtListsItem, searchString);
        editSearchLists.setThreshold(1);
        editSearchLists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the text fires the TextWatcher, which detaches the adapter. The
                // selected playlist is still read from the adapter field, so the position stays
                // valid.
                editSearchLists.setText("");
                // open the selected playlist
                MuslimNow_YTPlaylists yTPlaylists = adapter.getData().get(position);
                editSearchLists.setAdapter(null);
                Intent intent = new Intent(YouTubeLists.this, YoutubeVideos_.class);
                // The next screen receives the playlist's object id and title.
                intent.putExtra("playlist_id", yTPlaylists.getObjectId());
                intent.putExtra("title", yTPlaylists.getTitle());
                startActivity(intent);
            }
        });
        editSearchLists.setAdapter(adapter);
    }

    public void prepareLists() {
        rlNoInternet.setVisibility(View.GONE);
        pagerYtLists.setVisibility(View.VISIBLE);
        getListsFromParse();
        // The first tab is highlighted here because no page-selected event fires for the initial
        // page.
        listTxtHeadBar.get(0).setTextColor(getResources().getColor(R.color.Purple));

        pagerYtLists.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.d("page", Integer.toString(position));
                // Only the tab matching the selected page is purple; the other two are brown.
                for (int i = 0; i < 3; i++) {
                    if (i == position) {
                        listTxtHeadBar.get(i).setTextColor(getResources().getColor(R.color.Purple));
                    } else {
                        listTxtHeadBar.get(i).setTextColor(getResources().getColor(R.color.brown));
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
