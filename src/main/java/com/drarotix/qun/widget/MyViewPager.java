/*
 * A ViewPager whose swiping can be switched off with setScrollEnable. While it is off, the pager
 * neither intercepts nor consumes touches, so they reach its children and it does not page.
 */
package com.drarotix.qun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    /**
     * Swiping is enabled by default until setScrollEnable(false) is called.
     */
    private boolean scrollEnabled = true;

    public MyViewPager(Context context) {
        super(context);
    }

    /**
     * 状态设置
     */
    public void setScrollEnable(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false when disabled lets child views handle the whole gesture.
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }
}
