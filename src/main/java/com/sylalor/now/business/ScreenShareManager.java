package com.sylalor.now.business;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shares a bitmap as a PNG through the app's FileProvider (authority package + ".provider").
 */
public class ScreenShareManager {
    Activity activity;

    public ScreenShareManager(Activity activity) {
        this.activity = activity;
    }

    //build the sharing intent
    public void shareBitmap(Bitmap bitmap, String fileName) {
        // Every share overwrites "<fileName>.png" in the cache directory. Any failure is only
        // logged and no share sheet appears.
        try {
            //create a file to hold the image
            File file = new File(activity.getCacheDir(), fileName + ".png");
            //start file writer
            FileOutputStream fOut = new FileOutputStream(file);
            try {
                //write the bitmap
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
            //make the file accessible for other apps
            file.setReadable(true, false);
            //construct the intent
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            //make a flag to be started as a new task
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //get the uri of the image
            Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
            //add text
            intent.putExtra(Intent.EXTRA_TEXT, "أحصل على المجموعه الأولى لكل مسلم في برنامج Muslim Now\nhttps://play.google.com/store/apps/details?id=com.sylalor.now");
            //add the uri
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            //choose the source image file type
            intent.setType("image/png");
            //launch the sharing interface
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
