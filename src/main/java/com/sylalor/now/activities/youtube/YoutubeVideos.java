/*
 * Shows the videos of one playlist, whose "playlist_id" and display "title" come from the
 * launching intent's extras, and lets the user search them and play one. onCreate applies the
 * saved language and installs the crash handler, then the annotation-driven afterViews sets fonts
 * and, when online, calls prepareLists. prepareLists fills YtVideosItem from an asynchronous Parse
 * query, and search later builds a drop-down adapter over that same list. Both a list row and a
 * search hit can lead to the YouTube standalone player, which receives the track's stored url
 * value as its video id.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.activities.Settings_;
import com.sylalor.now.adapters.ArrayAdapter_searchYtVideos;
import com.sylalor.now.adapters.YtVideoRViewAdapter;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.MuslimNow_YTTracks;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_youtube_videos)
public class YoutubeVideos extends Activity
{

    /**
     * One list object is handed to both the RecyclerView adapter and each search adapter, so query
     * results added in prepareLists are what search filters over.
     */
    List<MuslimNow_YTTracks> YtVideosItem = new ArrayList<>();
    YtVideoRViewAdapter ytVideoRViewAdapter;
    public ArrayAdapter_searchYtVideos adapter;
    @ViewById
    ImageView imBack;
    @ViewById
    ImageView imPlayList;
    @ViewById
    TextView txtActivityTitle;
    @ViewById
    ImageView imgSettings;
    @ViewById
    ImageButton imageButton;
    @ViewById
    AutoCompleteTextView editSearchVideos;
    @ViewById
    TextView txtVideoTitle;
    @ViewById
    RecyclerView rViewYtVideos;
    @ViewById
    ImageView imTryAgain;
    @ViewById
    RelativeLayout rlNoInternet;
    MuslimNowParameters parameters;
    MuslimNowApp app;
    String TAG = "YouTubeVideos Screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        parameters = new MuslimNowParameters(this);
        changeLocale(this, getResources().getStringArray(R.array.languages_tag)[parameters.getInt("language", 0)]);
        // Replaces the default uncaught-exception handler for every thread in the process, not
        // only this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        app = (MuslimNowApp) getApplication();
        app.reportScreen("Youtube Videos Screen");
    }

    @AfterViews
    void afterViews()
    {
        // Throws if the activity was started without extras; "title" and "playlist_id" are both
        // required.
        txtVideoTitle.setText(getIntent().getExtras().getString("title"));

        changeLocaleFonts();
        // When offline nothing is loaded here; the user must press imTryAgain, which repeats the
        // connectivity check.
        if(UTils.isOnline(this))
        {
            prepareLists();
        }

        // Every edit detaches the adapter and hides the drop-down, so suggestions appear only
        // after the search button calls searchCall; typing never shows stale matches.
        editSearchVideos.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                editSearchVideos.setAdapter(null);
                editSearchVideos.dismissDropDown();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                editSearchVideos.setAdapter(null);
                editSearchVideos.dismissDropDown();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                editSearchVideos.setAdapter(null);
                editSearchVideos.dismissDropDown();
            }
        });
    }

    @Click
    void imBack()
    {
        super.onBackPressed();
    }

    @Click
    void imgSettings()
    {
        Intent i = new Intent(this, Settings_.class);
        startActivity(i);
    }

    @Click
    void imPlayList()
    {
        super.onBackPressed();
    }

    @Click
    void imageButton()
    {
        searchCall();
    }

    private void searchCall() {
        // Empty input is ignored, so no adapter is built and no drop-down is shown.
        if(editSearchVideos.getText().length()>0)
        {
            search(editSearchVideos.getText().toString());
            editSearchVideos.showDropDown();
        }
    }

    @Click
    void imTryAgain()
    {
        if(UTils.isOnline(this))
        {
            prepareLists();
        }else
        {
            Toast.makeText(this,getResources().getString(R.string.no_internet_connection),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tags containing '-' are split and the first character of the region part is dropped, so
     * "xx-rYY" becomes language "xx", region "YY"; a null or empty tag falls back to the device
     * default.
     */
    public void changeLocale(Activity act, String lang) {

        Resources res = act.getResources();
        Configuration config = res.getConfiguration();
        if (lang == null || lang.length() == 0) {
            config.locale = Locale.getDefault();
        } else {
            // create a locale
            if (lang.indexOf('-') != -1) {

                String[] lang_region = lang.split("-");
                Locale locale = new Locale(lang_region[0],
                        lang_region[1].substring(1));
                config.locale = locale;
            } else {
                Locale locale = new Locale(lang);
                config.locale = locale;
            }

        }

        // load the Locale into the configuration

        res.updateConfiguration(config, null); // second arg null means don't
        // change
    }

    public void changeLocaleFonts()
    {

        Typeface tf;
        // Language index 0 uses the GE SS Two Medium font; every other index uses GOTHICB.
        if(parameters.getInt("language", 0)==0)
        {
            tf = Typeface.createFromAsset(getAssets(),
                    "fonts/GE SS Two Medium.otf");
        }else
        {
            tf = Typeface.createFromAsset(getAssets(),"fonts/GOTHICB.TTF");
        }

        txtActivityTitle.setTypeface(tf);
        txtVideoTitle.setTypeface(tf);
    }

    /**
     * Builds a fresh adapter on each search over the current YtVideosItem and the query text, and
     * a threshold of 1 lets the drop-down open for a single character.
     */
    public void search(String search) {
        adapter = new ArrayAdapter_searchYtVideos(this,R.layout.search_row,YtVideosItem,search);
        editSearchVideos.setThreshold(1);
        editSearchVideos.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id)
            {
                // Clearing the text fires the watcher, which also detaches the adapter; the item
                // is read from adapter.getData() at the clicked position, so position must index
                // the adapter's filtered data.
                editSearchVideos.setText("");

                MuslimNow_YTTracks dataItem=adapter.getData().get(position);

                editSearchVideos.setAdapter(null);
                startActivity(YouTubeStandalonePlayer.createVideoIntent(YoutubeVideos.this,getResources().getString(R.string.DEVELOPER_KEY),dataItem.getUrl()));
            }
        });
        editSearchVideos.setAdapter(adapter);

    }

    public  void prepareLists()
    {
        rlNoInternet.setVisibility(View.GONE);
        rViewYtVideos.setVisibility(View.VISIBLE);
        // The saved language index is passed so the adapter can pick its own presentation for it.
        ytVideoRViewAdapter = new YtVideoRViewAdapter(YoutubeVideos.this,YtVideosItem,parameters.getInt("language", 0));
        rViewYtVideos.setHasFixedSize(true);
        rViewYtVideos.setLayoutManager(new LinearLayoutManager(YoutubeVideos.this));
        rViewYtVideos.setAdapter(ytVideoRViewAdapter);


        rViewYtVideos.addItemDecoration(new UTils.SpacesItemDecoration(10));


        ParseQuery<MuslimNow_YTTracks> query = ParseQuery.getQuery(MuslimNow_YTTracks.class);
        query.whereEqualTo("playlist_id",getIntent().getExtras().getString("playlist_id"));
        query.findInBackground(new FindCallback<MuslimNow_YTTracks>() {
            public void done(List<MuslimNow_YTTracks> objects, ParseException e)
            {
                if (e == null)
                {

                    // The shared list is emptied before results arrive through addVideo, so a
                    // retry does not duplicate rows already shown.
                    YtVideosItem.clear();
                    for (int i=0;i<objects.size();i++)
                    {
                        ytVideoRViewAdapter.addVideo(objects.get(i));
                    }

                }else
                {
                    // A failed query leaves the list as it was and only logs and reports the
                    // exception.
                    e.printStackTrace();
                    app.reportException(e);
                }
            }
        });
    }

}
