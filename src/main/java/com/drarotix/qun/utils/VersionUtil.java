/*
 * Compares dotted numeric version strings and reads the installed app's version name.
 */
package com.drarotix.qun.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class VersionUtil {
    /**
     * Returns 1 or -1 at the first differing numeric part within the shorter list, so "1.10"
     * against "1.9" is 1. Equal common parts give 0 even when one string has more parts ("1.2" and
     * "1.2.5"), as do empty input and any part that is not an integer.
     */
    public static int compareVersions( String version,  String otherVersion) {
        if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(otherVersion)) {
            String[] parts = version.split("\\.");
            String[] otherParts = otherVersion.split("\\.");
            int length = parts.length;
            if (parts.length > otherParts.length) {
                length = otherParts.length;
            }

            for (int i = 0; i < length; ++i) {
                try {
                    int value = Integer.valueOf(parts[i]);
                    int otherValue = Integer.valueOf(otherParts[i]);
                    if (value > otherValue) {
                        return 1;
                    }

                    if (value != otherValue) {
                        return -1;
                    }
                } catch (Exception e) {
                    return 0;
                }
            }

            return 0;
        } else {
            return 0;
        }
    }

    public static String getAppVersionName( Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Falls back to "" when the package manager cannot find this package.
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
