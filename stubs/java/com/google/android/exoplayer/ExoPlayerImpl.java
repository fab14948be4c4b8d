// Stand-in for ExoPlayer v1's player implementation: wraps android.media.MediaPlayer.
package com.google.android.exoplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the media through one platform MediaPlayer instead of ExoPlayer's own renderer pipeline:
 * prepare opens the first renderer's context and URI, and the MediaPlayer's prepared, completion
 * and error callbacks become listener state and error reports.
 */
final class ExoPlayerImpl implements ExoPlayer {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playWhenReady, prepared, released;

    ExoPlayerImpl() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (playWhenReady) mp.start();
                notifyState(STATE_READY);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyState(STATE_ENDED);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(new ExoPlaybackException("MediaPlayer error " + what + "/" + extra));
                return true;
            }
        });
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        try {
            // Only renderers[0] is used; the library's player drives every renderer it is given.
            TrackRenderer renderer = renderers[0];
            mediaPlayer.setDataSource(renderer.getContext(), renderer.getUri());
            mediaPlayer.prepareAsync();
            notifyState(STATE_PREPARING);
        } catch (Exception e) {
            fail(new ExoPlaybackException(e));
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared && !released) {
            if (playWhenReady) mediaPlayer.start();
            else mediaPlayer.pause();
        }
        // v1 reports the commit later on the main thread, so listeners added after this call hear it
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) return;
                for (Listener l : listeners) l.onPlayWhenReadyCommitted();
            }
        });
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        if (prepared && !released) mediaPlayer.seekTo((int) positionMs);
    }

    @Override
    public void stop() {
        if (prepared && !released) mediaPlayer.stop();
        prepared = false;
    }

    @Override
    public void release() {
        if (!released) mediaPlayer.release();
        released = true;
        prepared = false;
        listeners.clear();
    }

    @Override
    public long getDuration() {
        return prepared && !released ? mediaPlayer.getDuration() : UNKNOWN_TIME;
    }

    @Override
    public long getCurrentPosition() {
        return prepared && !released ? mediaPlayer.getCurrentPosition() : 0;
    }

    private void notifyState(int state) {
        for (Listener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }

    private void fail(final ExoPlaybackException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener l : listeners) l.onPlayerError(e);
            }
        });
    }
}
