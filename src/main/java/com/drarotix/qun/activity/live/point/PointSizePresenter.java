/*
 * Lays out four views by screen width. The top view and fourthView get full width and a band
 * height of width times the aspect ratio, and thirdView fills the space below that band. Unless
 * startExpanded is set, the other of primaryView and secondaryView becomes a draggable half-width
 * inset just under the band at the right edge; in expanded mode it is hidden instead. boardTop
 * picks which of the two sits on top, and showBoard or hideBoard flip it and lay out again only on
 * a real change. Without startExpanded, nothing is laid out until showBoard is first called.
 */
package com.drarotix.qun.activity.live.point;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.widget.drag.MyRectOnTouchListener;

/**
 * Move {@code primary view} or {@code secondary view} to big/small position.
 */
public class PointSizePresenter {
    protected final Activity  activity;
    private final View        primaryView;
    private final View        secondaryView;
    private final View        thirdView;
    private final View        fourthView;
    private boolean           boardTop;
    /**
     * Fixed at construction; it decides whether the bottom view is hidden or shown as an inset.
     */
    private final boolean     startExpanded;

    public PointSizePresenter(Activity activity, View primaryView, @NonNull View secondaryView, View thirdView, View fourthView, boolean startExpanded) {
        this.activity = activity;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.boardTop = false;
        this.startExpanded = startExpanded;
        if (startExpanded) {
            updateViewSize();
        }
    }

    private int computeViewHeight(Context context) {
        // Truncates the result: a width of 1080 px gives 1080 × 0.5625 = 607.5, so the height is
        // 607 px.
        return (int) (context.getResources().getDisplayMetrics().widthPixels * getAspectRatio());
    }

    @NonNull
    private View getSecondaryView() {
        return secondaryView;
    }

    private boolean isBoardTop() {
        return this.boardTop;
    }

    private void updateViewSize() {
        Log.d("LiveActivity", "updateViewSize mIsBoardTop=" + boardTop);
        // With boardTop false, secondaryView takes the top band and primaryView is the bottom one;
        // showBoard swaps them.
        final View topView = isBoardTop() ? primaryView : getSecondaryView();
        final View bottomView = isBoardTop() ? getSecondaryView() : primaryView;
        layoutFullScreen(topView);
        layoutFullScreen(fourthView);
        layoutAsBoard(thirdView);

        if (startExpanded) {
            // Only the expanded branch sets visibility; the inset branch leaves it as it was.
            topView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
        } else {
            layoutSmallView(bottomView);
        }

        // Order matters: fourthView is raised first, then the inset, so the small view ends up
        // above the full-width band.
        fourthView.bringToFront();
        if (!startExpanded) {
            bottomView.bringToFront();
        }
    }

    public void showBoard() {
        if (!boardTop) {
            boardTop = true;
            updateViewSize();
        }
    }

    public void hideBoard() {
        if (boardTop) {
            boardTop = false;
            updateViewSize();
        }
    }

    private void layoutSmallView(View view) {
        attachTouchRect(view);
        final int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The cast requires a parent whose layout params support margins; otherwise it throws
        // ClassCastException. The same holds in layoutFullScreen and layoutAsBoard.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // With a width of 1080 px: the inset is 540 wide and 303 high (540 × 0.5625 = 303.75,
        // truncated). Its left margin is 540, so it touches the right edge, and its top margin is
        // 607 plus 1 dp in pixels, just below the band.
        layoutParams.width = width / 2;
        layoutParams.height = (int) (layoutParams.width * getAspectRatio());
        layoutParams.setMargins(width - layoutParams.width, //
                computeViewHeight(activity) + DensityUtil.dpToPx(activity, 1.0F), //
                0, 0);
        view.setLayoutParams(layoutParams);
    }

    @TargetApi(17)
    private void layoutFullScreen(View view) {
        detachTouchRect(view);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = computeViewHeight(activity);
        layoutParams.setMargins(0, 0, 0, 0);
        view.setLayoutParams(layoutParams);
    }

    private void attachTouchRect(@NonNull View view) {
        // The view's tag is used as an "attached" flag, so the drag listener is created once
        // rather than on every layout. Any other tag type makes this cast fail. The drag boundary
        // is the display size at the time it is attached.
        Boolean attached = (Boolean) view.getTag();
        if (attached == null || !attached) {
            final int width = activity.getResources().getDisplayMetrics().widthPixels;
            final int height = activity.getResources().getDisplayMetrics().heightPixels;
            Rect boundary = new Rect(0, 0, width, height);
            view.setOnTouchListener(new MyRectOnTouchListener(boundary));
            view.setTag(true);
        }
    }

    private void detachTouchRect(@NonNull View view) {
        // Clearing the tag too means a later attachTouchRect builds a fresh listener with the
        // current display size.
        view.setOnTouchListener(null);
        view.setTag(null);
    }

    private void layoutAsBoard(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The top margin equals the band height, so the board starts right where the full-width
        // views end.
        layoutParams.setMargins(0, computeViewHeight(activity), 0, 0);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Subclasses can override this; it sets the band height, the inset height and the board's top
     * margin.
     */
    protected float getAspectRatio() {
        return 9.0f / 16;
    }
}
