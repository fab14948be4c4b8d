/*
 * Wraps the MuslimNowPrefs SharedPreferences file with typed getters and setters keyed by string.
 * Each call opens the file and an editor, does its read or committed write, and then drops both
 * references, so no state is kept between calls. When a key is absent, the getters return the
 * caller's default or a fixed one (0 or the empty string).
 */
package com.sylalor.now.QuranNow.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * A Preferences manager class to use Preferences easier.
 * To use: Create new QuranPref(context) object and use setter or getter methods below:
 */
public class QuranPref {
    Context context;
    SharedPreferences QuranSetting;
    public static final String TAG = "QuranParameters";
    public static final String APP_PREFERENCES = "MuslimNowPrefs";
    SharedPreferences.Editor editor;
    private Map<String, ?> allSettings;
    public QuranPref(Context context) {
        this.context = context;
    }
    /**
     * The preferences and editor are fetched again on every call, and an editor is created even
     * for reads; both stay valid only until closeConnection nulls them.
     */
    private void openConnection() {
        QuranSetting = context.getSharedPreferences(APP_PREFERENCES,
                Context.MODE_PRIVATE);
        editor = QuranSetting.edit();
    }
    private void closeConnection() {
        editor = null;
        QuranSetting = null;
    }
    public void setInt(int data, String key) {
        openConnection();
        editor.putInt(key, data);
        // commit() writes synchronously on the calling thread, and its boolean result is ignored,
        // so a failed write goes unreported.
        editor.commit();
        closeConnection();
    }
    public void setLoong(long data, String key) {
        openConnection();
        editor.putLong(key, data);
        editor.commit();
        closeConnection();
    }
    public void setFloat(float data, String key) {
        openConnection();
        editor.putFloat(key, data);
        editor.commit();
        closeConnection();
    }
    public void setString(String data, String key) {
        openConnection();
        editor.putString(key, data);
        editor.commit();
        closeConnection();
    }
    public void setBoolean(Boolean data, String key) {
        openConnection();
        editor.putBoolean(key, data);
        editor.commit();
        closeConnection();
    }
    public boolean getBoolean(String key, boolean def) {
        openConnection();
        boolean result = false;
        // Because of the contains check, def applies only to an absent key; a key stored under
        // another type still reaches getBoolean, which throws ClassCastException for the mismatch.
        if (QuranSetting.contains(key)) {
            result = QuranSetting.getBoolean(key, def);
        } else {
            result = def;
        }
        closeConnection();
        return result;
    }
    public int getInt(String key) {
        openConnection();
        int result = 0;
        if (QuranSetting.contains(key)) {
            result = QuranSetting.getInt(key, 0);
        } else {
            result = 0;
        }
        closeConnection();
        return result;
    }

    /**
     * @param def default value
     */
    public int getInt(String key, int def) {
        openConnection();
        int result = 0;
        if (QuranSetting.contains(key)) {
            result = QuranSetting.getInt(key, def);
        } else {
            result = def;
        }
        closeConnection();
        return result;
    }
    public float getFloat(String key) {
        openConnection();
        float result = 0;
        if (QuranSetting.contains(key)) {
            result = QuranSetting.getFloat(key, 0);
        } else {
            result = 0;
        }
        closeConnection();
        return result;
    }
    public String getString(String key) {
        openConnection();
        String result = "";
        if (QuranSetting.contains(key)) {
            result = QuranSetting.getString(key, "");
        } else {
            result = "";
        }
        closeConnection();
        return result;
    }
    /**
     * @return Returns String or string format default value if there is no option
     * with such key
     */
    public String getString(String key, String strdefault) {
        openConnection();
        String result = "";
        // If strdefault is null and the key is absent, null is returned.
        if (QuranSetting.contains(key)) {
            result = QuranSetting.getString(key, strdefault);
        } else {
            result = strdefault;
        }
        closeConnection();
        return result;
    }
    /**
     * @param Default return this, and store it, if there is no variable with this key
     */
    public long getLoong(String key, long Default) {
        openConnection();
        long result;
        if (QuranSetting.contains(key)) {
            result = QuranSetting.getLong(key, Default);
        } else {
            result = Default;
            // setLoong opens and closes its own connection, which nulls QuranSetting and editor,
            // so nothing after this call may use them. Storing the default here means later reads
            // find the key.
            setLoong(Default,key);
        }
        closeConnection();
        return result;
    }
}
