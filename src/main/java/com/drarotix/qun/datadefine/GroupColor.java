/*
 * Holds a name and a colour string. getColorValue, setColorValue and setColorName are aliases that
 * read or write the same two fields as getColor, setColor and setName.
 */
package com.drarotix.qun.datadefine;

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

    public String getName() {
        return name;
    }

    /** Same as getColor. */
    public String getColorValue() {
        return color;
    }

    /** Same as setColor. */
    public void setColorValue(String value) {
        color = value;
    }

    /** Same as setName. */
    public void setColorName(String value) {
        name = value;
    }
}
