package com.drarotix.qun.datadefine;

/**
 * Plain holder for a group's name and color string.
 */
public final class GroupColor {
    private String name;
    private String color;

    public String getColor() {
        return color;
    }

    public void setName(String value) {
        name = value;
    }

    public void setColor(String value) {
        color = value;
    }
}
