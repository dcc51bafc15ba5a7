/*
 * Per-row state that SwipeCardListAdapter reads: viewType picks the layout, selected the check
 * icon and highlighted the status color.
 */
package com.drarotix.qun.activity.punch.model;

public class SwipeCardBaseItem {

    public int viewType;
    public boolean selected;
    public boolean highlighted;
}
