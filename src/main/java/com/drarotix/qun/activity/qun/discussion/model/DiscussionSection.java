package com.drarotix.qun.activity.qun.discussion.model;

/**
 * Section header of the discussion group list; count is the number of groups under it.
 */
public final class DiscussionSection {

    private String title;
    private int type;
    private int count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
