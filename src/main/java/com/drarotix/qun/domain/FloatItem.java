package com.drarotix.qun.domain;

/**
 * One entry of the floating "write" menu of a group (WriteDialogMgr / FloatDialogAdapter): its
 * position id (what the menu does), label and icon.
 */
public final class FloatItem {
    public final int id;
    public final String name;
    public final int iconResId;

    public FloatItem(int id, String name, int iconResId) {
        this.id = id;
        this.name = name;
        this.iconResId = iconResId;
    }
}
