package com.drarotix.qun;

import android.app.Activity;

/**
 * Camera permission checks under the names some screens use; see {@link RequestPermission}.
 */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    /** True when the camera may be used; otherwise the permission is asked for. */
    public static boolean checkCamera(Activity activity) {
        return RequestPermission.requestCameraPermission(activity);
    }

    public static boolean hasCameraPermission(Activity activity) {
        return RequestPermission.hasCameraPermission(activity);
    }
}
