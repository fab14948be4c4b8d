package com.sylalor.now.model;

/**
 * One tile of the main grid: its icon, its title, and the key its screen stores once visited,
 * which hides the "new" badge.
 */
public class MainScreenItem {
    private final int image;
    private final String title;
    private final boolean newFeature;
    private final String TAG;

    public MainScreenItem(int image, String title, boolean newFeature, String TAG) {
        this.image = image;
        this.title = title;
        this.newFeature = newFeature;
        this.TAG = TAG;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNewFeature() {
        return newFeature;
    }

    public String getTAG() {
        return TAG;
    }
}
