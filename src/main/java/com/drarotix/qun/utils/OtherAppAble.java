/*
 * Answers whether a package is installed on the device. A direct lookup by name is tried first.
 * Only if that fails is the full installed-package list scanned. The three fixed-name helpers all
 * take this same path.
 */
package com.drarotix.qun.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public final class OtherAppAble {

    /**
     * Returns true as soon as either check finds the name. The scan uses equals, so the package
     * name must match exactly.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        if (hasPackageInfo(context, pkgName)) {
            return true;
        }
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equals(pkgName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any lookup failure, including a package that does not exist, is logged and reported as false
     * rather than thrown.
     */
    private static boolean hasPackageInfo(Context context, String pkgName) {
        PackageInfo info;
        boolean b = false;
        try {
            info = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
            info = null;
        }
        if (info != null) {
            b = true;
        }
        return b;
    }

    public static boolean isQqInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWeChatInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mm");
    }

    public static boolean isWeiboInstalled(Context context) {
        return isPackageInstalled(context, "com.sina.weibo");
    }
}
