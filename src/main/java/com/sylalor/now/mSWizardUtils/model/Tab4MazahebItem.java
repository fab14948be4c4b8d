package com.sylalor.now.mSWizardUtils.model;

/**
 * One row of the wizard's method and madhab lists: a title and its description.
 */
public class Tab4MazahebItem {
    private String title;
    private String desc;

    public Tab4MazahebItem(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
