// Stand-in for com.yqritc:android-scalablevideoview's ScalableVideoView (not served): a TextureView playing through MediaPlayer.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayer mediaPlayer;
    private ScalableType scalableType = ScalableType.FIT_XY;

    public ScalableVideoView(Context context) {
        this(context, null);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setDataSource(String path) throws IOException {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            if (isAvailable()) mediaPlayer.setSurface(new Surface(getSurfaceTexture()));
        } else {
            mediaPlayer.reset();
        }
        mediaPlayer.setDataSource(path);
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void setScalableType(ScalableType scalableType) {
        this.scalableType = scalableType;
        applyScale();
    }

    /**
     * Scale is applied here once prepared and when the surface appears or resizes; the library's
     * view also rescales on the player's video-size callbacks.
     */
    public void prepare() throws IOException {
        mediaPlayer.prepare();
        applyScale();
    }

    public void start() {
        mediaPlayer.start();
    }

    private void applyScale() {
        Matrix matrix = new Matrix();
        if (scalableType == ScalableType.CENTER_CROP && mediaPlayer != null && getWidth() > 0 && getHeight() > 0) {
            int vw = mediaPlayer.getVideoWidth(), vh = mediaPlayer.getVideoHeight();
            if (vw > 0 && vh > 0) {
                float sx = (float) vw / getWidth(), sy = (float) vh / getHeight();
                float s = Math.max(1f / sx, 1f / sy);
                matrix.setScale(sx * s, sy * s, getWidth() / 2f, getHeight() / 2f);
            }
        }
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mediaPlayer != null) mediaPlayer.setSurface(new Surface(surface));
        applyScale();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        applyScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
