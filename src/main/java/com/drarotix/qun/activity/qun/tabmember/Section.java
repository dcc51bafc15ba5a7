package com.drarotix.qun.activity.qun.tabmember;

/**
 * Index header
 */
public final class Section {
    private int position;
    private boolean expanded;
    private int count;

    public Section() {
    }

    public int getPosition() {
        return position;
    }

    public int getCount() {
        return count;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
