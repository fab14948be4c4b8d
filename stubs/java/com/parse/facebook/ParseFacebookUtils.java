// Stand-in for the Parse SDK's Facebook log-in (com.parse.facebook.ParseFacebookUtils): sign-in is a service, and the served
// Facebook SDK needs com.android.support, which is not served. It only records that it was initialised; no Facebook log-in is offered.
package com.parse.facebook;

import android.content.Context;

public class ParseFacebookUtils {
    static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
