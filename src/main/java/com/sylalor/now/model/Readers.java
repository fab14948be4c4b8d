package com.sylalor.now.model;

/**
 * A playlist (reciter) of the media API's getHome "playlists"; stored as JSON in the
 * "qnative_downloadded_lists" preference.
 */
public class Readers {
    String id, title, img_url, count, updated_at;
    int plan;

    public Readers(String id, String title, String img_url, String count, int plan, String updated_at) {
        this.id = id;
        this.title = title;
        this.img_url = img_url;
        this.count = count;
        this.plan = plan;
        this.updated_at = updated_at;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }
}
