package com.drarotix.qun.activity.qun.classroom.model;

import android.view.View;

/**
 * The callback for a tap on a seat cell.
 */
public interface OnSeatFormItemClickListener {
    /**
     * @param view seat view
     * @param x    x coordinate of seat
     * @param y    y coordinate of seat
     */
    void onSeatItemClick(View view, int x, int y);
}
