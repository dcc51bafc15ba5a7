package com.drarotix.qun.util;

import android.content.Context;

import com.drarotix.qun.utils.DensityUtil;

/**
 * dp to pixels; see {@link DensityUtil}.
 */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
