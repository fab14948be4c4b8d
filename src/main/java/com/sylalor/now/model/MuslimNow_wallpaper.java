/*
 * Maps one row of the Parse class "MuslimNow_wallpaper": an image file, a description and four
 * counters. The counters go in and out as boxed Long values through the columns named by the TAG_
 * fields.
 */
package com.sylalor.now.model;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;

@ParseClassName("MuslimNow_wallpaper")
public class MuslimNow_wallpaper extends ParseObject {

    String TAG_IMAGE = "image";

    String TAG_DESCRIP = "desc";

    String TAG_VIEWCOUNT = "viewcount";

    String TAG_LIKE = "like";

    String TAG_SHARE = "share";

    String TAG_DOWNLOAD = "download";


    /**
     * Null when no ParseFile is stored under "image".
     */
    public ParseFile getImage() {
        return getParseFile(TAG_IMAGE);
    }

    public void setImage(ParseFile video_id) {
        put(TAG_IMAGE, video_id);
    }

    public String getDescription() {
        return getString(TAG_DESCRIP);
    }

    public void setDescription(String video_id) {
        put(TAG_DESCRIP, video_id);
    }

    /**
     * getLong returns a primitive that is boxed here. A missing count therefore comes back as 0,
     * never as null.
     */
    public Long getViewCount() {
        return getLong(TAG_VIEWCOUNT);
    }

    public void setViewCount(Long views) {
        put(TAG_VIEWCOUNT, views);
    }

    public Long getLikeCount() {
        return getLong(TAG_LIKE);
    }

    public void setLikeCount(Long views) {
        put(TAG_LIKE, views);
    }

    public Long getShareCount() {
        return getLong(TAG_SHARE);
    }

    public void setShareCount(Long views) {
        put(TAG_SHARE, views);
    }

    public Long getDownloadCount() {
        return getLong(TAG_DOWNLOAD);
    }

    public void setDownloadCount(Long views) {
        put(TAG_DOWNLOAD, views);
    }




}
