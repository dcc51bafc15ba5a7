package com.drarotix.qun.activity.room.camera;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.drarotix.qun.activity.base.BaseActivity;
import com.netease.vcloud.video.render.NeteaseView;

/**
 * 摄像头采集小窗：the controller's capture button opens and closes a small window, in the
 * (draggable) container, that previews the front camera through {@link Previewer}.
 */
public class CapturePresenterImpl {

    private static final int REQUEST_CAMERA = 0x3A1;

    private final BaseActivity activity;
    @IdRes
    private final int containerId;
    private Previewer previewer;
    private NeteaseView previewView;

    public CapturePresenterImpl(@NonNull BaseActivity activity, @IdRes int containerId,
                                @NonNull ICaptureController controller, boolean isVideoOnly) {
        this(activity, containerId, controller, isVideoOnly, activity);
    }

    /**
     * @param isVideoOnly whether the lesson shows video without a board; the preview window is the
     *                    same in both kinds of lesson
     * @param owner       the window is closed when this owner is destroyed
     */
    public CapturePresenterImpl(@NonNull BaseActivity activity, @IdRes int containerId,
                                @NonNull ICaptureController controller, boolean isVideoOnly,
                                @NonNull LifecycleOwner owner) {
        this.activity = activity;
        this.containerId = containerId;
        controller.setCaptureOpenVisible(true);
        controller.setOnClickCaptureListener(v -> {
            if (isCaptureShown()) {
                hideCaptureFragment();
            } else {
                showCaptureFragment();
            }
        });
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner source) {
                hideCaptureFragment();
            }
        });
    }

    public boolean isCaptureShown() {
        return previewer != null;
    }

    /**
     * Without the camera permission it is asked for, and the window opens on the next click.
     */
    public void showCaptureFragment() {
        ViewGroup container = activity.findViewById(containerId);
        if (container == null || isCaptureShown()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        previewView = new NeteaseView(activity);
        container.addView(previewView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        resizeContainer(container, activity.getResources().getConfiguration());
        container.setVisibility(View.VISIBLE);
        previewer = new Previewer(activity);
        previewer.startPreview(previewView);
    }

    public void hideCaptureFragment() {
        if (previewer != null) {
            previewer.stopPreview();
            previewer = null;
        }
        ViewGroup container = activity.findViewById(containerId);
        if (container != null) {
            if (previewView != null) {
                container.removeView(previewView);
            }
            container.setVisibility(View.GONE);
        }
        previewView = null;
    }

    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        ViewGroup container = activity.findViewById(containerId);
        if (container != null && isCaptureShown()) {
            resizeContainer(container, newConfig);
        }
    }

    /**
     * The window is a quarter of the screen's width (a fifth in landscape), 4:3 upright.
     */
    private void resizeContainer(ViewGroup container, Configuration config) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        boolean landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        int width = landscape ? dm.widthPixels / 5 : dm.widthPixels / 4;
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = width * 4 / 3;
            container.setLayoutParams(lp);
        }
    }
}
