/*
 * Keeps this layout over a target view, and switches to a draggable floating window at a fixed
 * position once the target leaves the screen entirely. A global layout listener on the target
 * triggers refreshPosition. That method either aligns this view to the target's screen rectangle,
 * or moves it to the fixed position and starts the Tracer. The Tracer re-checks every 300 ms until
 * the target is visible again. The target must be set through setTargetView before any touch move
 * or layout refresh, since both read it.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DensityUtil;

public final class VideoFrameLayout extends FrameLayout {

    public final class Tracer extends Handler {
        /**
         * Prevents a second polling chain while one is running; cleared only when a check finds
         * the target visible.
         */
        private boolean pending;

        public void schedule() {
            if (!pending) {
                pending = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    refreshPosition();
                    // 检查目标是否重新可见，决定是否停止更新
                    if (isTargetOutOfView()) {
                        // Target still hidden, so it checks again in 300 ms and keeps pending set;
                        // schedule calls from refreshPosition then add no messages.
                        sendEmptyMessageDelayed(0, 300);
                    } else {
                        pending = false;
                    }
                    break;
                default:
                    // nothing here
            }
        }
    }

    private final Tracer tracer = new Tracer();
    /**
     * Registered on the target's view tree while the target is attached; runs refreshPosition
     * after every layout pass.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            refreshPosition();
        }
    };

    private View targetView;

    private String videoUrl;

    // 当视频被滑动到屏幕之外时的浮窗位置，默认为右上角
    private int fixedLeft;
    private int fixedTop;

    private boolean fullScreen;

    /**
     * Touch-down point in this view's coordinates, used as the origin for drag offsets.
     */
    private int touchDownX;
    private int touchDownY;

    public VideoFrameLayout(final Context context) {
        super(context);
        initSizes();
    }

    public VideoFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * 浮窗转到新的location
     *
     * @param rect 目标（rect的位置是相对于屏幕的位置）
     */
    public void layoutAt(final Rect rect) {
        final View parent = (View) getParent();

        final int[] parentPosition = new int[2];
        // For example, a parent at screen (0, 200) and a rect with left 100 and top 400 give a
        // child position of (100, 200).
        parent.getLocationOnScreen(parentPosition);

        // This view's params are cast to RelativeLayout.LayoutParams, so its parent must be a
        // RelativeLayout; they are then replaced by params sized to the rect, dropping earlier
        // margins and rules.
        final RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) getLayoutParams();
        setLayoutParams(new RelativeLayout.LayoutParams(rect.width(), rect.height()));

        // Screen x and y become parent-relative by subtracting the parent's screen left and top.
        layout(rect.left - parentPosition[0], rect.top - parentPosition[1],
                rect.right - parentPosition[0], rect.bottom - parentPosition[1]);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent evt) {
        final int x = (int) evt.getX();
        final int y = (int) evt.getY();

        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchDownY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging moves the view only while it is floating; while it is aligned to a
                // visible target, moves are ignored.
                if (isTargetOutOfView()) {
                    final int moveX = x - touchDownX;
                    final int moveY = y - touchDownY;
                    // Shifts all four edges by the offset from the touch-down point, keeping the
                    // size.
                    layout(getLeft() + moveX, getTop() + moveY,
                            getRight() + moveX, getBottom() + moveY);
                }
                break;
            default:
        }

        // Consumes every touch so the gesture keeps arriving here for the drag.
        return true;
    }

    /**
     * 根据本view需要显示的目标更新本view显示的位置
     */
    private void refreshPosition() {
        if (!isShown()) {
            return;
        }

        // 全屏时不作浮窗定位处理
        if (isFullScreen()) {
            return;
        }

        // Floating case: the view moves to the fixed position at its current size, and polling
        // starts so refreshPosition can realign it once the target reappears.
        if (isTargetOutOfView()) {
            layout(fixedLeft, fixedTop, fixedLeft + getWidth(),
                    fixedTop + getHeight());
            tracer.schedule();
        } else {
            final Rect targetRect = new Rect();
            final int[] targetLocation = new int[2];
            targetView.getLocationOnScreen(targetLocation);
            targetRect.left = targetLocation[0];
            targetRect.top = targetLocation[1];
            targetRect.right = targetLocation[0] + targetView.getWidth();
            targetRect.bottom = targetRect.top + targetView.getHeight();

            layoutAt(targetRect);
        }
    }

    private void initSizes() {
        // Floating position is 267 dp in from the right screen edge and 50 dp down, converted to
        // pixels once at construction.
        fixedLeft = BaseActivityUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 267.0F);
        fixedTop = DensityUtil.dip2px(getContext(), 50.0F);
    }

    // 目标view是否完全消失
    private boolean isTargetOutOfView() {
        if (fullScreen) {
            return false;
        }

        final Rect rect = new Rect();
        // getGlobalVisibleRect returns false only when no part of the target is visible, so
        // partial visibility counts as in view.
        final boolean visible = targetView.getGlobalVisibleRect(rect);
        return !visible;
    }

    /**
     * 设置一个需要跟踪的view，当该view变为不可见时，本view切换为浮动模式
     *
     * @param v 目标view
     */
    public void setTargetView(final View v) {
        targetView = v;

        observeTarget();
    }

    // 监听目标view，在其attach/detach时，添加/清除目标的layout变化的监听
    private void observeTarget() {
        if (targetView != null) {
            // The attach listener is added only if this view is not shown at the time of the call;
            // if it is shown, nothing is registered and no layout updates follow.
            if (isShown()) {
                // do nothing here
            } else {
                targetView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(final View v) {
                        // Adding on attach and removing on detach ties the listener to the
                        // target's current view tree.
                        v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                    }

                    @Override
                    public void onViewDetachedFromWindow(final View v) {
                        v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                    }
                });
            }
        }
    }

    public void setVideoUrl(final String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
