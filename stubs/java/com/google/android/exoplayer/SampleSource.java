// Stand-in for ExoPlayer v1's SampleSource (not served).
package com.google.android.exoplayer;

import android.content.Context;
import android.net.Uri;

public interface SampleSource {
    Context getContext();

    Uri getUri();
}
