/*
 * Maps one row of the Parse class "MuslimNow_YTTracks": one video entry with title, url, playlist
 * id, thumbnail, keywords and counters. Accessors use the columns named by the TAG_ fields. Tracks
 * link to a playlist only through the string stored under "playlist_id". newInstance fills a new
 * unsaved track.
 */
package com.sylalor.now.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.List;

@ParseClassName("MuslimNow_YTTracks")
public class MuslimNow_YTTracks extends ParseObject {

    String TAG_TITLE = "title";
    String TAG_DESC = "desc";
    String TAG_URL = "url";
    String TAG_LIKE_COUNT = "likeCount";
    String TAG_SHARE_COUNT = "shareCount";
    String TAG_VIEW_COUNT = "viewCount";
    String TAG_PLAYLIST_ID = "playlist_id";
    String TAG_KEYWORDS = "keywords";
    String TAG_THUMBNAIL = "thumbnail";


    /**
     * The receiver is not changed; the result still has to be saved to reach the server.
     */
    public MuslimNow_YTTracks newInstance(String title, String description, String url, String playlist_id, long views, long likes, long shares, List<String> keywords, String thumbnail) {
        MuslimNow_YTTracks muslimNow_ytPlaylist = new MuslimNow_YTTracks();
        muslimNow_ytPlaylist.setTitle(title);
        muslimNow_ytPlaylist.setUrl(url);
        muslimNow_ytPlaylist.setViews(views);
        muslimNow_ytPlaylist.setLikes(likes);
        muslimNow_ytPlaylist.setShares(shares);
        muslimNow_ytPlaylist.setDesc(description);
        muslimNow_ytPlaylist.setPlayListId(playlist_id);
        muslimNow_ytPlaylist.setKeywords(keywords);
        muslimNow_ytPlaylist.setThumbanil(thumbnail);
        return muslimNow_ytPlaylist;
    }

    public String getTitle() {
        return getString(TAG_TITLE);
    }

    public void setTitle(String title) {
        put(TAG_TITLE, title);
    }

    public String getUrl() {
        return getString(TAG_URL);
    }

    public void setUrl(String video_id) {
        put(TAG_URL, video_id);
    }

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
     * Plain string link to a playlist; nothing here checks that the id exists.
     */
    public String getPlayListId() {
        return getString(TAG_PLAYLIST_ID);
    }

    public void setPlayListId(String playlist) {
        put(TAG_PLAYLIST_ID, playlist);
    }

    /**
     * Parse's getList gives null when no keywords were ever stored.
     */
    public List<String> getKeywords() {
        return getList(TAG_KEYWORDS);
    }

    /**
     * Unlike the other setters, this appends rather than replaces: addAllUnique adds only values
     * not already present. Example: existing [a, b] and list [b, c] end up holding a, b and c.
     */
    public void setKeywords(List<String> list) {
        addAllUnique(TAG_KEYWORDS, list);
    }

    public String getThumbanil() {
        return getString(TAG_THUMBNAIL);
    }

    public void setThumbanil(String list) {
        put(TAG_THUMBNAIL, list);
    }

}
