/*
 * Adds an alphabet index bar to the pinned-header expandable list. Enabling fast scroll creates an
 * IndexScroller bound to this view. The view then passes its size changes to the scroller, draws
 * it over the list, and lets it see touches before the list does. Flings show the bar briefly, or
 * keep it up when it is set to be permanently visible. The adapter must be given through
 * setAdapter123 after fast scroll is enabled, because only then is it kept and passed on.
 */
package com.drarotix.qun.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.drarotix.qun.utils.AppUtils;

public final class IndexPinnedHeaderExpandableListView extends PinnedHeaderExpandableListView {
    /**
     * Set only while an index bar exists; the IndexScroller constructor reads it back through
     * getMyAdapter.
     */
    MyExpandableListAdapter adapter;
    private boolean fastScrollEnabled;
    private IndexScroller indexScroller;
    private GestureDetector gestureDetector;
    private boolean scrollVisiblePermanent;

    public IndexPinnedHeaderExpandableListView(Context context) {
        super(context);
    }

    public IndexPinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexPinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyExpandableListAdapter getMyAdapter() {
        return  adapter;
    }

    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        AppUtils.logInfo(IndexPinnedHeaderExpandableListView.class.getSimpleName(), "onInterceptTouchEvent!!!");

        // Intercepting touches on the bar routes them to onTouchEvent, where the scroller consumes
        // them before the list can scroll.
        if (indexScroller != null && indexScroller.contains(event.getX(), event.getY()))
            return true;

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Overlay index bar
        if (indexScroller != null) {
            // Drawn after super.draw so the bar sits on top of the rows.
            indexScroller.drawIndex(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Recompute the index bar bounds for the new size
        if (indexScroller != null) {
            // The scroller gets its bounds only from here, so its hit tests and layout follow the
            // last size.
            indexScroller.updateBounds(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppUtils.logInfo(IndexPinnedHeaderExpandableListView.class.getSimpleName(), "indexPinnedHeader onTouch");
        // Intercept ListView's touch event
        if (indexScroller != null && indexScroller.handleTouch(event))
            return true;

        // Built on the first touch that the scroller does not consume.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                               float velocityY) {
                            // Show the index bar on fling unless it is permanently visible
                            if (!isScrollVisiblePermanent()) {
                                if (getIndexScroller() != null)
                                    getIndexScroller().show();
                            } else if (getIndexScroller() != null) {
                                // A permanent bar has its flag set again, which also resets it to
                                // full alpha.
                                getIndexScroller().setAlwaysVisible(
                                        isScrollVisiblePermanent());
                            }

                            return super.onFling(e1, e2, velocityX, velocityY);
                        }
                    });
        }

        // The detector's result is ignored, so the list still receives every event for normal
        // scrolling.
        gestureDetector.onTouchEvent(event);

        return super.onTouchEvent(event);
    }

    public void setAdapter123(MyExpandableListAdapter adapter) {
        // The list always gets the adapter, but the field and the scroller get it only if fast
        // scroll is already on.
        super.setAdapter(adapter);

        if (indexScroller != null) {
            this.adapter = adapter;
            indexScroller.setAdapter(adapter);
        }
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        fastScrollEnabled = enabled;

        if (enabled) {

            // Create the IndexScroller only if an enabling fast scroller. Avoid the creation if disable
            // state.
            if (indexScroller == null)
                indexScroller = new IndexScroller(getContext(), this);
        } else {
            // Disabling asks the scroller to fade and drops it at once, so draw and touch handling
            // stop using it; the next enable builds a new one.
            if (indexScroller != null) {
                indexScroller.hide();
                indexScroller = null;
            }
        }
    }

    public void setScrollVisibleAtFirst(boolean visible) {
        // Calls the scroller directly, so fast scroll must be enabled first.
        if (visible) {
            indexScroller.show();
        } else {
            indexScroller.hide();
        }
    }

    private boolean isScrollVisiblePermanent() {
        return scrollVisiblePermanent;
    }

    public void setScrollVisiblePermanent(boolean visiblePermanent) {
        scrollVisiblePermanent = visiblePermanent;

        if (indexScroller != null)
            indexScroller.setAlwaysVisible(visiblePermanent);
    }

    private IndexScroller getIndexScroller() {
        return indexScroller;
    }

}
