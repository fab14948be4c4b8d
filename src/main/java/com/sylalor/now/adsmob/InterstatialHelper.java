package com.sylalor.now.adsmob;

import android.content.Context;

/**
 * Plain stand-in for the ad job run after each alarm: any alarm code is accepted, nothing is shown.
 */
public class InterstatialHelper {

    public static void doJop(Context context, int alarmCode) {
    }
}
