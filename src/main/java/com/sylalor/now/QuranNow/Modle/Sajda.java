/*
 * Pairs the sura and ayah numbers of a prostration verse.
 */
package com.sylalor.now.QuranNow.Modle;

public class Sajda {
    public int aya;
    public int sura;

    public Sajda() {
    }
}
