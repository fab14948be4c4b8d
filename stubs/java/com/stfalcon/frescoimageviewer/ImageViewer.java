// Stand-in for stfalcon's frescoimageviewer ImageViewer (not served): shows the image at the start
// position full screen in a dialog, through Fresco.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ImageViewer {
    final Dialog dialog;

    ImageViewer(Builder builder) {
        dialog = new Dialog(builder.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        SimpleDraweeView view = new SimpleDraweeView(builder.context);
        // Only this one image is shown; the library's viewer lets the user swipe through every URL
        // in the list.
        view.setImageURI(Uri.parse(builder.urls.get(builder.startPosition)));
        dialog.setContentView(view);
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        final Context context;
        final List<String> urls;
        int startPosition;

        public Builder(Context context, List<String> urls) {
            this.context = context;
            this.urls = urls;
        }

        public Builder setStartPosition(int position) {
            startPosition = position;
            return this;
        }

        public ImageViewer show() {
            ImageViewer viewer = new ImageViewer(this);
            viewer.show();
            return viewer;
        }
    }
}
