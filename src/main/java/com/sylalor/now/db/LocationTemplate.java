/*
 * Holds one location row as read by LocationDB and converts its "±HH:MM" time-zone text to
 * fractional hours.
 */
package com.sylalor.now.db;

public class LocationTemplate {

    public String arCountry = "", enCountry = "", arCity = "", enCity = "", time_zone_str = "", county_code_string = "";

    public float lat;
    public float loong;

    private float time_zone = 2;

    /**
     * Reads hours from characters 1–2 and minutes from characters 4–5: "-03:30" gives 210 minutes,
     * which the '-' negates to -3.5. Null, too-short or unparsable text gives 0, so the initial 2
     * is always overwritten.
     */
    public float getTime_zone() {
        int sign = 1;
        if (time_zone_str != null)
            if (time_zone_str.length() > 1) {
                try {
                    int hours_mints = 60 * Integer.parseInt(time_zone_str.substring(1, 3))
                            + Integer.parseInt(time_zone_str.substring(4, 6));
                    sign = time_zone_str.contains("-") ? -1 * hours_mints : hours_mints;
                    time_zone = (float) sign / 60;
                } catch (Exception t) {
                    time_zone = 0;
                }

            } else {
                time_zone = 0;
            }
        else {
            time_zone = 0;
        }
        return time_zone;
    }
}
