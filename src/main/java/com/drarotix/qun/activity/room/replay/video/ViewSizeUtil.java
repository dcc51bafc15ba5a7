/*
 * Lays out a replay screen's video, whiteboard and chat views by rewriting their margin layout
 * params. The boardTop flag decides which of video and board is the main view and which is the
 * small one. fullScreen tracks landscape, and videoVisible decides whether the small view is
 * hidden or shown as a draggable half-width window. updateViewSize applies this state, and
 * showBoardTop, hideBoardTop and onConfigChanged call it after changing a flag. setVideoVisible
 * only stores its flag, so the new value takes effect on the next updateViewSize call. Each
 * managed view must carry MarginLayoutParams.
 */
package com.drarotix.qun.activity.room.replay.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.widget.drag.MyRectOnTouchListener;

public final class ViewSizeUtil {

    private final BaseActivity activity;
    private final View videoView;
    private final View boardView;
    private final View chatView;
    /**
     * Used both for the portrait main-slot height and for the small window's height from its
     * width.
     */
    private float ratio = 9f / 16;       // h:w
    private boolean boardTop; // 是否白板置顶(包括视频)
    private boolean videoVisible;
    private boolean fullScreen; // 横屏

    public ViewSizeUtil(BaseActivity activity, View videoView, @NonNull View boardView, View chatView, boolean videoVisible) {
        this.activity = activity;
        this.videoView = videoView;
        this.boardView = boardView;
        this.chatView = chatView;
        boardTop = false;
        this.videoVisible = videoVisible;
        fullScreen = activity.isLandScape();
    }

    /**
     * A Boolean true tag marks a view that already has the drag listener, so repeated layouts keep
     * the existing listener. The tag must be null or a Boolean, or the cast fails. The drag bounds
     * are the whole screen.
     */
    private void setTouchBounds(@NonNull View view) {
        Boolean tag = (Boolean) view.getTag();
        if (tag != null && tag) {
            return;
        }

        int width = ScreenUtils.getScreenWidth(activity);
        int height = ScreenUtils.getScreenHeight(activity);
        Rect bounds = new Rect(0, 0, width, height);
        MyRectOnTouchListener onTouchListener = new MyRectOnTouchListener(bounds);
        view.setOnTouchListener(onTouchListener);
        view.setTag(true);
    }

    private int getMainSlotHeight(Context context) {
        // The portrait main-slot height: on a 1080px-wide screen, 1080 * 9/16 = 607px.
        return (int) (ScreenUtils.getScreenWidth(context) * getRatio());
    }

    @NonNull
    private View getBoardView() {
        return boardView;
    }

    public static void logDebug(@NonNull String message) {
        Log.d("ViewSize", message);
        SdLogUtils.d("ViewSize", "\r\n " + message);
    }

    /**
     * Clears the drag listener and its marker tag, so a later setHalfSize installs a fresh
     * listener.
     */
    private void resetView(@NonNull View view) {
        view.setOnTouchListener(null);
        view.setTag(null);
    }

    private void setFullSize(View v) {
        resetView(v);
        final ViewGroup.MarginLayoutParams lp0 = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp0.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp0.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp0.setMargins(0, 0, 0, 0);
        v.setLayoutParams(lp0);
    }

    // 小窗：半屏宽，可拖动
    private void setHalfSize(View v) {
        setTouchBounds(v);
        final int w = ScreenUtils.getScreenWidth(activity);
        final ViewGroup.MarginLayoutParams lp0 = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        // On a 1080px-wide screen the window is 540 wide and (int)(540 * 0.5625) = 303 high,
        // placed at x = 540 and y = 607px plus 32dp.
        lp0.width = (w / 2);
        lp0.height = (int) (lp0.width * getRatio());
        int x = w - lp0.width;
        int y = getMainSlotHeight(activity) + DensityUtil.dip2px(activity, 32.0F);
        lp0.setMargins(x, y, 0, 0);
        v.setLayoutParams(lp0);
    }

    private void setFullWidth(View v) {
        resetView(v);
        final ViewGroup.MarginLayoutParams lp0 = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp0.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp0.height = getMainSlotHeight(activity);
        lp0.setMargins(0, 0, 0, 0);
        v.setLayoutParams(lp0);
    }

    protected float getRatio() {
        return ratio;
    }

    public boolean isBoardTop() {
        return boardTop;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isVideoVisible() {
        return videoVisible;
    }

    /**
     * Only landscape and portrait are handled; any other orientation value leaves the state and
     * layout unchanged.
     */
    public void onConfigChanged(Configuration newConfig) {
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                fullScreen = true;
                updateViewSize();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                fullScreen = false;
                updateViewSize();
                break;
        }
    }

    /**
     * Only requests the new orientation; fullScreen is changed by onConfigChanged, not here.
     */
    public void toggleOrientation() {
        if (!fullScreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void showBoardTop() {
        if (!boardTop) {
            boardTop = true;
            updateViewSize();
        }
    }

    /**
     * Does not relayout; call updateViewSize afterwards for the change to show.
     */
    public void setVideoVisible(boolean videoVisible) {
        this.videoVisible = videoVisible;
    }

    public void hideBoardTop() {
        if (boardTop) {
            boardTop = false;
            updateViewSize();
        }
    }

    public void updateViewSize() {
        logDebug("updateViewSize mIsBoardTop=" + boardTop);
        final View fullV;
        // With the board on top, the video takes the main slot and the board becomes the small
        // view, and the other way round otherwise.
        if (isBoardTop()) {
            fullV = videoView;
        } else {
            fullV = getBoardView();
        }

        final View smallV;
        if (isBoardTop()) {
            smallV = getBoardView();
        } else {
            smallV = videoView;
        }
        // In landscape, main and chat both fill the parent, and chat is raised last so it lies
        // above the main view; the small view's layout is not touched.
        if (fullScreen) {
            setFullSize(fullV);
            setFullSize(chatView);
            fullV.bringToFront();
            chatView.bringToFront();
        } else {
            setFullWidth(fullV);
            setFullWidth(chatView);
            // When videoVisible is true, the small view is hidden rather than shown as a window.
            if (videoVisible) {
                fullV.setVisibility(View.VISIBLE);
                smallV.setVisibility(View.GONE);
            } else {
                setHalfSize(smallV);
            }
            chatView.bringToFront();
            // The small window is raised after chat so it stays above the chat overlay.
            if (!videoVisible) {
                smallV.bringToFront();
            }

        }
        // The main view's on-screen rect is logged only when the board holds the main slot.
        if (!boardTop) {
            Rect rect = new Rect();
            fullV.getGlobalVisibleRect(rect);
            logDebug("updateViewSize fullScreen=" + fullScreen + " videoView:" + rect);
        }
    }

}
