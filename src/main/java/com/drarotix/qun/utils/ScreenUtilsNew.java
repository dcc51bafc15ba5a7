/*
 * Gives an activity's screen height. On a screen whose long side is at least 1.97 times its short
 * side, the size is computed once per orientation and cached. Otherwise the display metrics height
 * is returned directly. The long-screen test runs once, and its answer is kept in two volatile
 * flags. The computed size starts from ScreenUtils.getScreenSize and is raised to at least the
 * display metrics. It is then replaced by the ScreenUtilsHelper measurement of the top
 * MainActivity when one matches; otherwise the navigation bar height is taken off.
 */
package com.drarotix.qun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.WindowManager;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.main.MainActivity;

public final class ScreenUtilsNew {

	/**
	 * Set once the long-screen test has run; from then on, longScreen is returned as is.
	 */
	private static volatile boolean detected;

	private static volatile boolean longScreen;

	public static int getScreenHeight(Activity activity) {
		if (!isLongScreen()) {
			return getDisplayHeight(activity);
		}

		return computeScreenHeight(activity);
	}

	public static int getDisplayHeight(Context context) {
		// A null context gives 0.
		int displayHeight = 0;
		if (null != context) {
			displayHeight = context.getResources().getDisplayMetrics().heightPixels;
		}

		return displayHeight;
	}

	private static int computeScreenHeight(Activity activity) {
		// Index 0 caches portrait, and every other orientation value shares index 1.
		final int i = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;

		// Only the first call per orientation computes a size. Later calls return the cached
		// height.
		if (null == sizeCache[i]) {
			WindowManager windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			if (null == windowManager) {
				// This early return caches nothing, so the next call tries again.
				return getDisplayHeight(activity);
			}

			final Point point = ScreenUtils.getScreenSize(activity);
			// point is the same object that is stored in the cache, so every later change to it is
			// cached too.
			sizeCache[i] = point;

			if (0 == i) {
				// Portrait: never smaller than the display metrics.
				final int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
				if (point.y < heightPixels) {
					point.y = heightPixels;
				}

				// Finally, think we have correct the height meanwhile correct the width.
				// If it do not be corrected correctly , push the logic.
				final BaseActivity baseActivity = Xnw.getInstance().getTopBaseActivity();
				if (baseActivity instanceof MainActivity) {
					final ScreenUtilsHelper screenUtilsHelper = ((MainActivity) baseActivity).getScreenUtilsHelper();
					if (null != screenUtilsHelper) {
						// The helper getters return -1 when nothing was measured, so a positive
						// point.y fails both tests. A point.y of 2200 against a measured portrait
						// height of 2340 takes the helper's 2340 by 1080 and returns before the
						// navigation bar step.
						if (point.y <= screenUtilsHelper.getPortraitHeight()) {
							point.y = screenUtilsHelper.getPortraitHeight();
							point.x = screenUtilsHelper.getPortraitWidth();
							return sizeCache[i].y;
						} else if (point.y <= screenUtilsHelper.getLandscapeWidth()) {
							point.y = screenUtilsHelper.getLandscapeWidth();
							point.x = screenUtilsHelper.getLandscapeHeight();
							return sizeCache[i].y;
						}
					}
				}

			} else {
				// Landscape
				final int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
				if (point.x < widthPixels) {
					point.x = widthPixels;
				}

				// Finally, think we have correct the height meanwhile correct the width.
				// If it do not be corrected correctly , push the logic.
				final BaseActivity baseActivity = Xnw.getInstance().getTopBaseActivity();
				if (baseActivity instanceof MainActivity) {
					final ScreenUtilsHelper screenUtilsHelper = ((MainActivity) baseActivity).getScreenUtilsHelper();
					if (null != screenUtilsHelper) {
						// Mirrors the portrait case on the x axis. The value returned is the y of
						// the cached point.
						if (point.x <= screenUtilsHelper.getLandscapeWidth()) {
							point.x = screenUtilsHelper.getLandscapeWidth();
							point.y = screenUtilsHelper.getLandscapeHeight();
							return sizeCache[i].y;
						} else if (point.x <= screenUtilsHelper.getPortraitHeight()) {
							point.x = screenUtilsHelper.getPortraitHeight();
							point.y = screenUtilsHelper.getPortraitWidth();
							return sizeCache[i].y;
						}
					}
				}
			}

			// fix LongScreen need minus navigationBarHeight
			Point temp = sizeCache[i];
			// Reached only when no helper value was applied. Portrait takes the bar off the height
			// and landscape takes it off the width, so the y returned in landscape is unchanged.
			if (0 == i) {
				if (null != temp) temp.y -= ScreenUtils.getNavigationBarHeight(activity);
			} else {
				if (null != temp) temp.x -= ScreenUtils.getNavigationBarHeight(activity);
			}


		}

		return sizeCache[i].y;
	}

	public static boolean isLongScreen() {
		if (detected) {
			return longScreen;
		}

		// Setting the flag first means the test never runs a second time.
		detected = true;
		longScreen = false;
		final Xnw xc = Xnw.getInstance();
		final Rect screenRect = ScreenUtils.getScreenRect(xc);

		// A ratio below 1 is inverted, so the value is always long side over short side. 2340/1080
		// = 2.17 counts as a long screen, while 1920/1080 = 1.78 does not.
		float ratio = (float) screenRect.height() / screenRect.width();
		if (ratio < 1) {
			ratio = 1 / ratio;
		}

		//17:9=1.888; 18:9=2; 19:9=2.111; 17:9-->19:9
		if (ratio >= 1.97f) {
			longScreen = true;
		}


		return longScreen;
	}

	// Cache for screen size, indexed by orientation.
	private static final Point[] sizeCache = new Point[2];
}
