/*
 * Computes the largest 16:9 frame that fits the screen width and the height below the status bar,
 * plus margins derived from it.
 */
package com.drarotix.qun.activity.live.util;

import android.content.Context;

import com.drarotix.qun.utils.ScreenUtils;

/**
 * 正常模式布局工具方法
 *
 */
public final class NormalFrameUtil {

    public static int getFrameHeight(Context context) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(context);

        // 16:9
        int heightByWidth = screenWidth * (9) / (16);

        // Driven by width unless that exceeds the usable height; e.g. 1080 wide, 1920 high, 60
        // status bar: 1080*9/16 = 607 < 1860, so 607.
        int ret = heightByWidth > screenHeight ? screenHeight : heightByWidth;

        return ret;
    }

    public static int getFrameWidth(Context context) {
        int frameHeight = getFrameHeight(context);

        // Recomputed from the height with integer division, so it can fall a pixel short of the
        // screen width: 607*16/9 = 1079.
        int ret = frameHeight * (16) / (9);

        return ret;
    }

    public static int getFrameMarginTop(Context context) {
        int frameWidth = getFrameWidth(context);

        int frameMarginLeft = getFrameMarginLeft(context);

        // Left margin plus three sixteenths of the frame width; with the numbers above, 0 +
        // 1079*3/16 = 202.
        int ret = frameMarginLeft + frameWidth * (3) / (16);

        return ret;
    }

    public static int getFrameMarginLeft(Context context) {
        int frameWidth = getFrameWidth(context);

        // Centres the frame horizontally: (1080 - 1079) / 2 = 0.
        int ret = (ScreenUtils.getScreenWidth(context) - frameWidth) / 2;

        return ret;
    }
}
