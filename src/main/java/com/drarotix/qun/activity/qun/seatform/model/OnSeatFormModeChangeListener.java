/*
 * Callback pair fired when the seat chart switches between its edit and view modes.
 */
package com.drarotix.qun.activity.qun.seatform.model;

public interface OnSeatFormModeChangeListener {
    /**
     * 切换到编辑模式时的监听器
     */
    void onEditMode();

    /**
     * 切换到查看模式时的监听器
     */
    void onViewMode();
}
