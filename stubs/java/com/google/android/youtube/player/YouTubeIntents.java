// Stand-in for the YouTube Android Player API's YouTubeIntents (not served): true only when an
// installed app handles vnd.youtube: links.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeIntents {

    public static boolean canResolvePlayVideoIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:")).resolveActivity(context.getPackageManager()) != null;
    }
}
