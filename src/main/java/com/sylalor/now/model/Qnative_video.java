package com.sylalor.now.model;

import java.util.Date;

/**
 * A theme video of the media API's "videos"; stored as JSON in the "qnative_video_list" preference.
 */
public class Qnative_video {
    int id;
    String url, img_url;
    Date date;

    public Qnative_video(int id, String url, String img_url, Date date) {
        this.id = id;
        this.url = url;
        this.img_url = img_url;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getImg_url() {
        return img_url;
    }

    public Date getDate() {
        return date;
    }
}
