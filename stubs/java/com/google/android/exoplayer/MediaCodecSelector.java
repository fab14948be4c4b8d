// Stand-in for ExoPlayer v1's MediaCodecSelector (not served); the platform player picks the codec.
package com.google.android.exoplayer;

public interface MediaCodecSelector {
    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
