package com.drarotix.qun.utils;

import android.content.Context;

/**
 * Converts between dp, sp and pixels with the display density of the given context. Each
 * conversion takes whole or decimal values and rounds to the nearest pixel.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    private static float density(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * density(context) + 0.5f);
    }

    public static int dip2px(Context context, double dp) {
        return dip2px(context, (float) dp);
    }

    public static int dip2px(Context context, int dp) {
        return dip2px(context, (float) dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, double dp) {
        return dip2px(context, (float) dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dip2px(context, (float) dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, double dp) {
        return dip2px(context, (float) dp);
    }

    public static int dp2px(Context context, int dp) {
        return dip2px(context, (float) dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, double dp) {
        return dip2px(context, (float) dp);
    }

    public static int dipToPx(Context context, int dp) {
        return dip2px(context, (float) dp);
    }

    public static int dip2pixel(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dip2pixel(Context context, double dp) {
        return dip2px(context, (float) dp);
    }

    public static int dip2pixel(Context context, int dp) {
        return dip2px(context, (float) dp);
    }

    public static int dp(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp(Context context, double dp) {
        return dip2px(context, (float) dp);
    }

    public static int dp(Context context, int dp) {
        return dip2px(context, (float) dp);
    }

    public static int toPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int toPx(Context context, double dp) {
        return dip2px(context, (float) dp);
    }

    public static int toPx(Context context, int dp) {
        return dip2px(context, (float) dp);
    }

    /** Pixels to dp, rounded. */
    public static int px2dip(Context context, float px) {
        return (int) (px / density(context) + 0.5f);
    }

    public static int px2dip(Context context, int px) {
        return px2dip(context, (float) px);
    }

    public static int pxToDp(Context context, float px) {
        return px2dip(context, px);
    }

    public static int pxToDp(Context context, int px) {
        return px2dip(context, (float) px);
    }

    /** sp to pixels, with the user's font scale. */
    public static float spToPx(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
