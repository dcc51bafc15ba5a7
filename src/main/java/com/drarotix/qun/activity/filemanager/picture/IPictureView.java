/*
 * Callbacks the presenter uses to redraw the preview's selection state.
 */
package com.drarotix.qun.activity.filemanager.picture;

public interface IPictureView {
    void updateSelected(boolean isSelected);
    void updateCount(int count);
}
