package com.sylalor.now.mMs7aratyUtils;

/**
 * One "images" row of a data zip's JSON; Gson stores the list under "*_Images".
 */
public class Ms7aratyImage {
    int id;
    String path;

    public Ms7aratyImage(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
