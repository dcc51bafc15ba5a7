/*
 * Shows the new-version alert on the portal screens and checks through the package manager whether
 * the app a portal names is installed. The alert's buttons depend on whether the application
 * instance reports upgrades as disabled. isNeedInstall pairs a non-empty package name with a scan
 * of installed packages, using the application instance as the context.
 */
package com.drarotix.qun.activity.portal.model;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.List;

public class PortalUtil {
    public static void showNewVersion(final Context context,
                                      DialogInterface.OnClickListener listener) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.fun_new_version_title));
        builder.setMessage(context.getString(R.string.fun_new_version_message));

        // With upgrades disabled, only an OK button with no listener is shown, so the caller's
        // listener never runs. Otherwise a negative button that just closes the dialog and a
        // positive button carrying the listener are added.
        if (Xnw.getInstance().isUpgradeDisabled()) {
            builder.setPositiveButton(R.string.str_ok, null);
        } else {
            builder.setNegativeButton(context.getString(R.string.fun_new_version_negative),
                    null);
            builder.setPositiveButton(context.getString(R.string.fun_new_version_positive),
                    listener);
        }

        MyAlertDialog dlg = builder.create();
        dlg.show();
    }

    /** A portal of another app (it names a package) that is not installed on the device. */
    public static boolean isNeedInstall(Portal portal) {
        // An empty package name short-circuits to false, so portals inside this app never need an
        // install.
        return !TextUtils.isEmpty(portal.package_name)
                && !isAppInstalled(Xnw.getInstance(), portal.package_name);
    }

    public static boolean isAppInstalled(Context context, String appPackageName) {
        if (TextUtils.isEmpty(appPackageName)) {
            return false;
        }
        // Flag 0 requests basic package info only. The list is scanned linearly for an exact
        // package-name match, and a null list is treated as not installed.
        List<PackageInfo> pinfo = context.getPackageManager()
                .getInstalledPackages(0);
        if (pinfo == null) {
            return false;
        }
        for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName;
            if (pn.equals(appPackageName)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSchemeInstalled(Context context, String uri) {
        if (!T.isValid(uri)) {
            return false;
        }
        Intent i = new Intent();
        i.setData(Uri.parse(uri));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> ad = pm.queryIntentActivities(i, 0);
        return !ad.isEmpty();
    }
}
