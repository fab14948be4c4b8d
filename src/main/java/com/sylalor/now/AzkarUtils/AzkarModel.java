package com.sylalor.now.AzkarUtils;

/**
 * One zekr as read from the string arrays. Null texts become "" because callers compare with
 * equals(""); the counter string is parsed once.
 */
public class AzkarModel {
    private String header;
    private String zekr;
    private String notes;
    private int counter;

    public AzkarModel(String header, String zekr, String notes, String counter) {
        this.header = header == null ? "" : header;
        this.zekr = zekr == null ? "" : zekr;
        this.notes = notes == null ? "" : notes;
        this.counter = Integer.parseInt(counter.trim());
    }

    public String getHeader() {
        return header;
    }

    public String getZekr() {
        return zekr;
    }

    public String getNotes() {
        return notes;
    }

    public int getCounter() {
        return counter;
    }
}
