/*
 * Holds the four side lines of one item's divider; XDividerBuilder creates it and
 * XDividerItemDecoration reads it when sizing and painting an item.
 */
package com.drarotix.qun.widget.recycle.xitemdecoration;

public final class XDivider {

    public XSideLine top;
    public XSideLine right;
    public XSideLine bottom;
    public XSideLine left;

    /**
     * Arguments come in left, top, right, bottom order, which differs from the field order.
     */
    public XDivider(XSideLine left, XSideLine top, XSideLine right, XSideLine bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public XSideLine getBottom() {
        return this.bottom;
    }

    public XSideLine getLeft() {
        return this.left;
    }

    public XSideLine getRight() {
        return this.right;
    }

    public XSideLine getTop() {
        return this.top;
    }
}
