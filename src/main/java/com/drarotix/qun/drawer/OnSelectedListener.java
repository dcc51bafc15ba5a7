package com.drarotix.qun.drawer;

/**
 * Receives the selected item as an untyped Object. The drawer adapters that implement it take
 * their selection through their own setters, so the default does nothing.
 */
public interface OnSelectedListener {
    default void onSelected(Object selected) {
    }
}
