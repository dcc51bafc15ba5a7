package com.drarotix.lib_lava.ui.pageddragdropgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontally paged grid of the views that a {@link PagedDragDropGridAdapter} gives: each page
 * is one screen wide and holds the page's items in rows of getColumnCount() cells. A swipe settles
 * on the nearest page and reports it to the {@link OnPageChangedListener}. Item clicks go to the
 * click listener; a long press goes to the second listener (delete or long-click action).
 * Reordering by dragging is not done here: items keep the adapter's order.
 */
public class PagedDragDropGrid extends HorizontalScrollView implements PagedContainer, View.OnLongClickListener {

    private PagedDragDropGridAdapter adapter;
    private OnPageChangedListener pageChangedListener;
    private OnClickListener clickListener;
    private OnClickListener longClickListener;
    private final LinearLayout pagesLayout;
    private int currentPage;

    public PagedDragDropGrid(Context context) {
        this(context, null);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        pagesLayout = new LinearLayout(context);
        pagesLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(pagesLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        reloadViews();
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        this.pageChangedListener = listener;
    }

    /** click: an item was tapped; longClick: an item was pressed long (delete or other action). */
    public void setClickListeners(OnClickListener click, OnClickListener longClick) {
        this.clickListener = click;
        this.longClickListener = longClick;
        reloadViews();
    }

    public void setOnItemClickListeners(OnClickListener click, OnClickListener longClick) {
        setClickListeners(click, longClick);
    }

    public void setOnChildClickListeners(OnClickListener click, OnClickListener longClick) {
        setClickListeners(click, longClick);
    }

    /** Same as setClickListeners (the second listener is the item's delete / long-press action). */
    public void setItemClickListeners(OnClickListener click, OnClickListener delete) {
        setClickListeners(click, delete);
    }

    /** Same as setClickListeners. */
    public void setItemListeners(OnClickListener click, OnClickListener delete) {
        setClickListeners(click, delete);
    }

    /** Scrolls back to the first page. */
    public void backToFirstPage() {
        scrollToPage(0);
    }

    /** Builds every page again from the adapter. */
    public void reloadViews() {
        pagesLayout.removeAllViews();
        if (adapter == null) {
            return;
        }
        int width = getPageWidth();
        int pageCount = adapter.getPageCount();
        for (int page = 0; page < pageCount; page++) {
            pagesLayout.addView(buildPage(page), new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (currentPage >= pageCount) {
            currentPage = Math.max(0, pageCount - 1);
        }
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(currentPage * getPageWidth(), 0);
            }
        });
    }

    private int getPageWidth() {
        int width = getWidth();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    private View buildPage(int page) {
        LinearLayout pageLayout = new LinearLayout(getContext());
        pageLayout.setOrientation(LinearLayout.VERTICAL);
        int columns = Math.max(1, adapter.getColumnCount());
        int count = adapter.getItemCountInPage(page);
        LinearLayout row = null;
        for (int position = 0; position < count; position++) {
            if (position % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                pageLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            View item = adapter.getView(page, position, null);
            if (clickListener != null) {
                item.setOnClickListener(clickListener);
            }
            if (longClickListener != null) {
                item.setOnLongClickListener(this);
            }
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (row != null) {
            // Empty cells keep the last row's items as wide as the others.
            for (int i = count % columns == 0 ? columns : count % columns; i < columns; i++) {
                row.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 0, 1f));
            }
        }
        return pageLayout;
    }

    /** A long press on an item: handed to the long-click listener. */
    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            longClickListener.onClick(v);
            return true;
        }
        return false;
    }

    public void reloadPages() {
        reloadViews();
    }

    public void refreshPages() {
        reloadViews();
    }

    public void updatePages() {
        reloadViews();
    }

    public void notifyDataChanged() {
        reloadViews();
    }

    public void notifyDataSetChanged() {
        reloadViews();
    }

    public void refreshCurrentPage() {
        reloadViews();
    }

    /** Shows the page that was current again, after the pages were rebuilt. */
    public void restoreCurrentPage() {
        scrollToPage(currentPage);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int currentPage() {
        return currentPage;
    }

    private void scrollToPage(int page) {
        int pageCount = getPageCount();
        if (pageCount == 0) {
            return;
        }
        page = Math.max(0, Math.min(page, pageCount - 1));
        smoothScrollTo(page * getPageWidth(), 0);
        if (page != currentPage) {
            currentPage = page;
            if (pageChangedListener != null) {
                pageChangedListener.onPageChanged(this, page);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int width = getPageWidth();
            scrollToPage((getScrollX() + width / 2) / width);
        }
        return handled;
    }

    // PagedContainer

    @Override
    public int getPageCount() {
        return adapter == null ? 0 : adapter.getPageCount();
    }

    @Override
    public void prepareNextPage() {
    }

    @Override
    public boolean hasNextPage() {
        return currentPage < getPageCount() - 1;
    }

    @Override
    public void nextPage() {
        scrollToPage(currentPage + 1);
    }

    @Override
    public void previousPage() {
        scrollToPage(currentPage - 1);
    }

    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.getCount() == 0;
    }

    @Override
    public void reset() {
        currentPage = 0;
        reloadViews();
    }
}
