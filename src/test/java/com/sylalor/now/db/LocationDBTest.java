package com.sylalor.now.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationDBTest {

    /** The city search reads the bundled locations.sqlite by English or Arabic prefix. */
    @Test
    public void searchFindsBundledCitiesWithTheirZones() {
        LocationDB db = new LocationDB(RuntimeEnvironment.getApplication());
        LocationTemplate[] cairo = db.getLocations("Cai");
        assertEquals(1, cairo.length);
        assertEquals("EG", cairo[0].county_code_string);
        assertEquals(2f, cairo[0].getTime_zone(), 0f);
        assertEquals("Kabul", db.getLocations("كابول")[0].enCity);
        assertEquals(4.5f, db.getLocations("Kabul")[0].getTime_zone(), 0f);
        assertEquals(-3.5f, db.getLocations("St. J")[0].getTime_zone(), 0f);
        assertNull(db.getLocations("Zzz"));
    }
}
