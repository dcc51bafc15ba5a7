/*
 * Applies one of four status bar styles to an activity's window, chosen separately for portrait
 * and landscape. Each instance serves one activity, but the saved UI flags and color, the status
 * bar height and the status bar top are static, so each instance reads what the last one wrote.
 * The constructor saves the default style when built for SplashActivity, installs an insets
 * listener that keeps the height current, and applies the initial mode. applyPortraitMode and
 * applyLandscapeMode reapply the stored choice later, and mode 0 relies on a style having been
 * saved.
 */
package com.drarotix.qun.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.activity.startup.SplashActivity;
import com.drarotix.qun.engine.behavior.AppLife;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public final class StatusBarUtil {

    /**
     * Status bar mode: 0 default, 1 transparent, 2 white, 3 full screen.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
    /**
     * Modes stored per orientation by setMode and reapplied by the apply methods.
     */
    @Mode
    private int landscapeMode = 0;
    @Mode
    private int portraitMode = 0;
    /**
     * The mode last applied. Modes 0 and 3 are written inside restoreSystemUi and hideSystemUi,
     * while 1 and 2 are written in onOrientationChanged.
     */
    @Mode
    private int currentMode = 0;
    /**
     * The default flags that restoreSystemUi brings back. It starts as the light status bar flag
     * and is replaced by saveStatusBarState.
     */
    private static int savedUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    private static int savedStatusBarColor;
    private final Activity activity;
    /**
     * Starts from the framework dimension in the constructor. Each insets pass then replaces it
     * with the system bars top inset plus the tallest cutout.
     */
    private static int statusBarHeight;
    /**
     * Stays at -1 until the first insets pass stores the status bar top inset.
     */
    private static int statusBarTop = -1;

    public static int getStatusBarTop() {
        return statusBarTop;
    }

    public static int getSavedUiVisibility() {
        return savedUiVisibility;
    }

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    public static int getSystemStatusBarHeight(){
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height","dimen","android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public StatusBarUtil(Activity activity) {
        this.activity = activity;
        if (activity instanceof SplashActivity) {
            final StatusBarUtil u = this;
            // Posted to the decor view's queue, so the flags and color are read after the
            // constructor has returned rather than during it.
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    u.saveStatusBarState(activity);
                }
            });
        }
        // Set before the listener is installed, so the static height holds the resource value
        // until the first insets pass replaces it.
        statusBarHeight = getSystemStatusBarHeight();
        setupInsetsListener();
        logDebug(activity.getClass().getSimpleName() + " init " + getDebugInfo());
        initMode();
    }

    private void hideSystemUi() {
        currentMode = 3;
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int uiVisibility = 5894;
        // Returns early when the flags already match, so repeated calls do not set the same
        // visibility again.
        if (decorView.getSystemUiVisibility() == uiVisibility) {
            logDebug(" hideSystemUI return ==");
            return;
        }
        logDebug(" hideSystemUI set " + uiVisibility);
        decorView.setSystemUiVisibility(uiVisibility);
    }

    /**
     * Flags that include layout-fullscreen are not saved as the default, so a transparent style
     * never becomes the one restored. The color is saved either way.
     */
    private void saveStatusBarState(Activity activity) {
        int uiVisibility = activity.getWindow().getDecorView().getWindowSystemUiVisibility();
        if ((uiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
            savedUiVisibility = uiVisibility;
        }
        savedStatusBarColor = activity.getWindow().getStatusBarColor();
        logDebug(" **static** post uiVisibility=" + savedUiVisibility + " color=" + savedStatusBarColor + " ui=" + uiVisibility);
    }

    /**
     * Recomputes the shared heights on every insets pass. statusBarHeight becomes the system bars
     * top inset plus the tallest cutout rect; for example, 80 + max(60, 40) = 140. statusBarTop
     * keeps the plain status bar inset. The insets are returned unchanged.
     */
    private WindowInsetsCompat onWindowInsetsChanged(View v, WindowInsetsCompat insets) {
        //更新安全高度
        statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
        DisplayCutoutCompat displayCutoutCompat = insets.getDisplayCutout();
        if (displayCutoutCompat != null) {
            int maxHeight = 0;
            List<Rect> rectList = displayCutoutCompat.getBoundingRects();
            if (!rectList.isEmpty()) {
                for (int i = 0; i < rectList.size(); i++) {
                    Rect rect = rectList.get(i);
                    maxHeight = Math.max(maxHeight, rect.height());
                }
            }
            statusBarHeight += maxHeight;
        }
        statusBarTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        logDebug("listener " + getDebugInfo());
        return insets;
    }

    /**
     * Logs only when AppLife.getLogEnabled() is true, sending each message both to logcat and to
     * SdLogUtils.writeLog under one tag.
     */
    private void logDebug(String msg) {
        if (!AppLife.getLogEnabled()) {
            return;
        }
        String tag = "StBarUtl";
        Log.d(tag, msg + " StatusBarHeight " + activity.getClass().getSimpleName());
        SdLogUtils.writeLog(tag, msg);
    }

    /**
     * A value outside 0 to 3 matches no case and changes nothing.
     */
    private void onOrientationChanged(@Mode int currentMode) {
        switch (currentMode) {
            case 0:
                logDebug(" onChangeToOrient default " + currentMode);
                restoreSystemUi();
                break;
            case 1:
                this.currentMode = 1;
                logDebug(" onChangeToOrient TRANSPARENT " + currentMode);
                setTransparentStatusBar(activity);
                break;
            case 2:
                this.currentMode = 2;
                logDebug(" onChangeToOrient WHITE " + currentMode);
                setWhiteStatusBar(activity);
                break;
            case 3:
                logDebug(" onChangeToOrient full screen " + currentMode);
                hideSystemUi();
                break;
        }
    }

    /**
     * The lambda forwards every insets dispatch on the decor view to onWindowInsetsChanged.
     */
    private void setupInsetsListener() {
        final StatusBarUtil u = this;
        ViewCompat.setOnApplyWindowInsetsListener(
                activity.getWindow().getDecorView(),
                (v, insets) -> u.onWindowInsetsChanged(v, insets));
    }

    /**
     * On API 23 and above the saved static flags and color are put back. Below that, only the
     * translucent status flag is cleared.
     */
    private void restoreStatusBarStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
            activity.getWindow().setStatusBarColor(savedStatusBarColor);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void restoreSystemUi() {
        currentMode = 0;
        int currentVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Restores only when a positive default has been saved and it differs from the decor's
        // current flags; otherwise the window is left as it is.
        if (savedUiVisibility > 0 && savedUiVisibility != currentVisibility) {
            logDebug(" restoreSystemUI ");
            restoreStatusBarStyle();
        } else {
            logDebug(" restoreSystemUI skip current=" + currentVisibility);
        }
    }

    /**
     * On API 23 and above this lays content out behind a transparent bar with light-bar flags.
     * Below that, the translucent status flag is used instead.
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * On API 23 and above the window draws the bar background itself, in white, with the
     * light-status-bar flag. Below that, only the translucent flag is cleared.
     */
    private static void setWhiteStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().setStatusBarColor(Color.WHITE);
        }else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public int getMode() {
        return currentMode;
    }

    /**
     * Places the framework dimension next to the inset-derived height and top, plus the decor
     * padding and height, so they can be compared in the log.
     */
    public String getDebugInfo() {
        int status_bar_height = getSystemStatusBarHeight();
        View view = activity.getWindow().getDecorView();
        return " px res=" + status_bar_height +
                "  vShape=" + statusBarHeight +
                "  barTop=" + statusBarTop +
                "\n padding top=" + view.getPaddingTop() +
                "  bottom=" + view.getPaddingBottom() +
                "  h=" + view.getHeight() +
                "\n mode=" + currentMode;
    }

    public void applyPortraitMode() {
        onOrientationChanged(portraitMode);
    }

    public void applyLandscapeMode() {
        onOrientationChanged(landscapeMode);
    }

    public void initMode() {
        // Landscape always gets mode 0. Portrait gets mode 0 in large screen mode and mode 3 (full
        // screen) otherwise.
        setMode(0, BaseActivityUtils.isLargeScreenMode() ? 0 : 3);
    }

    public void setMode(@Mode int landscapeMode, @Mode int portraitMode) {
        this.landscapeMode = landscapeMode;
        this.portraitMode = portraitMode;
        this.currentMode = ScreenUtils.isPortraitRequested(activity) ? landscapeMode : portraitMode;
        logDebug(" setMode " + currentMode);
        onOrientationChanged(currentMode);
    }

}
