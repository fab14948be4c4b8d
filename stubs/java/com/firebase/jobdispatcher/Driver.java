// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher, not served): the driver seam.
package com.firebase.jobdispatcher;

import android.content.Context;

public interface Driver {
    Context getContext();
}
