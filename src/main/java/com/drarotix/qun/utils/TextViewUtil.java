package com.drarotix.qun.utils;

import android.widget.TextView;

/**
 * A count badge on a text view; see {@link TextUtil}.
 */
public final class TextViewUtil {
    private TextViewUtil() {
    }

    public static void setCount(TextView view, int count) {
        TextUtil.updateUnreadView(true, view, count);
    }
}
