package com.drarotix.qun.drawer;

/**
 * Receives the selected item as an untyped Object.
 */
public interface OnSelectedListener {
    void onSelected(Object selected);
}
