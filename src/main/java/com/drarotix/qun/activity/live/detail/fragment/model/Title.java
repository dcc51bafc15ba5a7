/*
 * Wraps one title string with a getter and a setter; the title is null until set.
 */
package com.drarotix.qun.activity.live.detail.fragment.model;

public final class Title {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
