/*
 * Maps one row of the Parse class "MuslimNow_points" that records a point event for a user id and
 * a date. used_points and date are stored as strings, while saved_points is stored as an int.
 */
package com.sylalor.now.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("MuslimNow_points")
public class MuslimNow_points extends ParseObject {
    String TAG_USERID = "userid";
    String TAG_EVENT = "event";
    String TAG_POINT = "used_points";
    String TAG_SAVEDPOINT = "saved_points";
    String TAG_DATE = "date";



    public String getUserID() {
        return getString(TAG_USERID);
    }

    public void setUserID(String id) {
        put(TAG_USERID, id);
    }

    public String getEvent() {
        return getString(TAG_EVENT);
    }

    public void setEvent(String video_id) {
        put(TAG_EVENT, video_id);
    }

    /**
     * Returned as a string, so callers must parse it before doing arithmetic.
     */
    public String getUsedPoints() {
        return getString(TAG_POINT);
    }

    public void setUsedPoints(String views) {
        put(TAG_POINT, views);
    }
    /**
     * getInt yields 0 when saved_points is missing.
     */
    public int getSavedPoints() {
        return getInt(TAG_SAVEDPOINT);
    }

    public void setSavedPoints(int views) {
        put(TAG_SAVEDPOINT, views);
    }
    public String getDate() {
        return getString(TAG_DATE);
    }

    public void setDate(String views) {
        put(TAG_DATE, views);
    }





}
