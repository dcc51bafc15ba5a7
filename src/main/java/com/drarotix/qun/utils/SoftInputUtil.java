/*
 * Hides, shows and queries the soft keyboard through the application's InputMethodManager. Hiding
 * needs a window token, taken either from the focused view or from a given view. Showing forces
 * the keyboard up for one view. The last few methods forward to these under other names.
 */
package com.drarotix.qun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SoftInputUtil {

    /**
     * 隐藏输入法
     */
    public static void hideSoftInput(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // When no view has focus, getCurrentFocus returns null and the resulting
            // NullPointerException is swallowed, so the call does nothing.
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * 隐藏输入法
     */
    public static void hideSoftInputFromView(Activity activity, View v) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null view skips the call. The token of any view attached to the target window
            // works.
            if (v != null) {
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the system Resources, so it reads the framework dimension rather than any app override.
     * If the identifier is missing, getIdentifier returns 0 and the pixel lookup throws
     * Resources.NotFoundException.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 显示输入法
     */
    public static void showSoftInput4(Context context, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            //调用此方法，焦点应当在view上
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED); //强制显示输入法
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns InputMethodManager.isActive(), which reports whether some view in this process is
     * active for the input method. The three aliases below return this same value.
     */
    public static boolean isSoftInputActive(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputManager.isActive();
    }

    public static boolean isSoftInputShown(Activity activity) {
        return isSoftInputActive(activity);
    }

    public static boolean isShowing(Activity activity) {
        return isSoftInputActive(activity);
    }

    public static boolean isSoftInputShowing(Activity activity) {
        return isSoftInputActive(activity);
    }

    public static void hide(Activity activity) {
        hideSoftInput(activity);
    }

    public static void showSoftInput(Context context, View view) {
        showSoftInput4(context, view);
    }
}
