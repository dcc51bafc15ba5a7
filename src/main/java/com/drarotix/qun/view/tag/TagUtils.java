package com.drarotix.qun.view.tag;

import android.content.Context;

/**
 * Size conversion for the tags' look.
 */
public final class TagUtils {

    private TagUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
