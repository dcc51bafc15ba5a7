package com.drarotix.qun.domain;

/**
 * One action of the "more" menu of a post: its id, its label and its icon.
 */
public class MoreItenBeen {
    public final int id;
    public final String name;
    public final int iconRes;

    public MoreItenBeen(int id, String name, int iconRes) {
        this.id = id;
        this.name = name;
        this.iconRes = iconRes;
    }
}
