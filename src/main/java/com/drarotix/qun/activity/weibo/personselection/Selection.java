/*
 * Holds the state of a shortcut selection: its type, display name, checked flag and count.
 * StuSelectModel keeps exactly one, and the value passed to setSelectionIndex ends up in count.
 */
package com.drarotix.qun.activity.weibo.personselection;

public final class Selection {
    private int type;
    private String name;
    private boolean checked;
    private int count;

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
