/*
 * Opens SettingActivity and StopSignsActivity on a freshly built Quran database and checks what
 * their controls write to QuranPref: tajweed colouring, font size, and the translation choice. One
 * translation choice has its table built in the background from an SQL file. setUp stores a
 * spinner label and registers a launcher activity, both needed by the spinners under Robolectric.
 */
package com.sylalor.now.QuranNow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.sylalor.now.QuranNow.DataBase.LocationDB;
import com.sylalor.now.QuranNow.util.QuranPref;
import com.sylalor.now.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuranSettingsTest {
    Application app;
    QuranPref pref;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        QuranTestDb.install(app);
        pref = new QuranPref(app);
        // Robolectric's Spinner reports setSelection(-1) (label never saved) to the listener at once
        pref.setString("English", "spinner_selected");
        // the language spinner restarts the app from its launcher (Robolectric's Spinner fires the
        // restore selection at once); the launcher screen is not in the build yet
        ComponentName launcher = new ComponentName(app, "com.sylalor.now.activities.MainScreen_");
        // Both the activity entry and the MAIN/LAUNCHER filter are needed, because the package
        // manager resolves the launch intent only through a matching filter.
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
    }

    @Test
    public void settingsStoreTajweedFontAndTranslationBuiltFromItsSqlFile() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((CheckBox) a.findViewById(R.id.chccolortajweed)).setChecked(true);
        ((RadioGroup) a.findViewById(R.id.rdGroup)).check(R.id.rdlarge);
        // Both controls write to the preferences as soon as they change. The font size value
        // stored is the checked radio button's id itself.
        assertTrue(pref.getBoolean("color_tajweed", false));
        assertEquals(R.id.rdlarge, pref.getInt("font size"));

        Spinner translations = a.findViewById(R.id.spinner);
        // Entry 3 has no table yet, so the table is built in the background. The test polls up to
        // 100 times, 50 ms apart, for the table to appear, then waits 200 ms more before reading
        // the preferences.
        translations.setSelection(3); // English:Ali yussef, not in the database yet
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && !new LocationDB(app).isTableExists("eng_yusuf_Quran"); i++) Thread.sleep(50);
        Thread.sleep(200);
        assertEquals("eng_yusuf_Quran", pref.getString("translation langauge"));
        assertTrue(pref.getBoolean("translation", false));
        assertEquals("Say: He is Allah, the One and Only;",
                new LocationDB(app).getTrAyaat(112, "eng_yusuf_Quran")[0].getText());
    }

    @Test
    public void noTranslationEntryTurnsTranslationOff() {
        pref.setBoolean(true, "translation");
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        Spinner translations = c.get().findViewById(R.id.spinner);
        // Moving to entry 1 and then back makes entry 0 a change of selection. Entry 0 turns
        // translation off and saves the no-translation label.
        translations.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        translations.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pref.getBoolean("translation", true));
        assertEquals(app.getString(R.string.no_translation), pref.getString("spinner_selected"));
    }

    @Test
    public void stopSignsShowTheSignsAndBackCloses() {
        StopSignsActivity a = Robolectric.buildActivity(StopSignsActivity.class).setup().get();
        // The sign legend is the second child of the back button's parent, and its text must
        // contain "قلى".
        assertTrue(((android.widget.TextView) ((android.view.ViewGroup) a.findViewById(R.id.imBack).getParent())
                .getChildAt(1)).getText().toString().contains("قلى"));
        a.findViewById(R.id.imBack).performClick();
        assertTrue(a.isFinishing());
    }
}
