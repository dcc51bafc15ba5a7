package com.drarotix.qun.utils;

import android.content.Context;

/**
 * dp to pixels; see {@link DensityUtil}.
 */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
