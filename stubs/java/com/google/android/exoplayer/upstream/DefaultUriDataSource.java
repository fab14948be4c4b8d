// Stand-in for ExoPlayer v1's DefaultUriDataSource (not served): keeps the context the MediaPlayer opens the URI with.
package com.google.android.exoplayer.upstream;

import android.content.Context;

public final class DefaultUriDataSource {
    private final Context context;

    public DefaultUriDataSource(Context context, Object listener, String userAgent) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
