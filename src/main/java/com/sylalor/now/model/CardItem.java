/*
 * Maps one row of the Parse class "MuslimNow_Card" onto typed accessors. Each getter and setter
 * reads or writes the column named by one TAG_ field on the local object, and Parse sends the
 * values to the server only when the object is saved. newInstance fills a fresh card from its
 * arguments, and the increment methods queue counter changes that Parse applies on save.
 */
package com.sylalor.now.model;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;

@ParseClassName("MuslimNow_Card")
public class CardItem extends ParseObject {
    /**
     * These column names are instance fields, not constants. Editing one makes its getter and
     * setter use a different server column.
     */
    String TAG_DEFAULT_COLOR = "defaultColor";
    String TAG_TEXT_X = "textX";
    String TAG_TEXT_Y = "textY";
    String TAG_NAME = "name";
    String TAG_LIKE_COUNT = "likeCount";
    String TAG_SHARE_COUNT = "shareCount";
    String TAG_DEFAULT_FONT_SIZE = "defaultFontSize";
    String TAG_DESC = "desc";
    String TAG_TYPE = "type";
    String TAG_TEXT_H = "textHeight";
    String TAG_TEXT_W = "textWidth";
    String TAG_IMAGE = "image";

    /**
     * Needs an existing instance to call, but leaves that instance untouched and returns a new
     * unsaved card. The arguments run x, y, h, w, which differs from the order the setters are
     * called in.
     */
    public CardItem newInstance(int title_x, int title_y, int title_h, int title_w, int defualt_font_size, String defualt_font_color, String descripition, String c_name, String c_type, long c_likes, long c_shares, ParseFile bk_image) {
        CardItem cardItem = new CardItem();
        cardItem.setDefaultColor(defualt_font_color);
        cardItem.setDefaultFontSize(defualt_font_size);
        cardItem.setDesc(descripition);
        cardItem.setImage(bk_image);
        cardItem.setLikes(c_likes);
        cardItem.setShares(c_shares);
        cardItem.setTextX(title_x);
        cardItem.setTextY(title_y);
        cardItem.setTextW(title_w);
        cardItem.setTextH(title_h);
        cardItem.setName(c_name);
        cardItem.setType(c_type);
        return cardItem;
    }


    /**
     * Parse's increment adds 1 as an operation applied on save, so concurrent likes from several
     * clients add up rather than overwrite each other.
     */
    public void incrementLikes() {
        increment(TAG_LIKE_COUNT);
    }

    public void incrementShares() {
        increment(TAG_SHARE_COUNT);
    }

    public String getDefaultColor() {
        return getString(TAG_DEFAULT_COLOR);
    }

    public void setDefaultColor(String defaultColor) {
        put(TAG_DEFAULT_COLOR, defaultColor);
    }

    public String getType() {
        return getString(TAG_TYPE);
    }

    public void setType(String type) {
        put(TAG_TYPE, type);
    }

    /**
     * Parse's getInt gives 0 when the column is missing, so an unset position reads as 0.
     */
    public int getTextX() {
        return getInt(TAG_TEXT_X);
    }


    public void setTextX(int defaultColor) {
        put(TAG_TEXT_X, defaultColor);
    }

    public int getTextY() {
        return getInt(TAG_TEXT_Y);
    }

    public void setTextY(int defaultColor) {
        put(TAG_TEXT_Y, defaultColor);
    }

    public int getTextH() {
        return getInt(TAG_TEXT_H);
    }

    public void setTextH(int defaultColor) {
        put(TAG_TEXT_H, defaultColor);
    }

    public int getTextW() {
        return getInt(TAG_TEXT_W);
    }

    public void setTextW(int defaultColor) {
        put(TAG_TEXT_W, defaultColor);
    }

    public int getDefaultFontSize() {
        return getInt(TAG_DEFAULT_FONT_SIZE);
    }

    public void setDefaultFontSize(int level) {
        put(TAG_DEFAULT_FONT_SIZE, level);
    }

    /**
     * Parse's getLong gives 0 for a missing counter.
     */
    public long getLikes() {
        return getLong(TAG_LIKE_COUNT);
    }

    public void setLikes(long level) {
        put(TAG_LIKE_COUNT, level);
    }

    public long getShares() {
        return getLong(TAG_SHARE_COUNT);
    }

    public void setShares(long level) {
        put(TAG_SHARE_COUNT, level);
    }

    public String getDesc() {
        return getString(TAG_DESC);
    }

    public void setDesc(String desc) {
        put(TAG_DESC, desc);
    }

    public String getName() {
        return getString(TAG_NAME);
    }

    public void setName(String fileType) {
        put(TAG_NAME, fileType);
    }

    /**
     * Parse's getParseFile gives null when no file is stored under the key. Callers must check
     * before loading the image.
     */
    public ParseFile getImage() {
        return getParseFile(TAG_IMAGE);
    }

    public void setImage(ParseFile defaultColor) {
        put(TAG_IMAGE, defaultColor);
    }


}
