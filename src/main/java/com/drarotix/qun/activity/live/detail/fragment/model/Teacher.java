/*
 * Holds a teacher's avatar, title and name as plain strings with getters and setters, with no
 * checks; each is null until set.
 */
package com.drarotix.qun.activity.live.detail.fragment.model;

public final class Teacher {
    private String avatar;
    private String title;
    private String name;

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }
}
