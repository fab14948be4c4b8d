// Stand-in for ExoPlayer v1's MediaCodecAudioTrackRenderer (not served): hands its source to the MediaPlayer.
package com.google.android.exoplayer;

import android.content.Context;
import android.net.Uri;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {
    private final SampleSource source;

    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector) {
        this.source = source;
    }

    @Override
    Context getContext() {
        return source.getContext();
    }

    @Override
    Uri getUri() {
        return source.getUri();
    }
}
