/*
 * Works out how many attendance cards fit across the screen and how far apart to space them.
 */
package com.drarotix.qun.utils;

import android.content.Context;

import com.drarotix.qun.R;

public final class ViewScreenAdaptationUtil {
    /**
     * Returns {columns, spacing, 0} in pixels. Columns are the screen width minus both insets,
     * divided by the card width, and never fewer than 2. Leftover width is spread over the gaps
     * between columns and capped at the size_16 dimension, which is also used when the width
     * divides exactly. Example: 1000 px free with 300 px cards gives 3 columns and 100 px left, so
     * each gap is 50 px unless size_16 is smaller.
     */
    public static int[] computeColumnLayout( Context context,  ViewScreenAdaptationParam param) {
        int cardWidth = getDimenPixelSize(context, R.dimen.attendance_card_width);
        int insets = 0;
        // A null param means no insets.
        if (param != null) {
            insets = param.leftInset + param.rightInset;
        }

        int availableWidth = ScreenUtils.getScreenWidth(context);
        availableWidth -= insets;
        int columnCount = availableWidth / cardWidth;
        int remainder = availableWidth % cardWidth;
        if (columnCount < 2) {
            columnCount = 2;
        }

        int spacing;
        if (remainder == 0) {
            spacing = getDimenPixelSize(context, R.dimen.size_16);
        } else {
            int gap = remainder / (columnCount - 1);
            int maxSpacing = getDimenPixelSize(context, R.dimen.size_16);
            spacing = gap;
            if (gap > maxSpacing) {
                spacing = maxSpacing;
            }
        }

        return new int[]{columnCount, spacing, 0};
    }

    public static final int getDimenPixelSize( Context context,  int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static class ViewScreenAdaptationParam {
        public int leftInset;
        public int rightInset;
    }

    public static class ItemParam {
    }
}
