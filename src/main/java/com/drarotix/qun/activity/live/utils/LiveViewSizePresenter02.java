/*
 * Extends the base live-view presenter for small-window mode in landscape. After the base layout
 * pass, it stacks the main, small-screen and preview views. It then sizes the small screen to the
 * right quarter of a 16:9 area, covering the bottom two thirds of the available height. Finally it
 * gives the preview a right margin that ends near the small window's left edge.
 */
package com.drarotix.qun.activity.live.utils;

import android.app.Activity;
import androidx.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.utils.DeviceUtil;

public class LiveViewSizePresenter02 extends LiveViewSizePresenter {

    public LiveViewSizePresenter02(Activity activity,
                                   View liveContentLayout,
                                   @NonNull View smallScreenView,
                                   View thirdView,
                                   View chatroom,
                                   View importQrcode,
                                   boolean isPlaybackMode) {
        super(activity, liveContentLayout, smallScreenView, thirdView,
                chatroom, importQrcode, isPlaybackMode);
    }

    @Override
    public void updateLayout() {
        // The base layout runs first; the sizing below overwrites the params it set for the small
        // screen and the preview.
        super.updateLayout();
        if (isSmallWindowMode()) {
            // Each bringToFront lifts its view above its siblings. After these calls the preview
            // is on top, the small screen sits below it and the main view is under both.
            mainView.bringToFront();
            smallScreenView.bringToFront();
            if (previewView != null) {
                previewView.bringToFront();
            }

            layoutSmallWindow();
        }
        // Runs in every mode, so leaving small-window mode resets the preview's right margin to 0.
        layoutPreviewMargin();
        updateOtherViews();
    }

    /**
     * 横屏时布局小窗口，坐标如下：
     * (3 * width / 4.0f, 2 * height / 3.0f)，（width, height)
     */
    private void layoutSmallWindow() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                smallScreenView.getLayoutParams();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels - DeviceUtil.getStatusBarHeight(activity);
        // In portrait the small window keeps whatever layout the base pass gave it.
        if (width < height) {
            // 竖屏
            return;
        }
        // 横屏
        int realWidth = (int) (16.0f * height / 9.0f);
        if (realWidth > width) {
            realWidth = width;
        }

        // Example: a 1920 px wide screen with 1080 px height and a 60 px status bar gives height
        // 1020 and realWidth 1813. That makes space (1920-1813)/2 = 53, width 1813/4 = 453 and
        // height 680. The left margin is 53 + 453*3 = 1412 and the top margin is 1020 - 680 = 340.
        int space = Math.max(0, (width - realWidth) / 2);
        layoutParams.width = realWidth / 4;
        layoutParams.height = (int) (height / 3.0f * 2);
        layoutParams.setMargins(space + layoutParams.width * 3, (height - layoutParams.height), 0, 0);
        smallScreenView.setLayoutParams(layoutParams);
    }

    /**
     * 小窗口开启时，视频布局应该是
     * ----------------------
     * |      |    ||        |
     * |      |    ||        |
     * |      |    ||        |
     * |      |    ||        |
     * ----------------------
     * 所以需要设置right margin
     */
    private void layoutPreviewMargin() {
        int rightMargin = 0;
        if (isSmallWindowMode()) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels - DeviceUtil.getStatusBarHeight(activity);
            int realWidth = (int) (height * 16.0f / 9.0f);
            if (realWidth > width) {
                realWidth = width;
            }
            // Uses the same 16:9 area as layoutSmallWindow. In the 1920x1020 example this gives 53
            // + 453 = 506, so the preview ends at 1414, next to the small window's left edge at
            // 1412.
            rightMargin = Math.max(0, (width - realWidth) / 2) + realWidth / 4;
        }

        // The margin is computed first but applied only when a preview view exists.
        if (previewView == null) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                previewView.getLayoutParams();
        layoutParams.setMargins(0, 0, rightMargin, 0);
        previewView.setLayoutParams(layoutParams);
    }

    /**
     * Returns a fixed 0.75 wherever the base presenter asks for the aspect ratio.
     */
    @Override
    protected float getAspectRatio() {
        return 0.75F;
    }
}
