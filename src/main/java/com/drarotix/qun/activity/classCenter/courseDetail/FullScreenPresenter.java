package com.drarotix.qun.activity.classCenter.courseDetail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

/**
 * Switches the video container and controller between a 16:9 inline layout and a full-screen
 * layout, and requests the matching orientation.
 */
public class FullScreenPresenter {

    public FullScreenPresenter(Activity activity, @NonNull View videoContainer, View controllerView) {
        this.activity = activity;
        this.videoContainer = videoContainer;
        this.controllerView = controllerView;
    }

    @NonNull
    private View getVideoContainer() {
        return videoContainer;
    }

    public void toggleFullScreen() {
        // The flag flips and the layout is applied before the orientation request;
        // onConfigurationChanged then applies it again for the new screen size.
        fullScreen = !fullScreen;
        applyLayout();
        if (fullScreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the layout on landscape or portrait so the inline height is recomputed from
        // the new screen width.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE :
            case Configuration.ORIENTATION_PORTRAIT:
                applyLayout();
                break;
            default:
                break;
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    private void applyLayout() {
        View videoContainer = getVideoContainer();
        if (fullScreen) {
            setFullLayout(videoContainer);
            setFullLayout(controllerView);
            // In full screen the container is raised first and the controller after, so the
            // controller stays on top.
            videoContainer.bringToFront();
            controllerView.bringToFront();
        } else {
            setNormalLayout(videoContainer);
            setNormalLayout(controllerView);
            controllerView.bringToFront();
        }
    }

    public static float getAspectRatio() {
        return 9f / 16f;
    }

    public static int getVideoHeight(Context context) {
        // Inline height is width times 9/16: a 1080 pixel wide screen gives 607 pixels.
        return (int) (context.getResources().getDisplayMetrics().widthPixels * getAspectRatio());
    }

    @TargetApi(17)
    private void setNormalLayout(View view) {
        // Both views must have MarginLayoutParams, or the cast fails.
        ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) view.getLayoutParams());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = getVideoHeight(activity);
        params.setMargins(0, 0, 0, 0);
        view.setLayoutParams(params);
    }

    private void setFullLayout(View view) {
        ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) view.getLayoutParams());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.setMargins(0, 0, 0, 0);
        view.setLayoutParams(params);
    }

    private final Activity activity;
    private final View videoContainer;
    private final View controllerView;

    private boolean fullScreen;
}
