package com.drarotix.qun.activity.qun.tabmember;

/**
 * Index header
 */
public final class Section {
    private int position;
    private boolean expanded;
    private int count;
    /** which group of members the header stands for */
    private int type;
    /** the header of the user's own entry */
    private boolean self;
    /** the kind within the group, -1 for none */
    private int subType;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}
