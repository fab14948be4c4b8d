/*
 * Records where a juz begins, as a sura and ayah pair. The no-argument constructor leaves all
 * three values at zero.
 */
package com.sylalor.now.QuranNow.Modle;

public class Juz {
    private int id;
    private int sura;
    private int ayah;


    public Juz(int id, int sura, int ayah) {
        this.id = id;
        this.sura = sura;
        this.ayah = ayah;
    }

    public Juz() {
    }

    public int getId() {
        return id;
    }

    public int getSura() {
        return sura;
    }

    public int getAyah() {
        return ayah;
    }
}
