/*
 * Maps one row of the Parse class "MuslimNow_Books", which describes a downloadable file with a
 * title, author, cover image and usage counters. Accessors read and write columns named by the
 * TAG_ fields on the local object until Parse saves it. newInstance builds an unsaved book from
 * all fields, and the increment methods queue server-side counter increases.
 */
package com.sylalor.now.model;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;

@ParseClassName("MuslimNow_Books")
public class MuslimNow_Books extends ParseObject {
    /**
     * Column names used by every accessor below. TAG_DESC maps to "description" here, while the
     * other model classes use "desc".
     */
    String TAG_TITLE = "title";
    String TAG_TYPE = "type";
    String TAG_FILE_TYPE = "fileType";
    String TAG_DESC = "description";
    String TAG_FILE = "file";
    String TAG_IMAGE = "image";
    String TAG_LIKE_COUNT = "likeCount";
    String TAG_SHARE_COUNT = "shareCount";
    String TAG_DOWNLOAD_COUNT = "downloads";
    String TAG_FILE_SIZE = "fileSize";
    String TAG_AUTHOR = "author";

    /**
     * Returns a new unsaved object; the receiver is not modified.
     */
    public MuslimNow_Books newInstance(String title, String description, ParseFile file, ParseFile image, String type, String fileType, long downloads, long likes, long shares, long fileSize, String author) {
        MuslimNow_Books muslimNow_books = new MuslimNow_Books();
        muslimNow_books.setTitle(title);
        muslimNow_books.setAuthor(author);
        muslimNow_books.setBookFile(file);
        muslimNow_books.setDownloads(downloads);
        muslimNow_books.setLikes(likes);
        muslimNow_books.setShares(shares);
        muslimNow_books.setFileSize(fileSize);
        muslimNow_books.setDesc(description);
        muslimNow_books.setType(type);
        muslimNow_books.setFileType(fileType);
        muslimNow_books.setImage(image);

        return muslimNow_books;
    }

    /**
     * Adds 1 to "downloads" as a Parse increment operation, merged on the server at save time
     * instead of writing a locally computed total.
     */
    public void incrementDownloads() {
        increment(TAG_DOWNLOAD_COUNT);
    }

    public void incrementLikes() {
        increment(TAG_LIKE_COUNT);
    }

    public void incrementShares() {
        increment(TAG_SHARE_COUNT);
    }

    /**
     * Paired with getFIleType at the end of the class, which reads the same "fileType" column.
     */
    public void setFileType(String fileType) {
        put(TAG_FILE_TYPE, fileType);
    }

    public String getTitle() {
        return getString(TAG_TITLE);
    }

    public void setTitle(String Title) {
        put(TAG_TITLE, Title);
    }

    public String getAuthor() {
        return getString(TAG_AUTHOR);
    }

    public void setAuthor(String author) {
        put(TAG_AUTHOR, author);
    }

    /**
     * Null when no ParseFile is stored under "file".
     */
    public ParseFile getBookFile() {
        return getParseFile(TAG_FILE);
    }

    public void setBookFile(ParseFile bookFile) {
        put(TAG_FILE, bookFile);
    }

    public ParseFile getImage() {
        return getParseFile(TAG_IMAGE);
    }

    public void setImage(ParseFile bookFile) {
        put(TAG_IMAGE, bookFile);
    }

    /**
     * Missing counters read as 0 through Parse's getLong, never null.
     */
    public long getDownloads() {
        return getLong(TAG_DOWNLOAD_COUNT);
    }

    public void setDownloads(long level) {
        put(TAG_DOWNLOAD_COUNT, level);
    }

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

    public long getFileSize() {
        return getLong(TAG_FILE_SIZE);
    }

    public void setFileSize(long level) {
        put(TAG_FILE_SIZE, level);
    }

    public String getDesc() {
        return getString(TAG_DESC);
    }

    public void setDesc(String desc) {
        put(TAG_DESC, desc);
    }

    public String getType() {
        return getString(TAG_TYPE);
    }

    public void setType(String type) {
        put(TAG_TYPE, type);
    }

    /**
     * Returns null if fileType was never set.
     */
    public String getFIleType() {
        return getString(TAG_FILE_TYPE);
    }
}
