/*
 * Shows a short toast when the internal data partition or the app's external files directory is
 * low on space. Two timestamps in the "xnw_storage_warn" preferences throttle this. Storage is
 * measured at most once an hour, and a warning is shown at most once a day. checkStorageWarn is
 * the entry point: it checks both throttles, measures, records the check time, shows the toast and
 * then records the warn time.
 */
package com.drarotix.qun.engine.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.io.File;

public final class StorageWarn {

	/**
	 * Space counts as low only when both limits fail. Example: 1,000,000 blocks with 30,000 free
	 * of 4096 bytes is under 10%, but 122,880,000 bytes is at least 100 MiB, so it is not low.
	 */
	private static boolean hasLowSpace(File path) {
		String pathName = path.getPath();

		StatFs stat = new StatFs(pathName);

		long total = stat.getBlockCountLong();
		long free = stat.getAvailableBlocksLong();
		long block = stat.getBlockSizeLong();

		boolean isTotalOk = 10 * free >= total; // 剩余空间不少于10%
		// free is a long, so the byte product cannot overflow an int; the limit is 104,857,600
		// bytes.
		boolean isFreeOk = free * block >= 100 * 1024 * 1024; // 最小100M

		return !isTotalOk && !isFreeOk;
	}

	private static boolean isStorageLow(Context context) {

		if (hasLowSpace(Environment.getDataDirectory())) {
			return true;
		}

		// getExternalFilesDir returns null when external storage is unavailable; then only the
		// internal result counts.
		File file = context.getExternalFilesDir(null); // 数据目录
		if (file == null) {
			return false;
		}

		if (hasLowSpace(file)) {
			return true;
		}

		return false;
	}

	private static long getLastCheckTime(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("xnw_storage_warn", Context.MODE_PRIVATE);
		return prefs.getLong("last_check", 0);
	}

	private static long getLastWarnTime(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("xnw_storage_warn", Context.MODE_PRIVATE);
		return prefs.getLong("last_warn", 0);
	}

	private static void setLastCheckTime(Context context, long current_time) {
		final SharedPreferences prefs = context.getSharedPreferences("xnw_storage_warn", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("last_check", current_time);
		editor.apply();
	}

	private static void setLastWarnTime(Context context, long current_time) {
		final SharedPreferences prefs = context.getSharedPreferences("xnw_storage_warn", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("last_warn", current_time);
		editor.apply();
	}

	public static void checkStorageWarn(Activity activity) {
		// Hourly throttle; a missing key reads 0, so the first call goes ahead.
		if (getLastCheckTime(activity) + 3600 * 1000 > System.currentTimeMillis()) {
			return;
		}

		if (getLastWarnTime(activity) + 86400 * 1000 > System.currentTimeMillis()) {
			return;
		}

		final boolean needWarn = isStorageLow(activity);

		// Recorded whether or not space is low, so a healthy result also suppresses checks for the
		// next hour.
		setLastCheckTime(activity, System.currentTimeMillis());

		if (!needWarn) {
			return;
		}

		// 非主线程时切到 UI 线程提示
		if(!ValueUtil.isMainThread()){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppUtils.showShortToastRes(activity, R.string.storage_warn);
				}
			});
		}else {
			AppUtils.showShortToastRes(activity, R.string.storage_warn);
		}

		// Recorded once the toast has been shown or posted to the UI thread, starting the one-day
		// quiet period.
		setLastWarnTime(activity, System.currentTimeMillis());
	}
}
