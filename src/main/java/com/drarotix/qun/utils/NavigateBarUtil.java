/*
 * Works out the navigation bar's height and whether it is shown, and keeps both up to date. The
 * constructor reads the height from the platform's navigation_bar_height dimension. For an
 * Activity it also queries visibility at once, and if the root insets are not ready it retries
 * once on the decor view's message queue. After setupInsetsListener, each insets dispatch on the
 * given root view refreshes height and visibility and then calls the optional OnChangedListener.
 */
package com.drarotix.qun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.engine.behavior.AppLife;

public final class NavigateBarUtil {
    private int height;
    /**
     * Three states: -1 until known, 1 shown, 0 hidden. It stays -1 for a non-Activity context
     * until an insets dispatch arrives.
     */
    private int visible = -1;
    private OnChangedListener listener;

    public interface OnChangedListener {
        void onChanged();
    }

    public NavigateBarUtil(@NonNull Context context) {
        height = getNavigationBarHeight(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            visible = queryNavigationBarVisible(activity);
            if (-1 == visible) {
                // The posted runnable runs after the decor view's pending work, which gives the
                // root insets a chance to be set. If they still are not, visible stays -1.
                activity.getWindow().getDecorView().post(() -> postInitVisible(context));
            }
        }
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(resourceId);
    }

    /**
     * @return 1 if visible, 0 if hidden, -1 if the root insets are not available yet
     */
    public static int queryNavigationBarVisible(Activity activity) {
        int ret;
        // Before API 30 the check is left to ScreenUtils. From API 30 a non-zero bottom system-bar
        // inset counts as shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            ret = ScreenUtils.isNavigationBarVisible(activity) ? 1 : 0;
        } else {
            WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
            if (null == insets) {
                ret = -1;
            } else {
                Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                ret = systemInsets.bottom > 0 ? 1 : 0;
            }
        }
        return ret;
    }

    private void postInitVisible(Context context) {
        Activity activity = (Activity) context;
        visible = queryNavigationBarVisible(activity);
        logDebug("init post mVisible=" + visible);
    }

    private WindowInsetsCompat onApplyInsets(View v, WindowInsetsCompat insets) {
        Insets navigationInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        // The height is bottom minus top of the navigation-bar insets, for example 126 - 0 = 126.
        // When the bar is not at the bottom, h is not positive and the last known height is kept.
        int h = navigationInsets.bottom - navigationInsets.top;
        if (h > 0) {
            height = h;
            logDebug("listener mHeight=" + height);
        }

        int systemBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
        int newVisible = systemBottom > 0 ? 1 : 0;
        if (visible != newVisible) {
            visible = newVisible;
            logDebug("listener visible=" + newVisible + " systemBottom=" + systemBottom);
        }
        // The listener is called on every insets dispatch, not only when height or visibility
        // actually changed.
        if (null != listener) {
            listener.onChanged();
        }
        // The insets go back unconsumed, so child views still receive them.
        return insets;
    }

    private void logDebug(String msg) {
        if (AppLife.getLogEnabled()) {
            Log.d("NvBarUtl", msg);
            SdLogUtils.writeLog("NvBarUtl", msg);
        }
    }

    public int getHeight() {
        return height;
    }

    public int getVisible() {
        return visible;
    }

    public void setupInsetsListener(View rootView) {
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> onApplyInsets(v, insets));
    }

    public void setOnChangedListener(OnChangedListener l) {
        listener = l;
    }
}
