package com.sylalor.now.business;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalor.now.QuranNow.util.QuranPref;
import com.sylalor.now.model.AzanSettings;

import java.util.ArrayList;

/**
 * The app's preferences manager. It shares QuranPref's preferences file and its get/set API
 * (setters take the value first, then the key).
 */
public class MuslimNowParameters extends QuranPref {
    private static final String AZAN_SETTINGS = "AzanSettings";

    public MuslimNowParameters(Context context) {
        super(context);
    }

    /**
     * Always five entries: 0 Fajr, 1 Dhuhr, 2 Asr, 3 Maghrib, 4 Isha. Until saved, Fajr takes the
     * dawn azan and the others the general one.
     */
    public ArrayList<AzanSettings> getAzanSettings() {
        String json = getString(AZAN_SETTINGS);
        if (!json.isEmpty())
            return new Gson().fromJson(json, new TypeToken<ArrayList<AzanSettings>>() {}.getType());
        ArrayList<AzanSettings> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            AzanSettings settings = new AzanSettings();
            settings.setDefaultAzan(i == 0 ? 0 : 1, false);
            list.add(settings);
        }
        return list;
    }

    public void setAzanSettings(ArrayList<AzanSettings> azanSettings) {
        setString(new Gson().toJson(azanSettings), AZAN_SETTINGS);
    }

    /**
     * Takes an alarm index, where sunrise is 2: 1 Fajr, 3 Dhuhr, 4 Asr, 5 Maghrib, 6 Isha. Any
     * other index has no settings.
     */
    public AzanSettings getCurrentAzanSettings_SunriseIndex(int i) {
        if (i == 1) return getAzanSettings().get(0);
        if (i >= 3 && i <= 6) return getAzanSettings().get(i - 2);
        return null;
    }
}
