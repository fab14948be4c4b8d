/*
 * Read-only record of one parti division. It holds the juz it belongs to, its place within that
 * juz, its quarter within the parti, the public numbering for each, and the sura and ayah where it
 * starts. Values are set only through the eight-argument constructor, and the empty constructor
 * leaves every value zero.
 */
package com.sylalor.now.QuranNow.Modle;

public class Parti {
   int juz;
    int id;
    int partiToJuz;
    int publicParti;
    int quarterToParti;
    int publicQuarter;
    int startSurah;
    int startAyah;

    public Parti(int juz, int id, int partiToJuz, int publicParti, int quarterToParti, int publicQuarter, int startSurah, int startAyah) {
        this.juz = juz;
        this.id = id;
        this.partiToJuz = partiToJuz;
        this.publicParti = publicParti;
        this.quarterToParti = quarterToParti;
        this.publicQuarter = publicQuarter;
        this.startSurah = startSurah;
        this.startAyah = startAyah;
    }

    public Parti() {
    }

    public int getJuz() {
        return juz;
    }

    public int getId() {
        return id;
    }

    public int getPartiToJuz() {
        return partiToJuz;
    }

    public int getPublicParti() {
        return publicParti;
    }

    public int getQuarterToParti() {
        return quarterToParti;
    }

    public int getPublicQuarter() {
        return publicQuarter;
    }

    public int getStartSurah() {
        return startSurah;
    }

    public int getStartAyah() {
        return startAyah;
    }


}
