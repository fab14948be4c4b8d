// Stand-in for ExoPlayer v1's TrackRenderer (not served): carries what the MediaPlayer needs to open the media.
package com.google.android.exoplayer;

import android.content.Context;
import android.net.Uri;

public abstract class TrackRenderer {
    abstract Context getContext();

    abstract Uri getUri();
}
