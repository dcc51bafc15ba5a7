package com.drarotix.qun.view.listviewforpath;

/**
 * Follows a pull on a stretchable header: from the header's left and bottom at touch-down, a drag
 * of dy moves the bottom by dy / 2.5, so the header trails the finger.
 */
public class TouchTool {

    private static final float DAMPING = 2.5f;

    private final int startY;

    /** startX is the header's left edge; only the vertical pull is followed. */
    public TouchTool(int startX, int startY) {
        this.startY = startY;
    }

    public int getScrollY(float dy) {
        return (int) (startY + dy / DAMPING);
    }
}
