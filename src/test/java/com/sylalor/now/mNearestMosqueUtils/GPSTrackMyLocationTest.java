package com.sylalor.now.mNearestMosqueUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GPSTrackMyLocationTest {

    @Test
    public void takesTheNetworkFixWhenGpsHasNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        GPSTrackMyLocation gps = new GPSTrackMyLocation(activity);
        assertFalse(gps.canGetLocation());

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.05);
        fix.setLongitude(31.24);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        assertTrue(gps.canGetLocation());
        assertEquals(30.05, gps.getLatitude(), 1e-9);
        assertEquals(31.24, gps.getLongitude(), 1e-9);
    }
}
