/*
 * Places one MyVideoLayout over a page in one of three modes (0 small, 1 float, 2 full) and moves
 * it between them. Small mode copies the anchor view's size and window position. Float mode is a
 * draggable half-width box at the top right, and full mode fills the parent and lets the sensor
 * rotate the screen. Subclasses supply getAnchorTop and call refreshScreenMode as the page
 * scrolls, so the player floats once the anchor leaves view. Playback on a mobile network waits
 * for a confirmation dialog, and stopping always goes through onCloseRequested plus releasing the
 * wake lock.
 */
package com.drarotix.qun.widget.videoplay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.danikula.videocache.HttpProxyCacheServer;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.live.utils.NetworkWarning;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.WakeLockUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

public abstract class BaseVideoController implements MyVideoLayout.MyVideoLayoutListener, View.OnTouchListener {
    private final MyVideoLayout videoLayout;
    private final View anchorView;
    private final Activity activity;
    /**
     * Screen size is read once in initVideoLayout and used for float sizing, drag limits and the
     * anchor-below-screen test.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * 0 = small over the anchor, 1 = floating, 2 = full screen; onTouch, refreshScreenMode and
     * onFullScreenRequested branch on it.
     */
    private int screenMode;
    private float touchLastX;
    private float touchLastY;
    /**
     * Set once the user accepts the mobile-network dialog and never cleared here, so later
     * startPlayback calls skip the warning.
     */
    private boolean networkConfirmed;
    private VideoControllerListener listener;

    private static HttpProxyCacheServer getProxyCacheServer() {
        return Xnw.getProxyCacheServer();
    }

    public BaseVideoController(Activity activity, MyVideoLayout videoLayout, View anchorView) {
        this.activity = activity;
        this.videoLayout = videoLayout;
        this.anchorView = anchorView;
        initVideoLayout();
    }

    /**
     * The layout starts hidden and only becomes visible when playback starts; the controller
     * receives its touches and player callbacks.
     */
    private void initVideoLayout() {
        screenWidth = ScreenUtils.getScreenWidth(videoLayout.getContext());
        screenHeight = ScreenUtils.getScreenHeight(videoLayout.getContext());
        videoLayout.setVisibility(View.GONE);
        videoLayout.setOnTouchListener(this);
        videoLayout.setMyVideoLayoutListener(this);
    }

    public static boolean needNetworkWarning(Context context) {
        return NetworkWarning.isMobileNetwork(context);
    }

    /**
     * Positive-button handler; repeats startPlayback's steps and records the confirmation.
     */
    private void onNetworkConfirmed(DialogInterface dialog, int which) {
        videoLayout.setVisibility(View.VISIBLE);
        setSmallScreen();
        videoLayout.play();
        WakeLockUtil.acquireWakeLock();
        networkConfirmed = true;
    }

    private void onNetworkCancelled(DialogInterface dialog, int which) {
        stopPlayback();
    }

    /**
     * Also the common end of stopPlayback, completion and errors: resets and hides the player,
     * reports non-full screen and returns to portrait.
     */
    @Override
    public void onCloseRequested() {
        screenMode = 0;
        videoLayout.reset();
        videoLayout.setVisibility(View.GONE);
        if (listener != null) {
            listener.onFullScreenChanged(false);
        }
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public void onPlaybackCompleted() {
        stopPlayback();
    }

    @Override
    public void onFullScreenRequested() {
        // Leaving full screen goes back to float or small depending on whether the anchor is
        // currently visible.
        if (screenMode == 2) {
            if (isAnchorHidden())
                setFloatScreen();
            else
                setSmallScreen();
            if (listener != null) {
                listener.onFullScreenChanged(false);
            }
        } else {
            setFullScreen();
            if (listener != null) {
                listener.onFullScreenChanged(true);
            }
        }
    }

    @Override
    public void onVideoUnavailable() {
        stopPlayback();
    }

    /**
     * Window y of the video layout's parent, used to turn window coordinates into top margins
     * inside that parent.
     */
    protected int getParentLocationY() {
        int[] videoLocation = new int[2];
        View parent = (View) videoLayout.getParent();
        parent.getLocationInWindow(videoLocation);
        return videoLocation[1];
    }

    public boolean isAnchorHidden() {
        int[] anchorInfo = new int[2];
        anchorView.getLocationInWindow(anchorInfo);
        int floatLimit = getAnchorTop() + getParentLocationY();
        AppUtils.logInfo(BaseVideoController.class.getSimpleName(), anchorInfo[1] +
                ":" + anchorView.getHeight() + ":" + floatLimit);
        // Hidden when the anchor's top is below the screen, or its bottom has scrolled above
        // getAnchorTop() plus the parent's window y.
        return anchorInfo[1] > screenHeight || anchorInfo[1] + anchorView.getHeight() < floatLimit;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the floating player can be dragged; in other modes the touch is not consumed.
        if (screenMode != 1) {
            return false;
        }
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchLastX = event.getRawX();
                touchLastY = event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                break;

            case MotionEvent.ACTION_MOVE:
                float offX = event.getRawX() - touchLastX;
                float offY = event.getRawY() - touchLastY;
                touchLastX = event.getRawX();
                touchLastY = event.getRawY();
                // The view's would-be edges after this move are computed before any change is
                // applied.
                int left = (int) (v.getLeft() + offX);
                int top = (int) (v.getTop() + offY);
                int right = (int) (v.getRight() + offX);
                int bottom = (int) (v.getBottom() + offY);
                // A move that would touch or cross a screen edge is dropped whole, but the last
                // touch point is already updated, so the next move starts from here.
                if (left <= 0 || right >= screenWidth || top <= 0 || bottom >= screenHeight)
                    break;
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) videoLayout.getLayoutParams();
                lp.topMargin = (int) (lp.topMargin + offY);
                lp.leftMargin = (int) (lp.leftMargin + offX);
                videoLayout.setLayoutParams(lp);
                break;
            default:
                break;
        }
        return true;
    }

    protected abstract int getAnchorTop();

    /**
     * Full screen is left alone and a hidden player is ignored; float is set only when not already
     * floating, so dragging is not undone on every scroll.
     */
    public void refreshScreenMode() {
        if (screenMode != 2 && videoLayout.getVisibility() == View.VISIBLE) {
            if (isAnchorHidden()) {
                if (screenMode != 1) {
                    setFloatScreen();
                }
            } else {
                setSmallScreen();
            }
        }
    }

    public void resume() {
        if (!videoLayout.isPlaying()) {
            videoLayout.togglePlayPause();
        }
    }

    /**
     * Matches the anchor exactly; the top margin is the anchor's window y minus the parent's so
     * the player sits over the anchor inside its parent.
     */
    public void setSmallScreen() {
        screenMode = 0;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) videoLayout.getLayoutParams();
        lp.width = anchorView.getWidth();
        lp.height = anchorView.getHeight();
        int locations[] = new int[2];
        anchorView.getLocationInWindow(locations);
        lp.leftMargin = locations[0];
        lp.topMargin = locations[1] - getParentLocationY();
        videoLayout.setLayoutParams(lp);
        videoLayout.setScreenType(0);

    }

    public void setFloatScreen() {
        screenMode = 1;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) videoLayout.getLayoutParams();
        // Half the screen width with an aspect of about 16:9; for a 1080-pixel-wide screen that is
        // 540 by (int)(540 / 1.77) = 305.
        lp.width = screenWidth / 2;
        lp.height = (int) (lp.width / 1.77f);
        lp.topMargin = getAnchorTop();
        lp.leftMargin = screenWidth - lp.width;
        lp.rightMargin = 0;
        videoLayout.setLayoutParams(lp);
        videoLayout.setScreenType(1);
    }

    public void setVideoControllerListener(VideoControllerListener listener) {
        this.listener = listener;
    }

    public void setFullScreen() {
        screenMode = 2;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) videoLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        lp.topMargin = 0;
        lp.bottomMargin = 0;
        videoLayout.setLayoutParams(lp);
        videoLayout.setScreenType(2);
        if (activity != null) {
            // Full screen lets the sensor pick the orientation; onCloseRequested later forces
            // sensor portrait.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    public void setVideoSource(String generalUrl, String highQualityUrl) {
        // Proxying happens only when the general URL starts with http in any case; the
        // high-quality URL is then proxied whenever it is non-empty, without its own scheme check.
        if (generalUrl != null && generalUrl.toLowerCase().startsWith("http")) {
            HttpProxyCacheServer server = getProxyCacheServer();
            if (ValueUtil.isNotEmpty(generalUrl))
                generalUrl = server.getProxyUrl(generalUrl);
            if (ValueUtil.isNotEmpty(highQualityUrl))
                highQualityUrl = server.getProxyUrl(highQualityUrl);
        }
        videoLayout.setUrls(generalUrl, highQualityUrl);
    }

    public void showNetworkWarningDialog(Context context) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(
                context);
        builder.setTitle(context.getString(R.string.video_network_title));
        builder.setMessage(context.getString(R.string.video_network_content));
        builder.setPositiveButton(context.getString(R.string.video_network_positive), this::onNetworkConfirmed);
        builder.setNegativeButton(context.getString(R.string.video_network_negative), this::onNetworkCancelled);
        // The dialog can be closed only with its two buttons, so exactly one of onNetworkConfirmed
        // or onNetworkCancelled runs.
        builder.setCancelable(false).setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    public void startPlayback() {
        // On a mobile network with no prior confirmation, playback waits for the dialog instead of
        // starting.
        if (BaseVideoController.needNetworkWarning(activity) && !networkConfirmed) {
            showNetworkWarningDialog(activity);
            return;
        }
        videoLayout.setVisibility(View.VISIBLE);
        setSmallScreen();
        videoLayout.play();
        // The wake lock keeps the screen on during playback and is released in stopPlayback.
        WakeLockUtil.acquireWakeLock();
    }

    /** Pauses a playing video, otherwise starts playback. */
    public void togglePlay() {
        if (videoLayout.isPlaying()) {
            videoLayout.pause();
        } else if (videoLayout.getVisibility() == View.VISIBLE) {
            videoLayout.togglePlayPause();
        } else {
            startPlayback();
        }
    }

    /** Pauses the video (the page went to the background). */
    public void pause() {
        videoLayout.pause();
    }

    /** Closes the player and lets the screen sleep again: same as stopPlayback. */
    public void release() {
        stopPlayback();
    }

    /** Same as setVideoSource. */
    public void setVideoUrl(String generalUrl, String highQualityUrl) {
        setVideoSource(generalUrl, highQualityUrl);
    }

    /** Same as setVideoSource. */
    public void setVideoUrls(String generalUrl, String highQualityUrl) {
        setVideoSource(generalUrl, highQualityUrl);
    }

    /** Same as startPlayback. */
    public void play() {
        startPlayback();
    }

    public void stopPlayback() {
        onCloseRequested();
        WakeLockUtil.releaseWakeLock();
    }

    public interface VideoControllerListener {
        /**
         * Receives true on entering full screen and false on leaving it or closing the player.
         */
        void onFullScreenChanged(boolean screenFull);
    }
}
