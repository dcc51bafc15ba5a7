package com.drarotix.qun.activity.classCenter.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that asks its listener for more rows when it is scrolled to its end, and for a refresh
 * when it is pulled down at its top. A request stays open until finishLoad is called.
 */
public class SWPullRecyclerLayout extends FrameLayout {

    private final RecyclerView recyclerView;
    private final int touchSlop;
    private OnRefreshAndLoadListener listener;
    private boolean loading;
    private float downY;

    public SWPullRecyclerLayout(Context context) {
        this(context, null);
    }

    public SWPullRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1) && listener != null && !loading) {
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** A null listener turns both the refresh and the loading of more rows off. */
    public void setOnRefreshAndLoadListener(OnRefreshAndLoadListener listener) {
        this.listener = listener;
    }

    /** The request for the given page is done; the list may ask again. */
    public void finishLoad(int page) {
        loading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (ev.getY() - downY > touchSlop * 4 && !recyclerView.canScrollVertically(-1)
                        && listener != null && !loading) {
                    loading = true;
                    listener.onRefresh();
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnRefreshAndLoadListener {
        void onRefresh();

        void onLoadMore();
    }
}
