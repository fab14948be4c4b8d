/*
 * Holds one wallpaper record as mutable fields that callers fill one at a time through setters
 * after building it with the default constructor, which also lets Gson rebuild it from cached
 * JSON. The counters are boxed Long, so any counter never set stays null, and callers that unbox
 * it must expect that.
 */
package com.sylalor.now.model;

import java.util.Date;

/**
 * Plain copy of a MuslimNow_wallpaper row, kept in lists and cached in preferences as JSON.
 */
public class wallpaperItemLocal {
    String objectId;
    Date createdAt;
    String imageUrl;
    String descriptionl;
    String author;
    Long viewCount;
    Long likeCount;
    Long shareCount;
    Long downloadCount;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * createdAt and viewCount can be set but have no getter here, so they are only carried into
     * the JSON.
     */
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescriptionl() {
        return descriptionl;
    }

    public void setDescriptionl(String descriptionl) {
        this.descriptionl = descriptionl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setViewCount(Long viewCount) {
        this.viewCount = viewCount;
    }

    public Long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Long likeCount) {
        this.likeCount = likeCount;
    }

    public Long getShareCount() {
        return shareCount;
    }

    public void setShareCount(Long shareCount) {
        this.shareCount = shareCount;
    }

    public Long getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(Long downloadCount) {
        this.downloadCount = downloadCount;
    }
}
