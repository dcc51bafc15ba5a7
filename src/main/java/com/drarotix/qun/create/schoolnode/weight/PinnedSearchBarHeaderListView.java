package com.drarotix.qun.create.schoolnode.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.drarotix.qun.R;

/**
 * A list with a search bar as its header whose section rows (those the adapter marks as sections)
 * stay pinned at the top while their items scroll under them; the next section pushes the pinned
 * one up. A tap on the search bar goes to the header click listener.
 */
public class PinnedSearchBarHeaderListView extends ListView implements AbsListView.OnScrollListener {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isSectionType(int viewType);
    }

    private View searchHeader;
    private OnClickListener headerClickListener;
    private View pinnedView;
    private int pinnedPosition = -1;
    private int pinnedOffset;

    public PinnedSearchBarHeaderListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public PinnedSearchBarHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public PinnedSearchBarHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    /** Adds the search bar above the rows. */
    public void initHeaderView() {
        if (searchHeader != null) {
            return;
        }
        searchHeader = LayoutInflater.from(getContext()).inflate(R.layout.search_bar, this, false);
        searchHeader.setOnClickListener(v -> {
            if (headerClickListener != null) {
                headerClickListener.onClick(v);
            }
        });
        addHeaderView(searchHeader);
    }

    public void setHeaderClickListener(OnClickListener listener) {
        headerClickListener = listener;
    }

    private PinnedSectionListAdapter sectionAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    private boolean isSection(PinnedSectionListAdapter adapter, int position) {
        return position >= 0 && position < adapter.getCount() && adapter.isSectionType(adapter.getItemViewType(position));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        PinnedSectionListAdapter adapter = sectionAdapter();
        int first = firstVisibleItem - getHeaderViewsCount();
        if (adapter == null || first < 0 || visibleItemCount == 0) {
            pinnedView = null;
            pinnedPosition = -1;
            invalidate();
            return;
        }
        int section = first;
        while (section >= 0 && !isSection(adapter, section)) {
            section--;
        }
        if (section < 0) {
            pinnedView = null;
            pinnedPosition = -1;
            invalidate();
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, section == pinnedPosition ? pinnedView : null, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            pinnedView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        // The next section row pushes the pinned one up as it reaches it.
        pinnedOffset = 0;
        for (int i = 1; i < visibleItemCount; i++) {
            int position = first + i;
            if (isSection(adapter, position)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < pinnedView.getHeight()) {
                    pinnedOffset = next.getTop() - pinnedView.getHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            drawChild(canvas, pinnedView, getDrawingTime());
            canvas.restore();
        }
    }
}
