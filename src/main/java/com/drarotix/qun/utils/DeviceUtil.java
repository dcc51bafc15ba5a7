package com.drarotix.qun.utils;

import android.content.Context;
import android.os.Build;

/**
 * Screen size in pixels, status bar height and the device's name.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The height of the system status bar; 0 where the system does not say. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Maker and model, e.g. "Google Pixel 7". */
    public static String getDeviceName(Context context) {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        return model.startsWith(maker) ? model : (maker + " " + model).trim();
    }
}
