package com.sylalor.now.mMs7aratyUtils;

/**
 * One "sounds" row of a data zip's JSON; Gson stores the list under "*_Sounds".
 */
public class Ms7aratySound {
    int id;
    String path;
    String titleAr;
    String titleEn;

    public Ms7aratySound(int id, String path, String titleAr, String titleEn) {
        this.id = id;
        this.path = path;
        this.titleAr = titleAr;
        this.titleEn = titleEn;
    }

    public String getPath() {
        return path;
    }

    public String getTitleAr() {
        return titleAr;
    }

    public String getTitleEn() {
        return titleEn;
    }
}
