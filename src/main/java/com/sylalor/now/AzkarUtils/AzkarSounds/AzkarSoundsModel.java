package com.sylalor.now.AzkarUtils.AzkarSounds;

/**
 * One entry of assets/AzkarSounds.json. fileName is the local name (mediaurl from index 35) and
 * size the byte length the downloaded file must have.
 */
public class AzkarSoundsModel {
    private String title;
    private String performer;
    private String mediaUrl;
    private String fileName;
    private long size;

    public AzkarSoundsModel(String title, String performer, String mediaUrl, String fileName, long size) {
        this.title = title;
        this.performer = performer;
        this.mediaUrl = mediaUrl;
        this.fileName = fileName;
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public String getPerformer() {
        return performer;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public long getSize() {
        return size;
    }
}
