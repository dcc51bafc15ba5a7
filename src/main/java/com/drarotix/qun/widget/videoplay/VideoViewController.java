package com.drarotix.qun.widget.videoplay;

import android.app.Activity;
import android.view.View;

/**
 * Plays the video of a list row in the screen's one {@link MyVideoLayout}: the row's video frame
 * ({@link #setContainer(View)}) is the anchor the player covers, as {@link BaseVideoController}
 * places it; a new anchor takes a new controller. Full-screen changes go to the
 * {@link OnFullScreenListener}.
 */
public final class VideoViewController {

    public interface OnFullScreenListener {
        void onFullScreen(boolean isFullScreen);
    }

    private final Activity activity;
    private final MyVideoLayout videoLayout;
    private OnFullScreenListener fullScreenListener;
    private BaseVideoController controller;
    private View anchorView;

    public VideoViewController(Activity activity, MyVideoLayout videoLayout) {
        this.activity = activity;
        this.videoLayout = videoLayout;
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        this.fullScreenListener = listener;
    }

    public void setContainer(View anchorView) {
        if (controller != null) {
            controller.stopPlayback();
        }
        this.anchorView = anchorView;
        controller = new RowVideoController(activity, videoLayout, anchorView);
        controller.setVideoControllerListener(new BaseVideoController.VideoControllerListener() {
            @Override
            public void onFullScreenChanged(boolean screenFull) {
                if (fullScreenListener != null) {
                    fullScreenListener.onFullScreen(screenFull);
                }
            }
        });
    }

    /**
     * A list row was clicked (its post opens): the player stops unless the row holds the video
     * playing now.
     */
    public void onListItemClick(View row) {
        if (anchorView != null && !isInside(anchorView, row)) {
            stop();
        }
    }

    private static boolean isInside(View view, View row) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == row) {
                return true;
            }
        }
        return false;
    }

    public void setUrl(String url) {
        if (controller != null) {
            controller.setVideoSource(url, null);
        }
    }

    public void play() {
        if (controller != null) {
            controller.startPlayback();
        }
    }

    public void pause() {
        if (controller != null) {
            controller.pause();
        }
    }

    public void stop() {
        if (controller != null) {
            controller.stopPlayback();
        }
    }

    private static final class RowVideoController extends BaseVideoController {
        RowVideoController(Activity activity, MyVideoLayout videoLayout, View anchorView) {
            super(activity, videoLayout, anchorView);
        }

        @Override
        protected int getAnchorTop() {
            // The floating player sits at the top of the player's parent.
            return 0;
        }
    }
}
