package com.sylalor.now.activities;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

/**
 * Started with CLEAR_TASK to close the alarm task: it finishes at once and leaves no task behind.
 */
public class ExitApp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            finishAndRemoveTask();
        else
            finish();
    }
}
