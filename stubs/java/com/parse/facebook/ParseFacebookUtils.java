// Stand-in for the Parse SDK's Facebook log-in (com.parse.facebook.ParseFacebookUtils): sign-in is a service, and the served
// Facebook SDK needs com.android.support, which is not served. Initialising does nothing; no Facebook log-in is offered.
package com.parse.facebook;

import android.content.Context;

public class ParseFacebookUtils {
    public static void initialize(Context context) {
    }
}
