package com.drarotix.qun.widget.recycle.xitemdecoration;

/**
 * One side of an item's divider: whether it shows, its colour, and its width and start and end
 * margins in dp.
 */
public class XSideLine {

    private final boolean isDisplay;
    private final int color;
    private final float lineWidth;
    private final float startMargin;
    private final float endMargin;

    public XSideLine(boolean isDisplay, int color, float lineWidth, float startMargin, float endMargin) {
        this.isDisplay = isDisplay;
        this.color = color;
        this.lineWidth = lineWidth;
        this.startMargin = startMargin;
        this.endMargin = endMargin;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getStartMargin() {
        return startMargin;
    }

    public float getEndMargin() {
        return endMargin;
    }
}
