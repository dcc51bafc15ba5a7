/*
 * Callback that receives the position of a clicked item.
 */
package com.drarotix.qun.activity.qun.classroom.model;

public interface OnItemClickListener {
    void onItemClick(int pos);
}
