/*
 * Lets touch paging be switched off and, in landscape, can cap its height. When paging is disabled
 * both touch hooks return false, so swipes neither page nor are intercepted. setHeightLimit
 * records whether to cap the height and computes the cap that onMeasure then forces as an exact
 * height.
 */
package com.drarotix.qun.activity.live.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.drarotix.qun.utils.DensityUtil;

import floatingview.xnw.libs.utils.SystemUtils;

public class ContentViewPager extends ViewPager {

    /**
     * When false, the pager ignores all touches, so it can only be paged from code.
     */
    private boolean scrollEnabled = true;
    private int maxHeight;
    private boolean limitHeight;

    public ContentViewPager(Context context) {
        super(context);
    }

    public ContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isLandscape() {
        Resources resources = getContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm != null && dm.widthPixels > dm.heightPixels;
    }

    public void setHeightLimit(boolean isLimit, int maxHeight) {
        this.limitHeight = isLimit;
        this.maxHeight = maxHeight;

        Resources resources = getContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        // The maxHeight argument is replaced here by the shorter screen side minus 40dp and the
        // status bar height. For example, a 1080-pixel short side, 40dp at 120 pixels and a
        // 72-pixel status bar give 888.
        this.maxHeight = Math.min(dm.widthPixels, dm.heightPixels) - DensityUtil.dip2px(getContext(), 40) - SystemUtils.getStatusBarHeight(getContext());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cap applies only while the width is greater than the height, and is skipped if the
        // computed value is zero or negative.
        if (limitHeight && isLandscape() && maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    public void setScrollEnable(boolean scrollable) {
        scrollEnabled = scrollable;
    }
}
