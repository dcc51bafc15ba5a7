/*
 * Fades the course header (linear_course_top_info) as the course detail image (asyncimg_details)
 * scrolls away, driven by CoordinatorLayout nested scroll events. Both views are looked up by id
 * when a vertical nested scroll starts and cached once found; every scroll, fling and stop then
 * recomputes the header's alpha from how much of the image is still visible.
 */
package com.drarotix.qun.activity.classCenter.courseDetail;

import android.content.Context;
import android.graphics.Rect;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.drarotix.qun.R;

public class ScrollShowBehavior extends CoordinatorLayout.Behavior<View> {


    private View detailImage;    // 课程介绍图片
    private View alphaTarget;   // 标题view

    public ScrollShowBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Accepts only scrolls whose axes equal the vertical flag exactly, so a mask that also holds
     * the horizontal axis is refused.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        bindViews(coordinatorLayout);
        Log.d("ScrollShowBehavior", "onStartNestedScroll target=" + target.getClass().getName());
        return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL;
    }

    /**
     * A view stays cached once found; a failed lookup is retried at the next scroll start.
     */
    private void bindViews(View coordinatorLayout) {
        if (detailImage == null) {
            detailImage = coordinatorLayout.findViewById(R.id.asyncimg_details);
        }
        if (alphaTarget == null) {
            alphaTarget = coordinatorLayout.findViewById(R.id.linear_course_top_info);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        Log.d("ScrollShowBehavior", "onNestedScroll target=" + target.getClass().getName());
        updateAlpha();

    }

    /**
     * Returning true reports the fling as consumed by this behavior.
     */
    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, boolean consumed) {

        updateAlpha();
        return true;
    }


    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        Log.d("ScrollShowBehavior", "onStopNestedScroll target=" + target.getClass().getName());
        updateAlpha();
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        updateAlpha();
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    private void updateAlpha() {
        applyAlpha();
    }

    /**
     * E.g. image 600 px, header 100 px: visible 600 gives (600-100)/(600-100) = 1, so alpha 0;
     * visible 350 gives 250/500, so alpha 0.5; visible 100 or less, or the image scrolled off,
     * gives alpha 1.
     */
    private void applyAlpha() {

        try {
            int alphaTargetHeight = alphaTarget.getHeight();
            // Returns while the header is not laid out yet.
            if (alphaTargetHeight <= 0) {
                return;
            }

            int fullHeight = detailImage.getHeight();
            // Also keeps maxAlphaAmount positive, so the division below never divides by zero or a
            // negative.
            if (fullHeight <= alphaTargetHeight) {
                return;
            }
            Rect localVisibleRect = new Rect();
            boolean isImageVisible = detailImage.getLocalVisibleRect(localVisibleRect);
            float alpha = 1.0f;

            if (isImageVisible) {
                int coverHeight = localVisibleRect.bottom - localVisibleRect.top;
                if (coverHeight > alphaTargetHeight) {
                    float alphaAmount = coverHeight - alphaTargetHeight;
                    float maxAlphaAmount = fullHeight - alphaTargetHeight;
                    alpha = Math.max(0, 1.0f - alphaAmount / maxAlphaAmount);
                }
            }

            alphaTarget.setAlpha(alpha);

            Log.d("ScrollShowBehavior", "alpha = " + alpha);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }


}
