/*
 * Describes one sura: its Arabic and transliterated names, ayah count, first ayah ID, type,
 * revelation order, ukus, a bismillah value and mutable bookmark state. Data come in through the
 * nine-argument constructor or the setters, and the getters return them unchanged.
 */
package com.sylalor.now.QuranNow.Modle;

public class Sura {
    String arName;
    int id, ayahCount, firstAyahId, revelationOrder, ukus, bismillah;
    String enName, enTrName, type;

    /**
     * Boxed Boolean that defaults to false, so code that unboxes it must never find null here.
     */
    public Boolean isBookmarked = false;
    public int bookmarkAyah;
    /**
     * Initialised once from isBookmarked, so it starts false and is a separate field from then on;
     * later assignments to isBookmarked do not change it.
     */
    public Boolean multyMarked =   isBookmarked;

    public Sura() {
    }

    /**
     * Argument order differs from field order, with id first and the Arabic name second. enName is
     * not a parameter, so it stays null until setEnName is called.
     */
    public Sura(int id, String arName, String enTrName, int ayahCount, int firstAyahId, String type, int revelationOrder, int ukus, int bismillah) {
        this.arName = arName;
        this.id = id;
        this.enTrName = enTrName;
        this.ayahCount = ayahCount;
        this.firstAyahId = firstAyahId;
        this.type = type;
        this.revelationOrder = revelationOrder;
        this.ukus = ukus;

        this.bismillah = bismillah;
    }

    public int getBismillah() {
        return bismillah;
    }

    public void setBismillah(int bismillah) {
        this.bismillah = bismillah;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getArName() {
        return arName;
    }

    public void setArName(String arName) {
        this.arName = arName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getEnTrName() {
        return enTrName;
    }

    public void setEnTrName(String enTrName) {
        this.enTrName = enTrName;
    }

    public int getAyahCount() {
        return ayahCount;
    }

    public void setAyahCount(int ayahCount) {
        this.ayahCount = ayahCount;
    }

    public int getFirstAyahId() {
        return firstAyahId;
    }

    public void setFirstAyahId(int firstAyahId) {
        this.firstAyahId = firstAyahId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRevelationOrder() {
        return revelationOrder;
    }

    public void setRevelationOrder(int revelationOrder) {
        this.revelationOrder = revelationOrder;
    }

    public int getUkus() {
        return ukus;
    }

    public void setUkus(int ukus) {
        this.ukus = ukus;
    }
}
