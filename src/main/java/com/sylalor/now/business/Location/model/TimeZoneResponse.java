package com.sylalor.now.business.Location.model;

/** this is model for (TimeZone WebService)get result
 */
public class TimeZoneResponse {

    public int dstOffset = 0;
    public int rawOffset = 0;
    public String status = "";
    public String timeZoneId = "";
    public String timeZoneName = "";

    @Override
    public String toString() {
        String string = (getTimeZone() >= 0) ? "UTC + " + getTimeZone() :
                "UTC - " + (-getTimeZone());
        return string + " " +
                timeZoneId + " - " +
                "DST = " + getTimeDLS() + " hours";
    }

    /**
     *
     * @return time zone offset in hours, from rawOffset in seconds
     */
    public double getTimeZone() {
        // rawOffset is in seconds, e.g. 19800 becomes 5.5 hours.
        return rawOffset / 60.0 / 60.0;
    }

    /**
     *
     * @return dstOffset divided by 60
     */
    public double getTimeDLS() {
        // e.g. a dstOffset of 3600 gives 60.0.
        return dstOffset / 60.0;
    }


}
