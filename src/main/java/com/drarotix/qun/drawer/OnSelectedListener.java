package com.drarotix.qun.drawer;

/**
 * Receives the selected item as an untyped Object: DrawerControl hands its drawer adapter the
 * selection set with setData. Adapters that keep no selection leave the default, which does nothing.
 */
public interface OnSelectedListener {
    default void onSelected(Object selected) {
    }
}
