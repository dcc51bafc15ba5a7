/*
 * Switches a video area between an inline size and full screen. toggleFullScreen flips the
 * fullScreen flag, resizes the views through refreshLayout, and then requests landscape or
 * portrait. onConfigurationChanged runs refreshLayout again once the device settles in either
 * orientation. Inline, the container and the video view span the width, with a height of width
 * times getAspectRatio. In full screen, both fill their parent and are raised above their
 * siblings.
 */
package com.drarotix.qun.activity.classCenter.courseDetail.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

public class LiveViewSizePresenter {
    private final View videoView;
    private final View containerView;
    private final View controllerView;
    private final Activity activity;
    private boolean fullScreen;
    private boolean initialized;

    private OnUpdateViewSizeListener sizeListener;

    public interface OnUpdateViewSizeListener {
        void onUpdateViewSize();
    }

    public LiveViewSizePresenter(Activity activity, @NonNull View containerView, View videoView, View controllerView) {
        this.activity = activity;
        this.containerView = containerView;
        this.videoView = videoView;
        this.controllerView = controllerView;
        this.initialized = false;
    }

    @NonNull
    private View getContainer() {
        return containerView;
    }

    /**
     * The layout changes before the orientation request, so the views resize at once; a later
     * configuration change forwarded to onConfigurationChanged lays them out again for the new
     * width.
     */
    public void toggleFullScreen() {
        fullScreen = !fullScreen;
        refreshLayout();
        if (fullScreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape falls through to the portrait case, so both run refreshLayout; square or
        // undefined orientations leave the layout as it is.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:

            case Configuration.ORIENTATION_PORTRAIT:
                refreshLayout();
                break;
            default:
                break;
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Raising the container, then the video, then the controller leaves the controller on top.
     * Each view handled here must carry MarginLayoutParams, or the casts in fillParent and
     * layoutVideoView throw ClassCastException.
     */
    private void refreshLayout() {
        final View container = getContainer();
        if (fullScreen) {
            fillParent(container);
            fillParent(videoView);
            container.bringToFront();
            videoView.bringToFront();
            if (controllerView != null) {
                controllerView.bringToFront();
            }
        } else {
            layoutVideoView(container);
            layoutVideoView(videoView);
            videoView.bringToFront();
            if (controllerView != null) {
                controllerView.bringToFront();
            }
        }

        if (sizeListener != null) {
            sizeListener.onUpdateViewSize();
        }
    }

    public static int getVideoHeight(Context context) {
        // The cast truncates: a 1080-pixel-wide display gives 1080 * 0.5625 = 607.5, so 607. The
        // width is read on each call, so the result follows rotation.
        return (int) (context.getResources().getDisplayMetrics().widthPixels * getAspectRatio());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void layoutVideoView(View view) {
        // Leaving full screen drops any touch listener and tag that were set on the view.
        resetView(view);
        ViewGroup.MarginLayoutParams lps = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lps.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lps.height = getVideoHeight(activity);
        lps.setMargins(0, 0, 0, 0);
        view.setLayoutParams(lps);

    }

    private void fillParent(View view) {
        ViewGroup.MarginLayoutParams lps = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lps.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lps.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lps.setMargins(0, 0, 0, 0);
        view.setLayoutParams(lps);
    }

    private void resetView(@NonNull View view) {
        view.setOnTouchListener(null);
        view.setTag(null);

    }

    public static float getAspectRatio() {
        return 0.5625f;
    }
}
