/*
 * Holds one book record as plain fields so a list of books can be turned into JSON by Gson and
 * read back without the Parse row it was copied from. The constructor takes every value at once,
 * and the getters only read them back, so a changed book means building a new object.
 */
package com.sylalor.now.model;

import java.util.Date;

/**
 * Plain copy of one MuslimNow_Books row, kept in the Gson caches "bookListAll" and
 * "bookListDownloaded".
 */
public class MuslimNow_BooksLocal {
    String objectId;
    Date createdAt;
    String title;
    String author;
    String desc;
    String type;
    String fileType;
    String bookFile;
    String bookImage;
    long likes;
    long shares;
    long downloads;
    long fileSize;
    long price;

    /**
     * The arguments are positional and many are String, so two swapped values of the same type
     * still compile and land in the wrong fields.
     */
    public MuslimNow_BooksLocal(String objectId, Date createdAt, String title, String author, String desc,
                                String type, String fileType, String bookFile, String bookImage, long likes,
                                long shares, long downloads, long fileSize, long price) {
        this.objectId = objectId;
        this.createdAt = createdAt;
        this.title = title;
        this.author = author;
        this.desc = desc;
        this.type = type;
        this.fileType = fileType;
        this.bookFile = bookFile;
        this.bookImage = bookImage;
        this.likes = likes;
        this.shares = shares;
        this.downloads = downloads;
        this.fileSize = fileSize;
        this.price = price;
    }

    public String getObjectId() {
        return objectId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getTitle() {
        return title;
    }

    public String getAutor() {
        return author;
    }

    public String getDesc() {
        return desc;
    }

    public String getFileType() {
        return fileType;
    }

    public String getBookFile() {
        return bookFile;
    }

    public String getBookImage() {
        return bookImage;
    }

    /**
     * Likes, shares and downloads are kept as primitive long and boxed on return, so these getters
     * never return null.
     */
    public Long getLikes() {
        return likes;
    }

    public Long getShares() {
        return shares;
    }

    public Long getDownloads() {
        return downloads;
    }

    public long getFileSize() {
        return fileSize;
    }
}
