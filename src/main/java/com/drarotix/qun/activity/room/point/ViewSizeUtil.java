/*
 * Lays out four views of the live room. One of the player and board views fills a full-width band
 * at the top, the side view fills the space below that band, and the chat view covers the same
 * band as the top view. updateViewSize picks the top and bottom views from the isBoardTop flag and
 * applies these layouts. setBoardTop and clearBoardTop change the flag and relayout only when its
 * value actually changes. With isTopLayout the bottom view is hidden; otherwise it floats as a
 * half-width window at the right, just under the band.
 */
package com.drarotix.qun.activity.room.point;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.widget.drag.MyRectOnTouchListener;

public class ViewSizeUtil {

    /**
     * Supplies the display metrics for every size computed here and the context for the dp
     * conversion.
     */
    protected final Activity activity;
    private final View playerView;   // 视频窗口
    private final View boardView;     // 板书窗口
    private final View sideView;    // 交流窗口
    private final View chatView;    // 弹幕窗口、触摸窗口
    // 板书窗口在顶部; 视频窗口在顶部
    private boolean isBoardTop;

    private final boolean isTopLayout;

    /**
     * @param boardView, 展板窗口 (非视频窗口)
     */
    public ViewSizeUtil(Activity context, View playerView, @NonNull View boardView, View sideView, View chatView, boolean isTopLayout) {
        this.activity = context;
        this.playerView = playerView;
        this.boardView = boardView;
        this.sideView = sideView;
        this.chatView = chatView;
        isBoardTop = false;
        this.isTopLayout = isTopLayout;
    }

    /**
     * The view tag acts as a marker, so the touch listener is installed once per view until
     * resetView clears it. The allowed rect spans the whole screen in pixels.
     */
    private void setupFullScreenTouch(@NonNull View view) {
        Boolean mTagTouched = (Boolean) view.getTag();

        if ((mTagTouched != null) && mTagTouched) {
            return;
        }

        int mScreenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int mScreenHeight = activity.getResources().getDisplayMetrics().heightPixels;

        Rect mAllowTouchRect = new Rect(0, 0, mScreenWidth, mScreenHeight);

        view.setOnTouchListener(new MyRectOnTouchListener(mAllowTouchRect));
        view.setTag(true);
    }

    // 全屏展示视频时，视频会展示在顶部的 window 中，这是上面 window 的高度
    private int getViewHeight(Context context) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels * getAspectRatio());
    }

    // 直播间 高宽比
    protected float getAspectRatio() {
        return 0.75f * 3 / 4;
    }

    //展板窗口
    @NonNull
    private View getBoardView() {
        return boardView;
    }

    private boolean isBoardTop() {
        return isBoardTop;
    }

    private void resetView(@NonNull View view) {
        view.setOnTouchListener(null);
        view.setTag(null);
    }

    /**
     * A top margin equal to the band height pushes the view below the top window, and MATCH_PARENT
     * lets it take the rest of the parent.
     */
    private void layoutFullWidth(View rightView) {
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) rightView.getLayoutParams();
        mp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mp.setMargins(0, getViewHeight(this.activity), 0, 0);
        rightView.setLayoutParams(mp);
    }

    /**
     * On a 1080 px screen the width is 540 and the height is 540 × 0.5625 = 303. The left margin
     * of 540 puts the window against the right edge, and the top margin of 607 plus 1 dp starts it
     * just under the band.
     */
    private void layoutHalfWidth(View view) {
        setupFullScreenTouch(view);

        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mp.width = screenWidth / 2;
        mp.height = (int) (mp.width * getAspectRatio());
        mp.setMargins(screenWidth - mp.width, getViewHeight(this.activity) + DensityUtil.dip2px(activity, 1.0f), 0, 0);
        view.setLayoutParams(mp);
    }

    @TargetApi(17)
    private void layoutFullScreen(View view) {
        // Clears any marker left by an earlier half-width layout, so a view that later goes
        // half-width again gets its touch listener reinstalled.
        resetView(view);
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mp.height = getViewHeight(this.activity);
        mp.setMargins(0, 0, 0, 0);
        view.setLayoutParams(mp);
    }

    // 设置展板窗口在顶部
    public void setBoardTop() {
        if (!isBoardTop) {
            isBoardTop = true;
            updateViewSize();
        }
    }

    //设置视频窗口在顶部
    public void clearBoardTop() {
        if (isBoardTop) {
            isBoardTop = false;
            updateViewSize();
        }
    }

    // 更新界面大小, 视频窗口全屏, 或展板窗口全屏
    public void updateViewSize() {

        Log.d("LiveActivity", "updateViewSize mIsBoardTop=" + isBoardTop);
        final View topView;
        final View bottomView;

        // When the flag is set, the player view goes on top and the board view below; when it is
        // clear, the reverse.
        if (isBoardTop()) {
            topView = this.playerView;
        } else {
            topView = getBoardView();
        }
        if (isBoardTop()) {
            bottomView = getBoardView();
        } else {
            bottomView = this.playerView;
        }

        layoutFullScreen(topView);
        layoutFullScreen(chatView);
        layoutFullWidth(this.sideView);
        // In this mode only visibility is switched, and the bottom view keeps its previous layout
        // params.
        if (this.isTopLayout) {
            topView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
        } else {
            layoutHalfWidth(bottomView);
        }
        // Raising chatView first and then the bottom view keeps the half-width window above the
        // chat view.
        chatView.bringToFront();
        if (!isTopLayout) {
            bottomView.bringToFront();
        }
    }
}
