// Stand-in for Android-PickerView's OnDismissListener (com.bigkoo.pickerview, not served by any
// registry). Callers implement it either as a(Object) or as onDismiss(Object), so each defaults to
// the other; the picker calls onDismiss.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    default void a(Object picker) {
    }

    default void onDismiss(Object picker) {
        a(picker);
    }
}
