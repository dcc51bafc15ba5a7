package com.drarotix.qun.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the header of the first visible group pinned at the top; the
 * next group's header pushes it up. The OnHeaderUpdateListener makes the header view and fills it
 * for a group. A tap on the pinned header goes to the group click listener given to init.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        View createHeaderView();

        void updateHeader(View headerView, int firstVisibleGroupPos);
    }

    private View headerView;
    private int headerWidth;
    private int headerHeight;
    private OnHeaderUpdateListener headerUpdateListener;
    private OnGroupClickListener groupClickListener;
    private boolean collapseOnHeaderClick;
    private View touchTarget;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    /**
     * @param listener              told of taps on groups, the pinned header included
     * @param collapseOnHeaderClick whether a tap on the pinned header also collapses its group
     */
    public void init(OnGroupClickListener listener, boolean collapseOnHeaderClick) {
        this.groupClickListener = listener;
        this.collapseOnHeaderClick = collapseOnHeaderClick;
        setOnGroupClickListener(listener);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        if (listener == null) {
            headerView = null;
            headerWidth = headerHeight = 0;
            return;
        }
        headerView = listener.createHeaderView();
        int firstVisiblePos = getFirstVisiblePosition();
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        listener.updateHeader(headerView, firstVisibleGroupPos);
        requestLayout();
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            int delta = headerView.getTop();
            headerView.layout(0, delta, headerWidth, headerHeight + delta);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (headerView != null && headerView.getVisibility() == VISIBLE) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            boolean onHeader = y >= headerView.getTop() && y <= headerView.getBottom() && x <= headerWidth;
            if (ev.getAction() == MotionEvent.ACTION_DOWN && onHeader) {
                touchTarget = headerView;
                return true;
            }
            if (touchTarget != null) {
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    if (onHeader) {
                        onHeaderClick();
                    }
                    touchTarget = null;
                } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    touchTarget = null;
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onHeaderClick() {
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        if (firstVisibleGroupPos < 0) {
            return;
        }
        boolean handled = groupClickListener != null
                && groupClickListener.onGroupClick(this, headerView, firstVisibleGroupPos, firstVisibleGroupPos);
        if (!handled && collapseOnHeaderClick) {
            collapseGroup(firstVisibleGroupPos);
            setSelectedGroup(firstVisibleGroupPos);
        }
    }

    /** Fills the pinned header and moves it up as the next group's header reaches it. */
    protected void refreshHeader() {
        if (headerView == null) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        int pos = firstVisiblePos + 1;
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        int group = getPackedPositionGroup(getExpandableListPosition(pos));

        if (group == firstVisibleGroupPos + 1) {
            View view = getChildAt(1);
            if (view != null && view.getTop() <= headerHeight) {
                int delta = headerHeight - view.getTop();
                headerView.layout(0, -delta, headerWidth, headerHeight - delta);
            } else {
                headerView.layout(0, 0, headerWidth, headerHeight);
            }
        } else {
            headerView.layout(0, 0, headerWidth, headerHeight);
        }
        if (headerUpdateListener != null) {
            headerUpdateListener.updateHeader(headerView, firstVisibleGroupPos);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0) {
            refreshHeader();
        }
    }
}
