// Stand-in for the private slidingforviewpage2 library's OnTabSelectListener (com.nortefen, not
// served): callers implement it either with the short names a/b or with onTabReselect/onTabSelect,
// so each pair defaults to the other; the tab layout calls onTabSelect and onTabReselect.
package com.nortefen.slidingforviewpage2.listener;

public interface OnTabSelectListener {
    /** A tab that was already selected was clicked again. */
    default void a(int position) {
    }

    /** Another tab was clicked and is now selected. */
    default void b(int position) {
    }

    default void onTabSelect(int position) {
        b(position);
    }

    default void onTabReselect(int position) {
        a(position);
    }
}
