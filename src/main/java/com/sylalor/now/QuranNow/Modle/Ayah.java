/*
 * Holds one verse for display: its text, optional pre-rendered tajweed markup, and flags for juz,
 * quarter, sajda, bismillah and bookmark. The list view holder reads these flags to choose header
 * badges and styling. Only the verse ID is private.
 */
package com.sylalor.now.QuranNow.Modle;

public class Ayah {
    private int verseID;
    public String text = "";
    /**
     * An empty string means no precomputed markup, so the view holder builds tajweed HTML from the
     * displayed text instead.
     */
    public String textWithTagweed = "";
    public int juz;
    public int partiToJuz;
    public int quarterToParti;
    public int number;
    public int surah;
    public long bookmarkTimeStamp;
    public boolean isJuzStart;
    public boolean isQuarterPartiStart;
    public boolean isSajda;
    public boolean isBismillah;
    public boolean isBookMarked;

    public Ayah(int number, String text, int verseID, int surah) {
        this.text = text;
        this.verseID = verseID;
        this.number = number;
        this.surah = surah;
    }

    public int getVerseID() {
        return this.verseID;
    }

    public void setVerseID(int verseID) {
        this.verseID = verseID;
    }

    public int getNumber() {
        return this.number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getSurah() {
        return this.surah;
    }

    public void setSurah(int surah) {
        this.surah = surah;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
