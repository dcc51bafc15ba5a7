package com.drarotix.qun.view.listviewpin;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the section header of its first visible row pinned at the top; the
 * adapter (an IPinnedHeader) fills the header and says whether it shows (1), is pushed up by the
 * next section (2) or is hidden (0).
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;

    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;
    private IPinnedHeader pinnedAdapter;
    private IPinnedHeader manualPinned;

    public PinnedHeaderListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        // The header covers the list's top rows, so it gets no fading edge.
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        ListAdapter inner = adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        pinnedAdapter = manualPinned != null ? manualPinned
                : inner instanceof IPinnedHeader ? (IPinnedHeader) inner : null;
    }

    /** The pinned header is filled and placed by this object instead of the adapter. */
    public void setIPinnedHeader(IPinnedHeader pinnedHeader) {
        manualPinned = pinnedHeader;
        if (pinnedHeader != null) {
            pinnedAdapter = pinnedHeader;
        }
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
            headerView.layout(0, 0, headerWidth, headerHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** Fills and places the pinned header for the row at position (a list position). */
    public void configureHeaderView(int position) {
        if (headerView == null || pinnedAdapter == null) {
            return;
        }
        int adapterPosition = position - getHeaderViewsCount();
        int state = adapterPosition < 0 ? PINNED_HEADER_GONE : pinnedAdapter.getPinnedHeaderState(adapterPosition);
        switch (state) {
            case PINNED_HEADER_VISIBLE:
                pinnedAdapter.configurePinnedHeader(headerView, adapterPosition);
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case PINNED_HEADER_PUSHED_UP: {
                View firstView = getChildAt(0);
                int bottom = firstView == null ? headerHeight : firstView.getBottom();
                int y = bottom < headerHeight ? bottom - headerHeight : 0;
                pinnedAdapter.configurePinnedHeader(headerView, adapterPosition);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
            }
            default:
                headerVisible = false;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        configureHeaderView(firstVisibleItem);
    }
}
