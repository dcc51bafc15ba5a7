/*
 * Tells whether any of the given permissions is still denied. The check only happens on Android
 * versions with runtime permissions; on older versions it always reports none missing.
 */
package com.drarotix.qun.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionsChecker {

    private final Context context;

    public PermissionsChecker(Context context) {
        this.context = context;
    }

    private boolean needsRuntimePermission() {
        // LOLLIPOP_MR1 is API 22, so only API 23 and above check permissions at runtime.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    private boolean isPermissionDenied(final String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_DENIED;
    }

    // 只要有一个权限没有获取到，就返回true
    public boolean lacksPermissions(final String... permissions) {
        // Returns true at the first denied permission. No arguments, or an older API level, gives
        // false.
        if (needsRuntimePermission()) {
            for (final String permission : permissions) {
                if (isPermissionDenied(permission)) {
                    return true;
                }
            }
        }
        return false;
    }
}
