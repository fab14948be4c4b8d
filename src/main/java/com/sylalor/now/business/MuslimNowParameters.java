package com.sylalor.now.business;

import android.content.Context;

import com.sylalor.now.QuranNow.util.QuranPref;

/**
 * The app's preferences manager. It shares QuranPref's preferences file and its get/set API
 * (setters take the value first, then the key).
 */
public class MuslimNowParameters extends QuranPref {

    public MuslimNowParameters(Context context) {
        super(context);
    }
}
