/*
 * Holds one azan entry as a plain object whose fields map by @SerializedName to JSON keys of the
 * same names, for use with Gson. The constructor and setters store the given references directly,
 * so the timeSegmants list and the updatedAt date stay shared with the caller. Download count,
 * file size and version are all kept as long values.
 */
package com.sylalor.now.mAzanSettings.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Azans_Local{
	@SerializedName("titleAr")
	String titleAr;
	@SerializedName("titleEn")
	String titleEn;
	@SerializedName("titleFr")
	String titleFr;
	/**
	 * objectId is a plain string set by the caller; nothing in this class generates or checks it.
	 */
	@SerializedName("objectId")
	String objectId;
	@SerializedName("updatedAt")
	Date updatedAt;
	@SerializedName("mediaUrl")
	String mediaUrl;
	@SerializedName("timeSegmants")
	List<Integer> timeSegmants;
	@SerializedName("downloads")
	long downloads;
	@SerializedName("fileSize")
	long fileSize;
	@SerializedName("fileVersion")
	long fileVersion;


	/**
	 * fileVersion arrives as an int and widens to the long field, just as the int taken by
	 * setDownloads does.
	 */
	public Azans_Local(String titleAr, String titleEn, String titleFr,
			String objectId,
			Date updatedAt, String mediaUrl, List<Integer> timeSegmants,
			long downloads, long fileSize, int fileVersion) {
		super();
		this.titleAr = titleAr;
		this.titleEn = titleEn;
		this.titleFr = titleFr;
		this.objectId = objectId;
		this.updatedAt = updatedAt;
		this.mediaUrl = mediaUrl;
		this.timeSegmants = timeSegmants;
		this.downloads = downloads;
		this.fileSize = fileSize;
		this.fileVersion = fileVersion;
	}



	public String getTitleAr() {
		return titleAr;
	}

	public void setTitleAr(String titleAr) {
		this.titleAr = titleAr;
	}

	public String getTitleEn() {
		return titleEn;
	}

	public void setTitleEn(String titleEn) {
		this.titleEn = titleEn;
	}

	public String getTitleFr() {
		return titleFr;
	}

	public void setTitleFr(String titleFr) {
		this.titleFr = titleFr;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public List<Integer> getTimeSegmants() {
		return timeSegmants;
	}

	public void setTimeSegmants(List<Integer> timeSegmants) {
		this.timeSegmants = timeSegmants;
	}

	public long getDownloads() {
		return downloads;
	}



	public void setDownloads(int downloads) {
		this.downloads = downloads;
	}

	/**
	 * Adds one to the local count only, so 41 becomes 42; nothing here writes the new value
	 * anywhere else.
	 */
	public void incrementDownloads(){
		this.downloads = this.downloads+1;
	}


	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getFileVersion() {
		return fileVersion;
	}

	public void setFileVersion(long fileVersion) {
		this.fileVersion = fileVersion;
	}
	
	


}
