/*
 * Lets a signed-in user add one YouTube video to the Parse "tracks" data, either by typing a link
 * or by sharing text into this activity. acceptUrl pulls a video id from the link and passes it to
 * getVideosData, which POSTs the id to a metadata endpoint through a Volley queue. The JSON reply
 * fills the title, description, thumbnail and keyword fields, and showVideoDetail then reveals the
 * detail panel. addVideo_btn saves those fields as a MuslimNow_YTTracks owned by the current user.
 * The fields are shared between these steps, so a save before a successful fetch stores their
 * initial empty values.
 */
package com.sylalor.now.activities.youtube;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.sylalor.now.R;
import com.sylalor.now.activities.Settings_;
import com.sylalor.now.activities.loginPage_;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.MuslimNow_YTTracks;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_youtube_videos)
public class addYoutubeVideos extends Activity {

    /**
     * idVideo and urlVideo both hold the bare video id, not a full link; the playlist screen hands
     * the stored url straight to the player as a video id.
     */
    String idVideo = "";
    String title = "";
    String urlVideo = "";
    String descriptionTxt = "";
    String urlThumbnail = "";
    String keyworks="";
    /**
     * Created empty in afterviews and replaced on each successful fetch, so it is never null when
     * addVideo_btn runs after the views are set.
     */
    List<String> list_keywords;
    @ViewById
    ImageView imBack;
    @ViewById
    ImageView imSetting;
    @ViewById
    TextView txtActivityTitle;
    @ViewById
    EditText linkVideo;
    @ViewById
    ImageView acceptUrl;
    @ViewById
    TextView titleVideo;
    @ViewById
    RelativeLayout rlVideoDetail;
    @ViewById
    ImageView thumbnail;
    @ViewById
    TextView description;
    @ViewById
    Button addVideo_btn;
    MuslimNowParameters parameters;
    /**
     * Created lazily on the first fetch and stopped in onDestroy so pending responses are not
     * delivered to a finished activity.
     */
    RequestQueue requestQueue;


    @Click
    void acceptUrl()
    {
        // Only the listed hosts are accepted; anything else, or an invalid URL, shows a toast and
        // clears the field.
        String url = linkVideo.getText().toString().trim();

        Uri uri = Uri.parse(url);
        if(URLUtil.isValidUrl(url))
        {
            Log.d("host",uri.getHost());
            if (uri.getHost().equals("www.youtube.com") ||  uri.getHost().equals("m.youtube.com") || uri.getHost().equals("youtu.be"))
            {

                int lenghtUrl=url.length();
                String id = uri.getQueryParameter("v");
                if (id == null) id = uri.getLastPathSegment();
                if (id == null) id = url.substring(lenghtUrl - 11);
                idVideo = id;
                urlVideo = id;
                getVideosData(id);

            }else
            {

                Toast.makeText(this,R.string.enterYoutubeUrl,Toast.LENGTH_SHORT).show();
                linkVideo.setText("");
            }
        }else
        {
            Toast.makeText(this,R.string.enterYoutubeUrl,Toast.LENGTH_SHORT).show();
            linkVideo.setText("");
        }
    }

    @Click
    void imBack() {
        super.onBackPressed();
    }

    @Click
    void imSetting() {

        startActivity(new Intent(this, Settings_.class));
    }


    @Click
    void addVideo_btn() {
        if(ParseUser.getCurrentUser()!=null)
        {
            MuslimNow_YTTracks track = new MuslimNow_YTTracks();

            track.setThumbanil(urlThumbnail);
            track.setDesc(descriptionTxt);
            track.setTitle(title);
            track.setKeywords(list_keywords);
            track.setUrl(urlVideo);
            track.put("author",ParseUser.getCurrentUser().getObjectId());
            // Captured before the asynchronous save so the callback credits the user who started
            // it.
            final String authorId = ParseUser.getCurrentUser().getObjectId();
            // The button is disabled while saving to block duplicate saves; it stays disabled
            // after success and is re-enabled only on failure.
            addVideo_btn.setEnabled(false);
            track.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e)
                {
                    if(e==null)
                    {
                        Toast.makeText(addYoutubeVideos.this,"saved",Toast.LENGTH_SHORT).show();
                        // Credits the author through UTils.savePoint with the "add_video" key and
                        // 1000.
                        UTils.savePoint(authorId,"add_video",1000,true);
                    }else
                    {
                        e.printStackTrace();
                        Toast.makeText(addYoutubeVideos.this,"not saved",Toast.LENGTH_SHORT).show();
                        addVideo_btn.setEnabled(true);
                    }
                }
            });
        }else
        {
            Toast.makeText(this,R.string.loginMessage,Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parameters = new MuslimNowParameters(this);
        // The "language" preference index picks the locale tag from the languages_tag array before
        // the views are set up.
        changeLocale(this, getResources().getStringArray(R.array.languages_tag)[parameters.getInt("language", 0)]);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }


    @AfterViews
    void afterviews() {
        list_keywords = new ArrayList<>();
        changeLocaleFonts();
        Intent intent = getIntent();

        String action = intent.getAction();
        String type = intent.getType();
        Intent receivedData = getIntent();
        if (receivedData != null)
        {
            // Shared text is only copied into the link field; the user still has to tap acceptUrl
            // to fetch the video.
            getUrlFromIntent(receivedData);
        }

        // Without a signed-in user a dialog offers the login screen; choosing no just closes it
        // and leaves the form usable, and addVideo_btn repeats the check.
        if(ParseUser.getCurrentUser()==null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.loginMessage);
            builder.setPositiveButton(R.string.login_title, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    startActivity(new Intent(addYoutubeVideos.this,loginPage_.class));
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
        }
    }

   public void getUrlFromIntent(Intent reciviedIntent)
    {
        String action = reciviedIntent.getAction();


        // Only ACTION_SEND intents are read; a normal launch leaves the field empty.
        if (action != null && action.equals(Intent.ACTION_SEND)) {

            Log.d("receivedData",reciviedIntent.getStringExtra(Intent.EXTRA_TEXT));
            linkVideo.setText(reciviedIntent.getStringExtra(Intent.EXTRA_TEXT));

        }
    }

    public void changeLocale(Activity act, String lang) {

        Resources res = act.getResources();
        Configuration config = res.getConfiguration();
        if (lang == null || lang.length() == 0) {
            config.locale = Locale.getDefault();
        } else {
            // create a locale
            if (lang.indexOf('-') != -1) {

                // Same tag rule as the playlist screen: "xx-rYY" becomes language "xx", region
                // "YY" because the region's first character is skipped.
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
        if(parameters.getInt("language",0)==0)
        {
            tf  = Typeface.createFromAsset(getAssets(),
                    "fonts/GE SS Two Medium.otf");
        }else
        {
            tf  = Typeface.createFromAsset(getAssets(),"fonts/GOTHICB.TTF");
        }

        txtActivityTitle.setTypeface(tf);
        titleVideo.setTypeface(tf);
        description.setTypeface(tf);
        addVideo_btn.setTypeface(tf);
    }


    void getVideosData(final String id)
    {
        // The endpoint comes from the "muslimnow.videodata.url" system property, with a built-in
        // default when it is unset.
        StringRequest refreshToken = new StringRequest(Request.Method.POST, System.getProperty("muslimnow.videodata.url", "http://api.example/getVideoData.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    Log.d("youtubeResponse", response);
                    JSONObject object = new JSONObject(response);
                    // Expects "thumbnail.url", "title", "description" and a "keywords" array; a
                    // missing key raises JSONException, which shows the failure toast and leaves
                    // the panel hidden.
                    JSONObject jsThumnails = object.getJSONObject("thumbnail");
                    urlThumbnail = jsThumnails.getString("url");
                    title = object.getString("title");
                    descriptionTxt = object.getString("description");
                    keyworks= object.getString("keywords");

                    JSONArray keyWorks = object.getJSONArray("keywords");
                    // A new list replaces the old one, so keywords from an earlier fetch are not
                    // mixed in.
                    list_keywords = new ArrayList<>();

                    for (int i=0;i<keyWorks.length();i++)
                    {
                        list_keywords.add(keyWorks.getString(i));
                    }

                    showVideoDetail();

                } catch (JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(addYoutubeVideos.this, getResources().getString(R.string.failedDownloading), Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("response", "errorrr");

                UTils.volleyErrorCheck("Tag", error, addYoutubeVideos.this, "TAG - getHome");
                Toast.makeText(addYoutubeVideos.this, getResources().getString(R.string.failedDownloading), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                // The id is sent as a form parameter of the POST body.
                params.put("id",id);

                return params;
            };

        };

        // A 60-second timeout with zero retries means one slow or failed attempt goes straight to
        // the error listener.
        refreshToken.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off so every lookup asks the server again.
        refreshToken.setShouldCache(false);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(refreshToken);

    }


    void showVideoDetail()
    {
        // The link field is cleared and the save button re-enabled so the next video can be
        // entered after a previous save.
        linkVideo.setText("");
        rlVideoDetail.setVisibility(View.VISIBLE);
        addVideo_btn.setEnabled(true);
        titleVideo.setText(title);
        Glide.with(this).load(urlThumbnail).into(thumbnail);
        description.setText(descriptionTxt);
    }
}
