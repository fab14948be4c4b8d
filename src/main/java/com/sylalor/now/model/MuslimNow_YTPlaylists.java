/*
 * Maps one row of the Parse class "MuslimNow_YTPlaylists": a playlist's title, description, image
 * id, video count and counters. Getters and setters use the columns named by the TAG_ fields.
 * newInstance assembles an unsaved object from all seven values.
 */
package com.sylalor.now.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("MuslimNow_YTPlaylists")
public class MuslimNow_YTPlaylists extends ParseObject {

    /**
     * Server column names. Changing one makes its accessor read and write a different column.
     */
    String TAG_TITLE = "title";
    String TAG_DESC = "desc";
    String TAG_IMAGE_ID = "imageId";
    String TAG_LIKE_COUNT = "likeCount";
    String TAG_SHARE_COUNT = "shareCount";
    String TAG_VIEW_COUNT = "viewCount";
    String TAG_VIDEOS_COUNT = "videosCount";

    /**
     * Builds a separate new object and leaves the receiver as it is. videosCount is stored as int,
     * while the counters are stored as long.
     */
    public MuslimNow_YTPlaylists newInstance(String title, String description, String imageId, int videosCount, long viewCount, long likeCount, long shareCount) {
        MuslimNow_YTPlaylists youTubeItem = new MuslimNow_YTPlaylists();
        youTubeItem.setTitle(title);
        youTubeItem.setImageId(imageId);
        youTubeItem.setViews(viewCount);
        youTubeItem.setLikes(likeCount);
        youTubeItem.setShares(shareCount);
        youTubeItem.setDesc(description);
        youTubeItem.setCount(videosCount);

        return youTubeItem;
    }

    public String getTitle() {
        return getString(TAG_TITLE);
    }

    public void setTitle(String title) {
        put(TAG_TITLE, title);
    }

    /**
     * The image is kept as a string id, not as a ParseFile, unlike the book and card classes.
     */
    public String getImageId() {
        return getString(TAG_IMAGE_ID);
    }

    public void setImageId(String imageId) {
        put(TAG_IMAGE_ID, imageId);
    }

    /**
     * getLong returns 0 for a missing column, so an unset counter reads as 0 views.
     */
    public long getViews() {
        return getLong(TAG_VIEW_COUNT);
    }

    public void setViews(long views) {
        put(TAG_VIEW_COUNT, views);
    }

    public long getLikes() {
        return getLong(TAG_LIKE_COUNT);
    }

    public void setLikes(long likes) {
        put(TAG_LIKE_COUNT, likes);
    }

    public long getShares() {
        return getLong(TAG_SHARE_COUNT);
    }

    public void setShares(long shares) {
        put(TAG_SHARE_COUNT, shares);
    }

    public String getDesc() {
        return getString(TAG_DESC);
    }

    public void setDesc(String desc) {
        put(TAG_DESC, desc);
    }

    /**
     * Parse's getInt yields 0 when "videosCount" is absent.
     */
    public int getCount() {
        return getInt(TAG_VIDEOS_COUNT);
    }

    public void setCount(int count) {
        put(TAG_VIDEOS_COUNT, count);
    }

}
