/*
 * Measures the screen, window and system bars for layout code. Sizes come from WindowManager: on
 * API 30 and above from the current window metrics bounds, below that from the default Display.
 * Navigation bar detection chains three checks. checkDeviceHasNavigationBar reads the framework
 * flag and emulator property, isNavigationBarShown compares usable and real display size, and
 * isNavBarInWindow tests whether the bar's height fits in the gap. The methods near the end
 * forward to earlier ones under other names.
 */
package com.drarotix.qun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.main.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Objects;

public final class ScreenUtils {

	/**
	 * 检查是否存在NavigationBar
	 */
	public static boolean checkDeviceHasNavigationBar(Context context) {
		// The framework boolean resource gives the starting value. getIdentifier returns 0 when
		// that resource is absent, which leaves the result false.
		boolean hasNavigationBar = false;
		Resources rs = context.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		// The qemu.hw.mainkeys system property is read by reflection on SystemProperties and
		// overrides the resource. "1" forces false and "0" forces true. Any other value, or a
		// reflection failure, keeps the resource result.
		try {
			Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {

		}
		return hasNavigationBar;
	}

	/**
	 * Decides whether the navigation bar takes space by checking that the usable height (portrait)
	 * or width (landscape) plus the bar height still fits within the real display size. Any
	 * exception gives false.
	 */
	public static boolean isNavBarInWindow(Activity activity) {
		try {
			Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			if (display == null) {
				return false;
			}
			Point point = new Point();
			display.getRealSize(point);
			// point holds the real display size including bars, while metrics holds the usable
			// size of the same display.
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			Display display1 = activity.getWindowManager().getDefaultDisplay();
			DisplayMetrics metrics1 = new DisplayMetrics();
			if (display1 != null) {
				display1.getMetrics(metrics1);
			}
			// Of the two usable-size readings, the one with the greater height is kept.
			if (metrics.heightPixels < metrics1.heightPixels) {
				metrics = metrics1;
			}

			// When the top activity is MainActivity with a ScreenUtilsHelper, that helper's stored
			// portrait height or landscape width acts as a floor. A smaller live reading for the
			// matching side is raised to it.
			BaseActivity baseActivity = Xnw.getInstance().getTopBaseActivity();
			if (baseActivity instanceof MainActivity) {
				ScreenUtilsHelper screenUtilsHelper = ((MainActivity) baseActivity).getScreenUtilsHelper();
				if (screenUtilsHelper != null) {
					if (metrics.heightPixels > metrics.widthPixels) {
						if (metrics.heightPixels < screenUtilsHelper.getPortraitHeight()) {
							metrics.heightPixels = screenUtilsHelper.getPortraitHeight();
						}
					} else {
						if (metrics.widthPixels < screenUtilsHelper.getLandscapeWidth()) {
							metrics.widthPixels = screenUtilsHelper.getLandscapeWidth();
						}
					}
				}
			}

			Resources resources = activity.getResources();
			// Trace: portrait metrics of 1080x2160, a bar height of 126 and a real height of 2286
			// give 2160 + 126 = 2286 <= 2286, so the result is true. A real height of 2200 would
			// give false. A missing dimension makes getIdentifier return 0; the pixel lookup then
			// throws, and the catch turns that into false.
			int navigationBarHeight = resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
			if (metrics.heightPixels > metrics.widthPixels) {
				// 竖屏
				if (metrics.heightPixels + navigationBarHeight <= point.y) {
					return true;
				}
			} else {
				// 横屏
				if (metrics.widthPixels + navigationBarHeight <= point.x) {
					return true;
				}
			}

		} catch (Exception x) {
		}
		return false;
	}

	/**
	 * Uses the context's display density and truncates toward zero. For example, 10.5 dp at
	 * density 1.5 is 15.75, which becomes 15.
	 */
	public static int dpToPx(Context context, float dp) {
		Resources r = context.getResources();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
	}

	/**
	 * Maps the rotation constant to degrees, and any unknown value gives 0. On API 30 and above
	 * Context.getDisplay is used, which needs a context tied to a display, such as an Activity.
	 */
	public static int getDisplayRotationDegrees(Context context) {
		int rotation;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			rotation = context.getDisplay().getRotation();
		}else {
			rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		}
		switch (rotation) {
			case Surface.ROTATION_0:
				return 0;
			case Surface.ROTATION_90:
				return 90;
			case Surface.ROTATION_180:
				return 180;
			case Surface.ROTATION_270:
				return 270;
			default:
				return 0;
		}
	}

	/**
	 * For example, a 1080x2400 screen gives 1080.
	 */
	public static int getShortSide(Context context) {
		return Math.min(getScreenWidth(context), getScreenHeight(context));
	}

	/**
	 * Returns 0 unless isNavigationBarShown passes all its checks. Otherwise it returns the
	 * framework navigation_bar_height dimension in pixels.
	 */
	public static int getNavigationBarHeight(Activity activity) {
		boolean isShown = isNavigationBarShown(activity);
		if (!isShown) {
			return 0;
		}
		Resources resources = activity.getResources();
		int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		return resources.getDimensionPixelSize(id);
	}

	/**
	 * App 内临时的Bottom Gap
	 */
	public static int getContentBottomGap(Activity activity) {
		// Both the content view and the display are reduced to their longer edge, so the result
		// does not depend on orientation. Content ending at 2160 on a 2286 display gives 126. The
		// result is -1 when there is no content view, when the view is not laid out yet (bottom
		// and right are 0) or when the lengths match.
		View u = activity.getWindow().getDecorView().findViewById(android.R.id.content);
		if (null != u) {
			final Display windowInterface = ((WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			Point pt = new Point();
			windowInterface.getRealSize(pt);
			int vh = u.getBottom();
			int vw = u.getRight();
			if (vh < vw) {
				vh = vw;
			}
			int h = pt.y;
			int w = pt.x;
			if (h < w) {
				h = w;
			}
			if (vh != h && vh > 0) {
				return h - vh;
			}
		}
		return -1;
	}

	/**
	 * On API 30 and above the size comes from the current window bounds. Below that it comes from
	 * Display.getSize, which reports the usable display area.
	 */
	public static Point getWindowSize(Activity activity) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
			Rect bounds = getWindowBounds(activity);
			return new Point(bounds.width(), bounds.height());
		} else {
			Display display = activity.getWindowManager().getDefaultDisplay();
			Point point = new Point();
			display.getSize(point);
			return point;
		}
	}

	/**
	 * Uses the same API split as getWindowSize but returns the whole Rect instead of a Point.
	 */
	public static Rect getWindowBounds(@NonNull Activity activity) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
			WindowManager manager = activity.getWindowManager();
			return manager.getCurrentWindowMetrics().getBounds();
		} else {
			Rect rect = new Rect();
			WindowManager manager = activity.getWindowManager();
			manager.getDefaultDisplay().getRectSize(rect);
			return rect;
		}
	}

	/**
	 * Like getWindowBounds, but goes through the application context's WindowManager, so no
	 * Activity is needed.
	 */
	public static Rect getAppWindowBounds(@NonNull Context context) {
		WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
			return manager.getCurrentWindowMetrics().getBounds();
		} else {
			Rect rect = new Rect();
			manager.getDefaultDisplay().getRectSize(rect);
			return rect;
		}
	}

	/**
	 * Ratio of vertical to horizontal physical dpi. For example, 420 over 420 gives 1.0, and a
	 * value above 1 means pixels are denser vertically.
	 */
	public static float getDpiRatio(Context context) {
		DisplayMetrics dm3 = getDisplayMetrics2(context);
		return dm3.ydpi / dm3.xdpi;
	}

	public static float getDensity(Context context) {
		DisplayMetrics dm2 = getDisplayMetrics2(context);
		return dm2.density;
	}
	public static int getDensityDpi(Context context) {
		return context.getResources().getConfiguration().densityDpi;
	}
	/**
	 * Returns the resources' own DisplayMetrics object, which getDpiRatio and getDensity read
	 * from.
	 */
	public static DisplayMetrics getDisplayMetrics2(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * On API 30 and above this is the window bounds height. Below that it is the real display
	 * height including system bars, taken from the real metrics.
	 */
	public static int getScreenHeight(@NonNull Context context) {
		WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
			return manager.getCurrentWindowMetrics().getBounds().height();
		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			manager.getDefaultDisplay().getRealMetrics(metrics);
			return metrics.heightPixels;
		}
	}

	/**
	 * Uses the same API 30+ source as getScreenHeight. Below that it reads the real display size
	 * through getRealSize.
	 */
	public static int getFullScreenHeight(@NonNull Context context) {
		WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
			return manager.getCurrentWindowMetrics().getBounds().height();
		} else {
			Display display = manager.getDefaultDisplay();
			Point outPoint = new Point();
			display.getRealSize(outPoint);
			return outPoint.y;
		}
	}

	public static int getScreenWidth(@NonNull Context context) {
		WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
			return manager.getCurrentWindowMetrics().getBounds().width();
		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			manager.getDefaultDisplay().getRealMetrics(metrics);
			return metrics.widthPixels;
		}
	}

	public static int getFullScreenWidth(@NonNull Context context) {
		WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
			return manager.getCurrentWindowMetrics().getBounds().width();
		} else {
			Display display = manager.getDefaultDisplay();
			Point outPoint = new Point();
			display.getRealSize(outPoint);
			return outPoint.x;
		}
	}

	public static int getStatusBarHeight(Context context) {
		try {
			// Reads the status bar resource id from the internal R$dimen class by reflection. Any
			// failure is logged and -1 is returned, so callers must treat a negative value as
			// unknown.
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object object = dimenClass.newInstance();
			Field field = dimenClass.getField("status_bar_height");
			Object obj = field.get(object);
			int id = Integer.parseInt(Objects.requireNonNull(obj).toString());
			return context.getResources().getDimensionPixelSize(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public static boolean hasNavigationBarSpace(Context context) {
		return getScreenHeight(context) != getFullScreenHeight(context);
	}

	/**
	 * Applies three gates in order. The device must report a navigation bar, the usable display
	 * size must differ from the real size, and isNavBarInWindow must find room for the bar.
	 */
	public static boolean isNavigationBarShown(Activity activity) {
		if (!checkDeviceHasNavigationBar(activity)) {
			return false;
		}
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point point = new Point();
		Point pointFull = new Point();
		display.getSize(point);
		display.getRealSize(pointFull);
		// Heights and widths are compared here. Equal sizes mean nothing is reserved, so the method
		// reports no bar.
		boolean isScreenFull = pointFull.y == point.y && pointFull.x == point.x;
		if (isScreenFull) {
			return false;
		}
		return isNavBarInWindow(activity);
	}

	/**
	 * Portrait means strictly taller than wide, so a square window counts as landscape both here
	 * and in isLandscape.
	 */
	public static boolean isPortrait(@NonNull Context context) {
		WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
			Rect rect = manager.getCurrentWindowMetrics().getBounds();
			return rect.height() > rect.width();
		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			manager.getDefaultDisplay().getRealMetrics(metrics);
			return metrics.heightPixels > metrics.widthPixels;
		}
	}

	/**
	 * A fixed portrait or landscape request decides the answer directly. Any other requested
	 * orientation, such as unspecified or full sensor, falls back to the current window shape.
	 */
	public static boolean isPortraitRequested(@NonNull Activity activity) {
		switch (activity.getRequestedOrientation()) {
			case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
			case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
				return true;
			case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
			case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
				return false;
			default:
				return isPortrait(activity);
		}
	}

	// the same work under the names other files call it by

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	/** Whether the activity's window hides the status bar (FLAG_FULLSCREEN). */
	public static boolean isFullScreen(@NonNull Activity activity) {
		return (activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	public static boolean isLandscape(Context context) {
		return !isPortrait(context);
	}

	public static float getScale(Context context) {
		return getDensity(context);
	}

	public static Point getScreenSize(Activity activity) {
		return getWindowSize(activity);
	}

	/**
	 * Inverts BaseActivityUtils.isPhoneLayout.
	 */
	public static boolean isTabletLayout(Activity activity) {
		return !BaseActivityUtils.isPhoneLayout(activity);
	}

	public static boolean isNavigationBarVisible(Activity activity) {
		return isNavigationBarShown(activity);
	}

	public static Rect getScreenRect(Context context) {
		return getAppWindowBounds(context);
	}

	public static int getScreenWidthPx(Context context) {
		return getScreenWidth(context);
	}

	public static int dp2px(Context context, float dp) {
	    return dpToPx(context, dp);
	}

	public static boolean isTablet(Context context) {
	    // The screenLayout size bits must be at least SCREENLAYOUT_SIZE_LARGE, so both large and
	    // xlarge configurations count as tablets.
	    return (context.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isLandscapeScreen(Context context) {
	    return !isPortrait(context);
	}

	public static int screenWidth(Context context) {
	    return getScreenWidth(context);
	}

	public static boolean hasNavigationBar(Activity activity) {
	    return isNavigationBarShown(activity);
	}
}
