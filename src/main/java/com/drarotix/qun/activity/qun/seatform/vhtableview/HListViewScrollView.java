/*
 * A horizontal scroll view that, once given a listener, passes its scroll offsets to that listener
 * instead of the default handling, but only while it is the view the listener last recorded as
 * touched. Each touch event records this view as the current touch view, and onScrollChanged then
 * compares against that record. This lets several of these views share one listener and tell which
 * one the user is dragging.
 */
package com.drarotix.qun.activity.qun.seatform.vhtableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public final class HListViewScrollView extends HorizontalScrollView {
    public HListViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HListViewScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HListViewScrollView(Context context) {
        super(context);
    }

    private ScrollChangedListener scrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // When this view is the recorded touched view, the offsets are forwarded and
        // super.onScrollChanged is skipped. Every other case falls through to the default
        // handling, including no listener or no touched view yet.
        if (null != scrollListener
                && null != scrollListener.getCurrentTouchView()) {
            if (scrollListener.getCurrentTouchView() == this) {
                scrollListener.onScrolled(l, t);
                return;
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (null != scrollListener) {
            // The view is recorded before super handles the event, so the scroll this touch causes
            // is credited to this view.
            scrollListener.setCurrentTouchView(this);
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollChangedListener(ScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    public interface ScrollChangedListener {
        void setCurrentTouchView(HListViewScrollView view);

        HListViewScrollView getCurrentTouchView();

        void onScrolled(int x, int y);
    }
}
