/*
 * Runs the application's onCreate a second time under Robolectric to check two things: an install
 * date that is already stored survives a restart, and the stored language index sets the locale of
 * the base context.
 */
package com.sylalor.now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.sylalor.now.business.MuslimNowParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MuslimNowAppTest {

    @Test
    public void firstStartKeepsInstallDateAndNextStartKeepsIt() {
        MuslimNowApp app = (MuslimNowApp) RuntimeEnvironment.getApplication();
        MuslimNowParameters p = new MuslimNowParameters(app);
        String first = p.getString("install_date");
        assertFalse(first.isEmpty());
        // Overwriting the date with a fixed value before the next onCreate shows that a date, once
        // present, is kept rather than rewritten.
        p.setString("January 1, 2000", "install_date");
        app.onCreate();
        assertEquals("January 1, 2000", p.getString("install_date"));
    }

    @Test
    public void storedLanguageIndexPicksTheLocale() {
        MuslimNowApp app = (MuslimNowApp) RuntimeEnvironment.getApplication();
        // Index 2 gives French and index 1 gives English. The same base context object is read
        // after each onCreate, so its locale changes in place.
        new MuslimNowParameters(app).setInt(2, "language");
        app.onCreate();
        Context base = app.getBaseContext();
        assertEquals("fr", base.getResources().getConfiguration().locale.getLanguage());
        new MuslimNowParameters(app).setInt(1, "language");
        app.onCreate();
        assertEquals("en", base.getResources().getConfiguration().locale.getLanguage());
    }
}
