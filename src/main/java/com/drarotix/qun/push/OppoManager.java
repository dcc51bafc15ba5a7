package com.drarotix.qun.push;

import android.content.Context;
import android.os.Build;

/**
 * OPPO (ColorOS) device checks for the push set-up and the OEM build's start check.
 */
public final class OppoManager {

    private OppoManager() {
    }

    public static boolean isOppo(Context context) {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return brand.contains("oppo") || maker.contains("oppo")
                || brand.contains("realme") || brand.contains("oneplus");
    }

    /** OPPO push runs on OPPO's own devices (ColorOS, including realme and OnePlus). */
    public static boolean isSupported(Context context) {
        return isOppo(context);
    }
}
