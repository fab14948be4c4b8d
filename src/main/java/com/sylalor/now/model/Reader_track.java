/*
 * Carries one track as plain fields that the constructor sets once and getters read, so lists of
 * tracks can be written to JSON and read back unchanged. order and updated_at have no getter and
 * travel only inside the stored JSON.
 */
package com.sylalor.now.model;

/**
 * A track of the media API's playlist/getDetails "tracks"; stored as JSON in the
 * "qnative_list_<list_id>" preference.
 */
public class Reader_track {
    String track_id, title, url, sheikh_name, img_url, updated_at, list_id;
    int order;

    /**
     * The parameter order differs from the field declarations: order comes sixth, between img_url
     * and updated_at.
     */
    public Reader_track(String track_id, String title, String url, String sheikh_name, String img_url, int order, String updated_at, String list_id) {
        this.track_id = track_id;
        this.title = title;
        this.url = url;
        this.sheikh_name = sheikh_name;
        this.img_url = img_url;
        this.order = order;
        this.updated_at = updated_at;
        this.list_id = list_id;
    }

    public String getTrack_id() {
        return track_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getSheikh_name() {
        return sheikh_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getList_id() {
        return list_id;
    }
}
