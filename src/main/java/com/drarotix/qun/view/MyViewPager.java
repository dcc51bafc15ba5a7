/*
 * ViewPager that records whether touch interception was disallowed, lifts that for multi-pointer
 * events, and treats an IllegalArgumentException from its own touch handling as an unhandled
 * event.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public final class MyViewPager extends ViewPager {
    private boolean disallowIntercept;

    public MyViewPager(@NonNull Context context) {
        super(context);
    }

    public MyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // pointerCount 大于1说明在缩放，而且禁止了父类拦截处理，必须临时放开给父类用对缩放进行处理。
        if (ev.getPointerCount() > 1 && disallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            // This call also goes through the override, so disallowIntercept is true again after
            // the dispatch.
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            // ignored
        }
        // Reached only when the superclass threw; false lets the event pass on to children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // an IllegalArgumentException from the superclass is swallowed
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            // ignored
        }
        // false reports the event as not consumed.
        return false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Recorded so dispatchTouchEvent knows when to lift the flag for multi-pointer events.
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
