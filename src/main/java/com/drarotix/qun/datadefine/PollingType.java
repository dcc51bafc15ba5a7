package com.drarotix.qun.datadefine;

/**
 * One row of the poll-type picker ("single choice", "multiple, no limit", "multiple, at most n"):
 * its label and whether it is the chosen one. The label is what the picker returns
 * ("item_selected"), so getType is the same as getName.
 */
public final class PollingType {
    private final String name;
    private boolean selected;

    public PollingType(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
