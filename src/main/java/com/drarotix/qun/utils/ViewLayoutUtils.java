/*
 * Small layout helpers: proportional size scaling and a direct height change on a view.
 */
package com.drarotix.qun.utils;

import android.view.View;
import android.view.ViewGroup;

public final class ViewLayoutUtils {
    public static int scaleByRatio(int base, int value, int target) {
        // Multiplies before dividing so integer division loses only the final fraction: base 750,
        // value 100, target 1080 gives 144.
        return value * target / base;
    }

    public static void setViewHeight( View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }
}
