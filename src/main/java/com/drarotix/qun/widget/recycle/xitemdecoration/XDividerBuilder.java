/*
 * Collects optional side lines and builds an XDivider, filling each unset side with a hidden
 * default line so readers of the divider never meet a null side. Only bottom and right have
 * setters, so left and top always end up as the hidden default.
 */
package com.drarotix.qun.widget.recycle.xitemdecoration;

public final class XDividerBuilder {

    private XSideLine left;
    private XSideLine top;
    private XSideLine right;
    private XSideLine bottom;

    public XDividerBuilder() {
    }

    public XDivider build() {
        // Default line: not displayed, zero width and zero margins; one instance is shared by
        // every unset side.
        XSideLine defaultSideLine = new XSideLine(false, 0xff666666, 0.0f, 0.0f, 0.0f);
        // Writes the defaults back into the builder's fields, so a later build sees them as
        // already set.
        this.left = this.left == null ? defaultSideLine : this.left;
        this.top = this.top == null ? defaultSideLine : this.top;
        this.right = this.right == null ? defaultSideLine : this.right;
        this.bottom = this.bottom == null ? defaultSideLine : this.bottom;
        return new XDivider(this.left, this.top, this.right, this.bottom);
    }

    /** Same as build. */
    public XDivider create() {
        return build();
    }

    /** The line under an item: same as setBottom. */
    public XDividerBuilder setLine(boolean isDisplay, int color, float lineWidth, float startMargin, float endMargin) {
        return setBottom(isDisplay, color, lineWidth, startMargin, endMargin);
    }

    /**
     * Replaces the side with a new line and returns this builder for chaining.
     */
    public XDividerBuilder setBottom(boolean isDisplay, int color, float lineWidth, float startMargin, float endMargin) {
        this.bottom = new XSideLine(isDisplay, color, lineWidth, startMargin, endMargin);
        return this;
    }

    public XDividerBuilder setRight(boolean isDisplay, int color, float lineWidth, float startMargin, float endMargin) {
        this.right = new XSideLine(isDisplay, color, lineWidth, startMargin, endMargin);
        return this;
    }
}
