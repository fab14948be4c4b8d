/*
 * Plays one YouTube video with like, share and related-video sections. onCreate copies the video
 * id and counts from the intent and posts the id to a video-data endpoint, whose JSON reply
 * supplies the description, thumbnail and keywords. From that reply the page queries Parse for
 * related tracks by the first keywords, shows the description, and writes the fetched data back to
 * the matching track. afterViews starts the player and sets up the related list, whose adapter the
 * reply handler later fills. Like and share clicks increment counters on the stored track.
 */
package com.sylalor.now.activities.youtube;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.activities.Settings_;
import com.sylalor.now.adapters.YtVideoRelatedAdapter;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.MuslimNow_YTTracks;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_youtube_video_page)
public class YoutubeVideoPage extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    @ViewById(R.id.rlShare)
    RelativeLayout rlShare;
    @ViewById(R.id.rlLike)
    RelativeLayout rlLike;
    @ViewById(R.id.imBack)
    ImageView imBack;
    @ViewById(R.id.imgSettings)
    ImageView imgSettings;
    @ViewById(R.id.ytPlayer)
    YouTubePlayerView ytPlayer;

    @ViewById(R.id.txtViewCount)
    TextView txtViewCount;
    @ViewById(R.id.rViewRelated)
    RecyclerView rViewRelated;
    @ViewById(R.id.txtLikeCount)
    TextView txtLikeCount;
    @ViewById(R.id.txtDesc)
    TextView txtDesc;
    @ViewById(R.id.rlProgress)
    RelativeLayout rlProgress;
    @ViewById(R.id.rlContent)
    RelativeLayout rlContent;


    @Extra("videoId")
    String videoId;
    @Extra("likes")
    long likes;
    @Extra("views")
    long views;


    public static MuslimNowParameters p;
    YtVideoRelatedAdapter ytVideoRelatedAdapter;

    List<MuslimNow_YTTracks> ytRelatedList = new ArrayList<>();
    String TAG = "YouTube Video Page";
    /**
     * Endpoint for video data; a system property, when set, replaces the default.
     */
    String videoDataUrl = System.getProperty("muslimnow.videodata.url", "https://videodata.example/getVideoData.php");
    /**
     * Request code passed to the recoverable-error dialog in onInitializationFailure.
     */
    int RECOVERY_DIALOG_REQUEST = 1;
    MuslimNowApp app;
    /**
     * One queue per process, created lazily on the application context so it holds no activity and
     * is reused by later pages.
     */
    private static RequestQueue sharedRequestQueue;


    @Click(R.id.rlLike)
    void rlLike() {
        // Like and share only change the server counters; the counts shown on screen are not
        // refreshed.
        incrementCount(videoId, 0);
    }

    @Click(R.id.rlShare)
    void rlShare() {
        incrementCount(videoId, 1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        p = new MuslimNowParameters(this);
        // Replaces the process-wide default handler with one built on this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        app = (MuslimNowApp) getApplication();
        app.reportScreen(TAG);
        UTils.changeLocale(this, getResources().getStringArray(R.array.languages_tag)[p.getInt("language", 0)]);
        // Copies videoId and both counts from the intent before getVideoData, which sends videoId
        // in its request. getExtras() is used directly, so the intent must carry extras.
        videoId = getIntent().getExtras().getString("videoId");
        likes = getIntent().getExtras().getLong("likes");
        views = getIntent().getExtras().getLong("views");
        // The reply handler uses txtDesc and the related adapter, which afterViews sets up, so it
        // relies on the response being delivered after the views are bound.
        getVideoData();

    }

    @AfterViews
    void afterViews() {
        // Initialisation is asynchronous; the result arrives in onInitializationSuccess or
        // onInitializationFailure.
        ytPlayer.initialize(getString(R.string.DEVELOPER_KEY), this);
        // Counts are shortened before display; for example, 12,345 becomes "12k".
        txtLikeCount.setText(setNumberInK(likes));
        txtViewCount.setText(setNumberInK(views));

        // The adapter starts over the empty ytRelatedList, and getRelated appends to it as its
        // queries return.
        ytVideoRelatedAdapter = new YtVideoRelatedAdapter(this, ytRelatedList);
        rViewRelated.setLayoutManager(new LinearLayoutManager(this));
        rViewRelated.setAdapter(ytVideoRelatedAdapter);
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

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean restored) {
        // Lets the player control orientation and system UI, and go fullscreen in landscape.
        youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
        youTubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
        youTubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);

        /** Start buffering **/
        if (videoId != null) {
            // A fresh start loads the video. A restored player already has it, so playback just
            // resumes. With no videoId nothing is loaded.
            if (!restored) {
                youTubePlayer.loadVideo(videoId);
            } else {
                youTubePlayer.play();
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable errors get the library's dialog; any other failure gets only a long toast.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            // Unknown Error
            Toast.makeText(this, R.string.errrrrror,
                    Toast.LENGTH_LONG).show();
        }
    }

    public void getVideoData() {
        // Posts the form field id=videoId. The reply must be a JSON object with "description",
        // "thumbnail"."url" and a "keywords" array.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, videoDataUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("res", response);
                // A missing key or a malformed body throws JSONException, which is reported. The
                // page then stays on the progress view because updateContentUI is never reached.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String vidDesc = jsonObject.getString("description");
                    Log.d("vid-Description", vidDesc);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("thumbnail");
                    String thumbnailUrl = jsonObject1.getString("url");
                    Log.d("vid-THUMBNAIL", thumbnailUrl);
                    List<String> keywords = new ArrayList<String>();
                    JSONArray jsonArray = jsonObject.getJSONArray("keywords");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        keywords.add(jsonArray.get(i).toString());
                        Log.d("vid-KEYWORD", keywords.get(i));
                    }
                    getRelated(keywords);
                    updateContentUI(vidDesc);
                    saveVideoData(keywords, thumbnailUrl, vidDesc);
                } catch (JSONException e) {
                    e.printStackTrace();
                    app.reportException(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                app.reportException(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("id", videoId);
                return params;
            }
        };
        // Created on the first request and kept in the static field for later requests.
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        RequestQueue requestQueue = sharedRequestQueue;
        requestQueue.add(stringRequest);
    }

    public void saveVideoData(final List<String> keywords, final String thumbnail, final String description) {
        ParseQuery<MuslimNow_YTTracks> query = ParseQuery.getQuery(MuslimNow_YTTracks.class);
        // Finds the first track whose "url" equals the video id. A missing match arrives as an
        // exception and is reported, and nothing is written.
        query.whereEqualTo("url", videoId);
        query.getFirstInBackground(new GetCallback<MuslimNow_YTTracks>() {
            @Override
            public void done(MuslimNow_YTTracks object, ParseException e) {
                if (e == null) {
                    // Overwrites the track's description, keywords and thumbnail with the values
                    // just fetched, then saves them in the background.
                    object.setDesc(description);
                    object.setKeywords(keywords);
                    object.setThumbanil(thumbnail);

                    object.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                Log.d("saveDATA", "done");
                            } else {
                                e.printStackTrace();
                                app.reportException(e);
                            }
                        }
                    });
                } else {
                    e.printStackTrace();
                    app.reportException(e);
                }
            }
        });
    }

    public void getRelated(List<String> arrKeys) {
        // With no keywords, no query runs. Otherwise each of the first three keywords (fewer if
        // the list is shorter) gets its own query for at most five tracks whose keywords contain
        // it, so up to 15 results in all. Each result list is appended as its callback arrives, in
        // no fixed order.
        if (arrKeys.size() >= 1) {
            int listSize;
            if (arrKeys.size() < 3) {
                listSize = arrKeys.size();
            } else {
                listSize = 3;
            }
            for (int i = 0; i < listSize; i++) {
                ParseQuery<MuslimNow_YTTracks> query = ParseQuery.getQuery(MuslimNow_YTTracks.class);
                query.whereContains("keywords", arrKeys.get(i));
                query.setLimit(5);
                query.findInBackground(new FindCallback<MuslimNow_YTTracks>() {
                    @Override
                    public void done(List<MuslimNow_YTTracks> objects, ParseException e) {
                        if (e == null) {
                            ytVideoRelatedAdapter.addVideos(objects);
                        } else {
                            e.printStackTrace();
                            app.reportException(e);
                        }
                    }
                });
            }
        }
    }

    public void updateContentUI(String desc) {
        txtDesc.setText(desc);
        // Swaps the progress layout for the content once the description is known.
        rlProgress.setVisibility(View.GONE);
        rlContent.setVisibility(View.VISIBLE);
    }

    /**
     * Integer division truncates. Above 999,999, whole millions get "kk": 1,500,000 gives "1kk".
     * Above 999, whole thousands get "k": 999,999 gives "999k". Smaller values are printed as they
     * are.
     */
    private String setNumberInK(Long count) {
        if (count > 999999) {
            return (count / 1000000) + "kk";
        }
        if (count > 999) {
            return (count / 1000) + "k";
        }
        return Long.toString(count);
    }

    public void incrementCount(String objectId, final int check) {
        // The track is matched by its "url" field, the video id, as in saveVideoData.
        ParseQuery<MuslimNow_YTTracks> query = ParseQuery.getQuery("MuslimNow_YTTracks");
        query.whereEqualTo("url", objectId);
        query.getFirstInBackground(new GetCallback<MuslimNow_YTTracks>() {
            @Override
            public void done(MuslimNow_YTTracks object, ParseException e) {
                if (e == null) {
                    // check 0 increments likeCount and check 1 increments shareCount. Any other
                    // value increments nothing, but the track is still saved.
                    switch (check) {
                        case 0:

                            object.increment("likeCount");
                            break;
                        case 1:

                            object.increment("shareCount");
                            break;
                    }
                    // Saved without a callback, so a failed save is not reported.
                    object.saveInBackground();
                    Log.d("increment", "increeeeeeeeeeee");
                } else {
                    e.printStackTrace();
                    app.reportException(e);
                }
            }
        });
    }
}
