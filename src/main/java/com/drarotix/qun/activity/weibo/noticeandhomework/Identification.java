/*
 * Mutable selectable item holding a type, a name and a selected flag, each changed through its own
 * setter.
 */
package com.drarotix.qun.activity.weibo.noticeandhomework;

public final class Identification {
    private int type;
    private String name;
    private boolean isSelected;

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
