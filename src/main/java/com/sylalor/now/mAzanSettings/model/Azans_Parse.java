/*
 * Maps one azan record to the Parse class named MuslimNow_Azans. Each property is read and written
 * through ParseObject under the key strings held in the TAG fields. newInstance fills a fresh
 * object in one go, but nothing in this class saves it.
 */
package com.sylalor.now.mAzanSettings.model;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;

import java.util.List;

@ParseClassName("MuslimNow_Azans")
public class Azans_Parse extends ParseObject{


	/**
	 * These key names must match the column names in the Parse class; they are per-instance
	 * fields, not constants.
	 */
	String TAG_TITLE_AR = "titleAr";
	String TAG_TITLE_EN = "titleEn";
	String TAG_TITLE_FR = "titleFr";
	String TAG_SOUND_FILE = "soundFile";
	String TAG_DOWNLOADS = "downloads";
	String TAG_TIME_SEGMANTS = "timeSegmants";
	String TAG_FILE_SIZE = "fileSize";
	String TAG_FILE_VERSION = "fileVersion";
	String TAG_TEST = "testing";


	public Azans_Parse() {
		super();
	}

	public static Azans_Parse newInstance(String titleAr, String titleEn, String titleFr, ParseFile soundFile
			, List<Integer> timeSegmants , long fileSize , int fileVersion, boolean testing) {
		
		Azans_Parse model = new Azans_Parse();
		model.setTitleAr(titleAr);
		model.setTitleEn(titleEn);
		model.setTitleFr(titleFr);
		model.setSoundFile(soundFile);
		// downloads is raised by one through increment instead of being given a value.
		model.incrementDownloads();
		model.setTimeSegmants(timeSegmants);
		model.setFileSize(fileSize);
		model.setFileVersion(fileVersion);
		model.setTesting(testing);
		return model;
	}
	
	public void incrementDownloads(){
		increment(TAG_DOWNLOADS);
	}

	public String getTitleAr() {
		return getString(TAG_TITLE_AR);
	}


	public void setTitleAr(String titleAr) {
		put (TAG_TITLE_AR , titleAr);
	}


	public String getTitleEn() {
		return getString(TAG_TITLE_EN);
	}


	public void setTitleEn(String titleEn) {
		put (TAG_TITLE_EN , titleEn);
	}


	public String getTitleFr() {
		return getString(TAG_TITLE_FR);
	}


	public void setTitleFr(String titleFr) {
		put (TAG_TITLE_FR , titleFr);
	}


	public long getFileSize() {
		return getLong(TAG_FILE_SIZE);
	}


	public void setFileSize(long fileSize) {
		put (TAG_FILE_SIZE , fileSize);
	}


	public ParseFile getSoundFile() {
		return getParseFile(TAG_SOUND_FILE);
	}


	public void setSoundFile(ParseFile soundFile) {
		put(TAG_SOUND_FILE , soundFile);
	}


	public long getDownloads() {
		return getLong(TAG_DOWNLOADS);
	}



	public List<Integer> getTimeSegmants() {
		return getList(TAG_TIME_SEGMANTS);
	}


	public void setTimeSegmants(List<Integer> timeSegmants) {
		// addAllUnique merges into the stored array and skips values already present. Calling it
		// with [3, 5] and then [5, 8] leaves 3, 5 and 8 rather than replacing the list.
		addAllUnique(TAG_TIME_SEGMANTS , timeSegmants);
	}
	
	/**
	 * The version is read and written as an int here, while Azans_Local keeps it as a long.
	 */
	public int getFileVersion() {
		return getInt(TAG_FILE_VERSION);
	}


	public void setFileVersion(int fileVersion) {
		put(TAG_FILE_VERSION , fileVersion);
	}

	public boolean getTesting() {
		return getBoolean(TAG_TEST);
	}


	public void setTesting(boolean testing) {
		put (TAG_TEST , testing);
	}


}
