package com.drarotix.qun.utils;

import android.content.Context;

/**
 * The device as text for a feedback report.
 */
public final class DeviceInfoUtils {
    private DeviceInfoUtils() {
    }

    public static String getDeviceInfo(Context context) {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + ", Android " + android.os.Build.VERSION.RELEASE + ", " + com.drarotix.qun.Xnw.getVersionName();
    }
}
