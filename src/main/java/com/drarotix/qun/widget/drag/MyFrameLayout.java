/*
 * Frame layout that takes over a touch gesture from its children once the finger moves
 * horizontally at least the system touch slop away from where it went down; vertical movement
 * alone never triggers this.
 */
package com.drarotix.qun.widget.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MyFrameLayout extends FrameLayout {
    private float downX;
    private boolean intercepting;

    public MyFrameLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                intercepting = false;
                break;
            case MotionEvent.ACTION_DOWN:
                intercepting = false;
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                // 横向移动超过触摸阈值时拦截事件
                intercepting = Math.abs(downX - moveX) >= ViewConfiguration.get(getContext())
                        .getScaledTouchSlop();

        }
        // With a slop of 16 px, a press at x=100 followed by a move to x=84 gives 16 and
        // intercepts; once this returns true, the children receive a cancel and later events go to
        // this layout's onTouchEvent.
        return intercepting;
    }

    public MyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
