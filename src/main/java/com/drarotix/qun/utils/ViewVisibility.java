package com.drarotix.qun.utils;

import android.view.View;

/**
 * Shows a view, or takes it out of the layout; see {@link ViewUtility}.
 */
public final class ViewVisibility {
    private ViewVisibility() {
    }

    public static void setVisible(View view, boolean visible) {
        ViewUtility.setVisible(view, visible);
    }
}
