package com.drarotix.qun.activity.live.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.widget.recycle.XRecyclerView;

/**
 * 直播间聊天窗使用 recyclerView 滑动事件监听
 *
 * 方式一：一般使用，当手指离开屏幕时，上划下划反馈；按下时回调 onTouchDown
 * public interface OnTouchEventListener
 *
 * 方式二：另外在手指抬起时回调 onTouchUp
 * public interface OnTouchExtendEventListener extends OnTouchEventListener
 */
public class XLiveChatRecyclerView extends XRecyclerView {
    float touchDownY;
    // 最小滑动距离，不小于 5
    private int touchSlop;
    private OnTouchEventListener touchListener;
    // whether a cancelled touch is reported to the listener as a release
    private boolean allowCheckActionCancel = true;

    public interface OnTouchEventListener {
        /**
         * 简单触摸返回
         *
         * @param touchState 1 上划，2 停留， 3 下划
         */
        void onTouchReleased(int touchState);

        void onTouchDown();
    }

    public interface OnTouchExtendEventListener extends OnTouchEventListener {
        void onTouchUp();
    }

    public XLiveChatRecyclerView(Context context) {
        super(context);
    }

    public XLiveChatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public XLiveChatRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (touchListener != null) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_UP: {
                    if (touchListener instanceof OnTouchExtendEventListener) {
                        ((OnTouchExtendEventListener) touchListener).onTouchUp();
                    }
                    break;
                }
                case MotionEvent.ACTION_DOWN:
                    touchDownY = e.getRawY();
                    touchListener.onTouchDown();
                    break;
            }
        }

        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (touchListener != null) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_CANCEL: {
                    if (allowCheckActionCancel) {
                        touchListener.onTouchReleased(2);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    touchDownY = e.getRawY() - touchDownY;
                    if (Math.abs(touchDownY) > touchSlop) {
                        if (touchDownY > 0) {
                            touchListener.onTouchReleased(3);
                        } else {
                            touchListener.onTouchReleased(1);
                        }
                    } else {
                        touchListener.onTouchReleased(2);
                    }
                    break;
                }
            }
        }

        return super.onTouchEvent(e);
    }

    public void setAllowCheckActionCancel(boolean allow) {
        this.allowCheckActionCancel = allow;
    }

    public void setOnTouchEventListener(OnTouchEventListener touchListener) {
        this.touchListener = touchListener;

        touchSlop = ViewConfiguration.get(Xnw.getInstance()).getScaledTouchSlop();
        if (this.touchSlop < 5) {
            touchSlop = 5;
        }
    }
}
