/*
 * Robolectric tests for the Qibla, Ramadan timetable, nearest-mosque and about screens, each run
 * after cairo() stores a language, coordinates and a 2-hour time zone. text() reads a TextView's
 * string under any view root. The mosque tests grant fine location, enable providers and set a
 * last known fix before building the screen, and the first of them polls the main looper until the
 * mosque list gets its adapter; the other tests build a screen and read its views at once.
 */
package com.sylalor.now.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.sylalor.now.R;
import com.sylalor.now.TestDevice;
import com.sylalor.now.business.MuslimNowParameters;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
    Application app = RuntimeEnvironment.getApplication();
    MuslimNowParameters p = new MuslimNowParameters(app);

    @Before
    public void cairo() {
        p.setInt(1, "language");
        p.setFloat(30.0444f, "lat");
        p.setFloat(31.2357f, "loong");
        p.setFloat(2f, "timeZone");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void qiblaShowsTheBearingAndTurnsToItWithoutCompassSensors() {
        Qibla qibla = Robolectric.buildActivity(Qibla_.class).setup().get();
        // From the stored coordinates the bearing text must begin 135.9, and even without compass
        // sensors the needle image must carry a RotateAnimation.
        assertTrue(text(qibla.getWindow().getDecorView(), R.id.txtResult).startsWith("135.9"));
        assertTrue(qibla.findViewById(R.id.imgQuibla).getAnimation() instanceof RotateAnimation);
    }

    @Test
    public void ramadanTimetableListsTheMonthWithFajrAndMaghrib() {
        emsakiaRamadan screen = Robolectric.buildActivity(emsakiaRamadan_.class).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rViewRamadan);
        // Laid out 9000 pixels tall so that every day is bound as a child, including the last row
        // read at the end.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 9000);
        // The expected row count is the length of month index 8 in the current Umm al-Qura year,
        // taken from the library rather than fixed, so the test holds whichever year it runs in.
        int days = UmmalquraCalendar.lengthOfMonth(new UmmalquraCalendar().get(Calendar.YEAR), 8);
        assertEquals(days, rv.getAdapter().getItemCount());
        View first = rv.getChildAt(0);
        assertEquals("1", text(first, R.id.txtRamadan));
        // Times read as a two-digit hour, a colon, two-digit minutes and a trailing space; Fajr
        // must fall in the 4 or 5 o'clock hour and Maghrib in the 5 or 6 o'clock hour, and the
        // text itself is the failure message.
        assertTrue(text(first, R.id.txtFajr), text(first, R.id.txtFajr).matches("0[45]:\\d\\d "));
        assertTrue(text(first, R.id.txtMaghrib), text(first, R.id.txtMaghrib).matches("0[56]:\\d\\d "));
        assertEquals("" + days, text(rv.getChildAt(days - 1), R.id.txtRamadan));
    }

    @Test
    public void nearestMosquesListsTheMosquesAroundTheFixByDistanceAndShowsTheRoute() throws Exception {
        TestDevice.online();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.0315);
        fix.setLongitude(31.2570);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        NeareastMosque screen = Robolectric.buildActivity(NeareastMosque.class).setup().get();
        ListView list = screen.findViewById(R.id.listMosques);
        // Up to 100 rounds of a 50 ms real-time sleep and a main looper idle, since the list gets
        // its adapter only after the search completes.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The search radius shows as 0.5 Km, and two mosques come back, the nearest first.
        assertEquals("0.5 Km", text(screen.findViewById(android.R.id.content), R.id.textSeekValue));
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Mosque-Madrasa of Sultan Hassan", text(row, R.id.txtMosqueName));
        assertEquals("Mosque of Muhammad Ali", text(list.getAdapter().getView(1, null, list), R.id.txtMosqueName));

        // Clicking the first row shows a DialogFragment tagged "Dialog Fragment" whose route text
        // gives the fix and the mosque coordinates to five decimals.
        list.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment route = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Dialog Fragment");
        assertTrue(text(route.getView(), R.id.txtMosqueDetails).startsWith("Mosque-Madrasa of Sultan Hassan | M "));
        assertTrue(text(route.getView(), R.id.txtRoute).startsWith("From 30.03150, 31.25700\nTo 30.03210, 31.25650"));
    }

    @Test
    public void aNetworkFixEndsTheWaitForAGpsFix() throws Exception {
        TestDevice.online();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.0315);
        fix.setLongitude(31.2570);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        Robolectric.buildActivity(NeareastMosque.class).setup();
        // With a network fix already known, no GPS update listener may remain registered once
        // setup is done.
        assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void aboutLinksOpenTheBrowser() {
        AboutUs about = Robolectric.buildActivity(AboutUs_.class).setup().get();
        // Each link starts an ACTION_VIEW intent for its string resource; the site icon first
        // opens a dialog whose imYt button starts the view.
        about.findViewById(R.id.imFB).performClick();
        Intent fb = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fb.getAction());
        assertEquals(about.getString(R.string.Url_Facebook), fb.getDataString());
        about.findViewById(R.id.imMuslimSite).performClick();
        assertEquals(about.getString(R.string.Url_muslim), shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.imSite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imYt).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
    }
}
