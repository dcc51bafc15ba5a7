/*
 * Adds a launcher shortcut for the app and checks whether one exists. Adding sends the
 * install-shortcut broadcast with the app name, an icon resource and an intent that opens
 * SplashActivity. Checking queries a launcher settings provider for a favorites row titled with
 * the app label. Both methods catch every error and only log it, so a launcher that ignores the
 * broadcast or lacks the provider simply yields no shortcut, or false.
 */
package com.drarotix.qun.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.startup.SplashActivity;

public final class Shortcut {

	public static void addDesktopShortcut(final Context context) {
		try {
			final Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			final String title = context.getResources().getString(R.string.app_name);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			// The "duplicate" extra is set to false to ask the launcher not to add a second copy.
			shortcut.putExtra("duplicate", false);

			// 快捷方式的图标
			final Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.cqicon);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

			// The shortcut intent is a MAIN/LAUNCHER intent pointed explicitly at SplashActivity,
			// so tapping the shortcut opens that activity.
			final Intent myIntent = new Intent(Intent.ACTION_MAIN);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			myIntent.setClass(context, SplashActivity.class);

			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);

			// 发送广播通知桌面新增一个快捷方式
			context.sendBroadcast(shortcut);
		} catch (final NoClassDefFoundError | Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean hasDesktopShortcut(final Context context) {
		boolean ret = false;
		try {
			final String appName;
			{
				final PackageManager manager = context.getPackageManager();
				final ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

				final CharSequence label = manager.getApplicationLabel(info);
				appName = label.toString();
			}

			// Matching is by title only: any favorites row titled with the current app label
			// counts.
			final String authority = "com.android.launcher3.settings";

			final Uri  URI   = Uri.parse("content://" + authority + "/favorites?notify=true");
			final Cursor cursor = context.getContentResolver().query(URI, null, "title=?", new String[]{appName}, null);

			// True only when the query returns a cursor holding at least one row. A null cursor
			// means false.
			if ( (null != cursor) && (cursor.getCount() > 0) ) {
				ret = true;
			}

			if ( cursor != null ) {
				cursor.close();
			}
		} catch (final NoClassDefFoundError | Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static boolean hasShortcut(Context context) {
	    return hasDesktopShortcut(context);
	}

	public static void addShortcut(Context context) {
	    addDesktopShortcut(context);
	}
}
