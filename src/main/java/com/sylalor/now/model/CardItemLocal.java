/*
 * Holds one card's fields as plain values so the whole list can go through Gson to and from the
 * cache. The constructor takes every field at once, and the class exposes only getters.
 */
package com.sylalor.now.model;

import java.util.Date;

/**
 * Plain copy of one MuslimNow_Card row, kept in the Gson cache "cardsListAll". The text box is
 * given in a 640x480 frame.
 */
public class CardItemLocal {
    /**
     * Id copied from the source row.
     */
    String objectId;
    Date createdAt;
    String defaultColor;
    /**
     * textX and textY place the text box and textWidth and textHeight give its size, all in the
     * frame's units; a view of another size has to scale them, e.g. an x of 320 is halfway across.
     */
    int textX;
    int textY;
    String name;
    /**
     * Stored as primitive long, so getLikeCount and getShareCount box them into Long values that
     * are never null.
     */
    long likeCount;
    long shareCount;
    /**
     * Font size taken as it is from the row; nothing here scales it.
     */
    int defaultFontSize;
    String desc;
    String type;
    int textHeight;
    int textWidth;
    String imageURL;

    public CardItemLocal(String objectId, Date createdAt, String defaultColor, int textX, int textY, String name,
                         long likeCount, long shareCount, int defaultFontSize, String desc, String type,
                         int textHeight, int textWidth, String imageURL) {
        this.objectId = objectId;
        this.createdAt = createdAt;
        this.defaultColor = defaultColor;
        this.textX = textX;
        this.textY = textY;
        this.name = name;
        this.likeCount = likeCount;
        this.shareCount = shareCount;
        this.defaultFontSize = defaultFontSize;
        this.desc = desc;
        this.type = type;
        this.textHeight = textHeight;
        this.textWidth = textWidth;
        this.imageURL = imageURL;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getDefaultColor() {
        return defaultColor;
    }

    public int getTextX() {
        return textX;
    }

    public int getTextY() {
        return textY;
    }

    public Long getLikeCount() {
        return likeCount;
    }

    public Long getShareCount() {
        return shareCount;
    }

    public int getDefaultFontSize() {
        return defaultFontSize;
    }

    public String getDesc() {
        return desc;
    }

    public int getTextHeight() {
        return textHeight;
    }

    public int getTextWidth() {
        return textWidth;
    }

    public String getImageURL() {
        return imageURL;
    }
}
