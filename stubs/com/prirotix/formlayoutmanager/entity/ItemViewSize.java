// Stand-in for a missing part of the private formlayoutmanager library (com.prirotix.formlayoutmanager; FormLayoutManager is in the tree): the measured size of one item
// view type.
package com.prirotix.formlayoutmanager.entity;

public class ItemViewSize {
    /** Width in pixels. */
    public final int a;
    /** Height in pixels. */
    public final int b;

    public ItemViewSize(int width, int height) {
        a = width;
        b = height;
    }
}
