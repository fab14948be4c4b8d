/*
 * Displays one wallpaper handed over through the static wallpaperItem and lets the user view it
 * full screen, set it as the device wallpaper, like, share, download or report it. afterViews
 * drives setup: it derives the local file name from the image URL, loads the bitmap with Glide,
 * fetches the matching Parse record asynchronously and marks the like icon from the shared liked
 * list. Counters on the Parse record (viewcount, like, share, download, report) change through
 * increimantItem and minuseItem, while wallpaperItem and the labels are updated locally. Share and
 * download both save through DownloadImage and saveImage to a fixed external folder, and share
 * re-enters itself once the file exists. Each successful download is appended to a JSON list kept
 * in preferences.
 */
package com.sylalor.now.activities.wallpapers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.MuslimNow_wallpaper;
import com.sylalor.now.model.wallpaperItemLocal;
import com.parse.DeleteCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.stfalcon.frescoimageviewer.ImageViewer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
@EActivity(R.layout.activity_wallpaper)
public class activityWallpaper extends Activity {


    /**
     * Filled by the Glide callback once the image has decoded; it stays null until then, and the
     * set-as-wallpaper click does nothing while it is null.
     */
    Bitmap bitmapOfImage;
    MuslimNowParameters preferences;
    @ViewById
    ImageView imWallpaper, imSettings, imBack, imDownloadWallpaper, imShare, imLike;
    @ViewById
    RelativeLayout rlMyGallery, rlProgress;
    @ViewById
    TextView txtActivityTitle, txtDownloadCount, txtLikeCount, txtShareCount;
    @ViewById
    RoundTextView txtAsWallpaper, txtReportWallpaper;
    /**
     * Static hand-off of the selected wallpaper; it must be assigned before this activity starts,
     * because afterViews dereferences it at once, and its counters are updated in place as the
     * user acts here.
     */
    public static wallpaperItemLocal wallpaperItem;
    /**
     * Starts as a bare object that afterViews gives only an objectId, so increments can be sent
     * before the fetch returns; the query callback then swaps in the fully loaded server object.
     */
    MuslimNow_wallpaper muslimNow_wallpaper1 = new MuslimNow_wallpaper();
    List<wallpaperItemLocal> wallpaperLikedByUser = new ArrayList<>();
    /**
     * Rebuilt from imageName on each share or download click, so both actions look for the same
     * file in the external storage folder.
     */
    String pathFile;
    boolean isImageDownloaded = false;
    /**
     * Last path segment of the image URL; it names the saved PNG and is how share and download
     * detect an earlier download.
     */
    String imageName = "";
    /**
     * Matched in onRequestPermissionsResult to resume the download after the permission prompt.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    /**
     * Set when a share click had to download first, so DownloadImage's completion calls imShare
     * again to send the saved file.
     */
    boolean ifShare = false;
    boolean isLikeBefore = false;

    @Click
    void rlMyGallery() {
        startActivity(new Intent(this, FavoriteWallpaper_.class));
    }
    @Click
    void txtReportWallpaper() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.report_message);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The author field is only present once the fetch in afterViews has replaced the
                // bare object, so a report is ignored before that and when offline.
                if (UTils.isOnline(activityWallpaper.this) && muslimNow_wallpaper1 != null && muslimNow_wallpaper1.getString("author") != null) {

                    // Computed from the locally held count before the increment is sent; for
                    // example a fetched count of 4 becomes 5 here, meets the threshold, and the
                    // record is deleted right after the increment save is queued.
                    int report = muslimNow_wallpaper1.getInt("report") + 1;
                    increimantItem(muslimNow_wallpaper1, "report");
                    if (report >= 5) {
                        removeWallpaper(muslimNow_wallpaper1);
                    }
                    // The list screen opens after any accepted report, whether or not the record
                    // was deleted.
                    startActivity(new Intent(activityWallpaper.this, wallpaper_.class));
                    preferences.setBoolean(true, "addWallpaper");
                }
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });
        // Create the AlertDialog object and show it
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Deletes the server record in the background; the callback ignores any error, so a failed
     * delete shows nothing.
     */
    void removeWallpaper(MuslimNow_wallpaper imWallpaper) {
        imWallpaper.deleteInBackground(new DeleteCallback() {
            @Override
            public void done(ParseException e) {

            }
        });
    }

    @Click
    void imBack() {
        super.onBackPressed();
    }

    @Click
    void imLike() {
        // Only a logged-in user can like; a match by image URL in the shared liked list means the
        // item is currently liked, so the click removes the like, otherwise it adds one.
        ParseUser parseUser = ParseUser.getCurrentUser();
        if (parseUser != null) {
            ParseRelation parseRelation = parseUser.getRelation("likes");
            List< wallpaperItemLocal> wallpaperItemsUpdated= wallpaper.userWallpaperLike;
            boolean delete = false;
            for (int i = 0; i < wallpaper.userWallpaperLike.size(); i++) {
                if (wallpaper.userWallpaperLike.get(i).getImageUrl().equals(wallpaperItem.getImageUrl())) {
                    delete = true;
                    wallpaper.userWallpaperLike.remove(i);
                    break;
                }
            }
            if (!delete) {
                wallpaper.userWallpaperLike.add(wallpaperItem);
                // Adds the record to the user's "likes" relation; the change is only sent when
                // saveInBackground runs at the end of the method.
                parseRelation.add(muslimNow_wallpaper1);
                imLike.setImageResource(R.drawable.im_like_2);
                increimantItem(muslimNow_wallpaper1, "like");
                // The displayed count changes at once; the server counter changes only when
                // increimantItem finds the device online.
                wallpaperItem.setLikeCount(wallpaperItem.getLikeCount() + 1);
                txtLikeCount.setText(changeNumToKilo(wallpaperItem.getLikeCount()));
            } else {
                parseRelation.remove(muslimNow_wallpaper1);
                wallpaper.userWallpaperLike.remove(wallpaperItem);
                imLike.setImageResource(R.drawable.yt_like);
                minuseItem(muslimNow_wallpaper1, "like");
                wallpaperItem.setLikeCount(wallpaperItem.getLikeCount() - 1);
                txtLikeCount.setText(changeNumToKilo(wallpaperItem.getLikeCount()));
            }

            // Persists the relation change on the user object in the background.
            parseUser.saveInBackground();
        }

    }


    @Click
    void imShare() {
        // For imageName "abc.jpg" this gives <external storage>/MuslimNow Wallpaper/abc.jpg, the
        // same path saveImage writes to.
        pathFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MuslimNow Wallpaper/" + imageName;
        File mediaStorageDir = new File(pathFile);
        // Sharing needs a logged-in user; otherwise only a toast is shown.
        if (ParseUser.getCurrentUser() != null) {
            if (mediaStorageDir.exists()) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(mediaStorageDir));
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent,
                        getResources().getText(R.string.action_share)));
                // The share count rises when the chooser opens, not when a target app completes a
                // send.
                wallpaperItem.setShareCount(wallpaperItem.getShareCount() + 1);
                txtShareCount.setText(changeNumToKilo(wallpaperItem.getShareCount()));
                if (muslimNow_wallpaper1 != null)
                    increimantItem(muslimNow_wallpaper1, "share");
            } else {
                if (UTils.isOnline(activityWallpaper.this)) {
                    rlProgress.setVisibility(View.VISIBLE);
                    ifShare=true;
                    // onPostExecute saves the file and, because ifShare is set, calls imShare
                    // again, which then takes the existing-file branch.
                    new DownloadImage().execute(wallpaperItem.getImageUrl());
                } else {
                    Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, R.string.loginMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Click
    void imWallpaper() {
        // The full-screen viewer loads from the URL, so it is only opened when online.
        if (UTils.isOnline(activityWallpaper.this)) {
            List<String> images = new ArrayList<>();
            images.add(wallpaperItem.getImageUrl());
            new ImageViewer.Builder(activityWallpaper.this, images)
                    .setStartPosition(0)
                    .show();
        } else {
            Toast.makeText(activityWallpaper.this,
                    getResources().getString(R.string.ytNoInternet),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Click
    void imDownloadWallpaper() {
        pathFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MuslimNow Wallpaper/" + imageName;
        File myFile = new File(pathFile);
        // A download only starts when the file is not yet saved; otherwise only a toast is shown.
        if (!myFile.exists()) {
            // From Android M on, the permission is requested in every case and the download starts
            // in onRequestPermissionsResult; below M it is granted at install and the download
            // starts here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // Both branches request the permission; the rationale case only shows an
                    // explanatory toast first.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                    } else {
                        Toast.makeText(this, R.string.needPermission, Toast.LENGTH_SHORT).show();
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    // already granted: the result callback starts the download
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }


            } else {
                if (UTils.isOnline(activityWallpaper.this)) {
                    rlProgress.setVisibility(View.VISIBLE);
                    new DownloadImage().execute(wallpaperItem.getImageUrl());
                } else {
                    Toast.makeText(this, R.string.ytNoInternet, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, R.string.imageExists, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so checking index 0 of grantResults is enough; an
        // empty array means the prompt was cancelled.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (UTils.isOnline(activityWallpaper.this)) {
                        rlProgress.setVisibility(View.VISIBLE);
                        new DownloadImage().execute(wallpaperItem.getImageUrl());
                    } else {
                        Toast.makeText(this, R.string.ytNoInternet, Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(this, R.string.needPermission, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterViews() {
        // set the object id given
        muslimNow_wallpaper1.put("objectId", wallpaperItem.getObjectId());
        // The progress overlay stays visible until Glide delivers the bitmap.
        rlProgress.setVisibility(View.VISIBLE);
        String urlImage = wallpaperItem.getImageUrl();
        // Example: ".../wallpapers/abc.jpg" gives "abc.jpg"; a URL with no '/' gives lastIndexOf
        // -1, so the whole string is used.
        imageName = urlImage.substring(urlImage.lastIndexOf('/') + 1);

        Log.d("activity_wallpaper", imageName);
        // Glide loads asynchronously into a SimpleTarget so the bitmap can be kept for
        // set-as-wallpaper; no failure callback is overridden, so on a failed load the overlay is
        // not hidden here.
        Glide.with(this)
                .asBitmap()
                .load(wallpaperItem.getImageUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                       rlProgress.setVisibility(View.GONE);
                       bitmapOfImage=resource;
                  imWallpaper.setImageBitmap(  resource);
                    }
                });

        // Must come before changeFont, which reads the language setting from preferences.
        preferences = new MuslimNowParameters(this);
        changeFont(this);

        // object Id from main wallpaper list
        ParseQuery<MuslimNow_wallpaper> query = ParseQuery.getQuery(MuslimNow_wallpaper.class);
        // On success this counts one view, copies the server counters and author into
        // wallpaperItem and redraws the labels through changeFont; on error the values passed in
        // remain.
        query.getInBackground(wallpaperItem.getObjectId(), new GetCallback<MuslimNow_wallpaper>() {
            public void done(MuslimNow_wallpaper object, ParseException e) {
                if (e == null) {
                    muslimNow_wallpaper1 = object;
                    increimantItem(object, "viewcount");
                    wallpaperItem.setCreatedAt(object.getCreatedAt());
                    // Replaces the URL with the server file's URL after imageName and the Glide
                    // load were already derived from the original one.
                    wallpaperItem.setImageUrl(object.getImage().getUrl());
                    wallpaperItem.setLikeCount(object.getLikeCount());
                    wallpaperItem.setDownloadCount(object.getDownloadCount());
                    wallpaperItem.setShareCount(object.getShareCount());
                    wallpaperItem.setDescriptionl(object.getDescription());
                    wallpaperItem.setViewCount(object.getViewCount());
                    wallpaperItem.setAuthor(object.getString("author"));
                    changeFont(activityWallpaper.this);
                }

            }
        });

        // if the user like this item before
        wallpaperLikedByUser = wallpaper.userWallpaperLike;
        // Runs before the fetch returns, so it compares against the URL passed in; the loop stops
        // at the first match.
        for (int i = 0; i < wallpaperLikedByUser.size(); i++) {
            if (wallpaperLikedByUser.get(i).getImageUrl().equals(wallpaperItem.getImageUrl())) {
                imLike.setImageResource(R.drawable.im_like_2);
                isLikeBefore = true;
                break;
            }
        }
        txtAsWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmapOfImage!=null)
                {
                    Toast.makeText(activityWallpaper.this,"Wallpaper successfully changed",Toast.LENGTH_SHORT).show();
                    setWallpaperImage( bitmapOfImage);
                }

            }
        });

    }

    /**
     * Applies the typeface for the stored language (index 0 when unset) to each label and redraws
     * the three counters from wallpaperItem, which makes it the refresh call after the fetch too.
     */
    void changeFont(Context context) {

        txtAsWallpaper.setTypeface(UTils.changeLocaleFonts(context, preferences.getInt("language", 0)));
        txtActivityTitle.setTypeface(UTils.changeLocaleFonts(context, preferences.getInt("language", 0)));
        txtDownloadCount.setTypeface(UTils.changeLocaleFonts(context, preferences.getInt("language", 0)));
        txtLikeCount.setTypeface(UTils.changeLocaleFonts(context, preferences.getInt("language", 0)));
        txtShareCount.setTypeface(UTils.changeLocaleFonts(context, preferences.getInt("language", 0)));
        txtReportWallpaper.setTypeface(UTils.changeLocaleFonts(context, preferences.getInt("language", 0)));

        txtShareCount.setText(changeNumToKilo(wallpaperItem.getShareCount()));
        txtLikeCount.setText(changeNumToKilo(wallpaperItem.getLikeCount()));
        txtDownloadCount.setText(changeNumToKilo(Long.valueOf(wallpaperItem.getDownloadCount())));

    }

    /**
     * Used to download the file from URL.
     */

    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        private String TAG = "DownloadImage";


        /**
         * Returns null both when an exception is logged and when BitmapFactory cannot decode the
         * data.
         */
        private Bitmap downloadImageBitmap(String sUrl) {
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(sUrl).openStream();   // Download Image from URL
                bitmap = BitmapFactory.decodeStream(inputStream);       // Decode Bitmap
                inputStream.close();
            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Runs off the UI thread; only the first URL passed to execute is used.
            return downloadImageBitmap(params[0]);
        }

        /**
         * Runs on the UI thread: it hides the progress overlay, then for a decoded bitmap saves
         * the PNG, resumes a pending share and appends the item to the stored downloaded list.
         */
        protected void onPostExecute(Bitmap result) {
            rlProgress.setVisibility(View.GONE);
            if (result == null)
                return;
            saveImage(getApplicationContext(), result, imageName);
            if (ifShare){
            isImageDownloaded=true;imShare();}

            // Read-modify-write of the JSON list in preferences; the item is appended even if
            // saveImage caught an exception.
            List<wallpaperItemLocal> wallpaperLocalItems = getDownloadedWallpapersList();
            wallpaperLocalItems.add(wallpaperItem);
            saveFavoriteListWallpapers(wallpaperLocalItems, "downloadedWallpaper");

        }
    }


    /**
     * Writes the bitmap as PNG into the fixed folder, creating it if needed; a file with the same
     * name is overwritten.
     */
    public void saveImage(Context context, Bitmap b, String imageName) {

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/MuslimNow Wallpaper/");

        mediaStorageDir.mkdirs();
        FileOutputStream foStream;
        File file = new File(mediaStorageDir, imageName);
        try {
            foStream = new FileOutputStream(file);
            try {
                // The quality value has no effect for PNG, which is lossless.
                b.compress(Bitmap.CompressFormat.PNG, 100, foStream);
                foStream.flush();
            } finally {
                foStream.close();
            }
            Toast.makeText(context, "Image Saved to SD Card", Toast.LENGTH_SHORT).show();
            // The toast and download counter only follow a successful write, since any exception
            // jumps to the catch.
            if (muslimNow_wallpaper1 != null)
                increimantItem(muslimNow_wallpaper1, "download");

        } catch (Exception e) {
            Log.d("saveImage", "Exception 2, Something went wrong!");
            e.printStackTrace();
        }

    }

    /**
     * Uses Parse's increment by one on the named field and saves in the background, ignoring
     * errors; when offline nothing is incremented or saved.
     */
    void increimantItem(MuslimNow_wallpaper muslimNow_wallpaper, String field) {
        if (UTils.isOnline(this)) {
            muslimNow_wallpaper.increment(field);
            muslimNow_wallpaper.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                }
            });
        }
    }

    void minuseItem(MuslimNow_wallpaper muslimNow_wallpaper, String field) {
        if (UTils.isOnline(this)) {
            // Same as increimantItem with a step of -1, used to undo a like.
            muslimNow_wallpaper.increment(field, -1);
            muslimNow_wallpaper.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                }
            });
        }
    }

    /**
     * Serializes the whole list to a JSON array string under key, replacing any earlier value.
     */
    public void saveFavoriteListWallpapers(List<wallpaperItemLocal> pages, String key) {

        Type listType = new TypeToken<List<wallpaperItemLocal>>() {
        }.getType();
        Gson gson = new Gson();
        JsonElement element = gson.toJsonTree(pages, listType);
        JsonArray jsonArray = element.getAsJsonArray();
        Log.d("json", jsonArray.toString());

        preferences.setString(jsonArray.toString(), key);
    }

    public List<wallpaperItemLocal> getDownloadedWallpapersList() {
        Type listType = new TypeToken<List<wallpaperItemLocal>>() {
        }.getType();
        Gson gson = new Gson();
        // Defaults to "[]", so with nothing stored Gson returns an empty list that the caller can
        // append to.
        String user = preferences.getString("downloadedWallpaper", "[]");
        Log.d("downloadedWallpaper", user);
        return gson.fromJson(user, listType);
    }

    /**
     * WallpaperManager.setBitmap replaces the device wallpaper; an IOException only shows a short
     * failure toast.
     */
    void setWallpaperImage(Bitmap bitmap) {
        WallpaperManager myWallpaperManager
                = WallpaperManager.getInstance(this);
        try {
            myWallpaperManager.setBitmap(bitmap);

        } catch (IOException e) {
            Toast.makeText(this, "faild", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Counts above 1000 are shown in whole thousands, truncated: 1000 stays "1000", 1500 gives
     * "1k" and 25999 gives "25k".
     */
    String changeNumToKilo(Long num) {
        String numS = "";
        if (num > 1000) {
            numS = "" + (num / 1000) + "k";

        } else {
            numS = num + "";

        }
        return numS;
    }
}
