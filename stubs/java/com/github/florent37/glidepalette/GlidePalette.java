// Stand-in for GlidePalette (com.github.florent37.glidepalette, not served): a Glide RequestListener that hands the loaded image's androidx Palette to a callback.
package com.github.florent37.glidepalette;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlidePalette implements RequestListener<Drawable> {
    public interface CallBack {
        void onPaletteLoaded(Palette palette);
    }

    private CallBack callBack;

    public static GlidePalette with(String url) {
        return new GlidePalette();
    }

    /**
     * This stub ignores the profile; the library uses it to choose which swatch its targets get.
     */
    public GlidePalette use(int paletteProfile) {
        return this;
    }

    public GlidePalette intoCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (callBack != null && resource instanceof BitmapDrawable) {
            callBack.onPaletteLoaded(Palette.from(((BitmapDrawable) resource).getBitmap()).generate());
        }
        return false;
    }
}
