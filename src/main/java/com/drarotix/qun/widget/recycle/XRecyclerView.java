/*
 * RecyclerView that wraps the caller's adapter with a pull-down refresh header, any number of
 * fixed header views and a load-more footer. WrapAdapter lays positions out as follows: 0 is the
 * refresh header, 1 to n are the added headers, the caller's items come next, and the footer is
 * last when load-more is on. While the header is attached, finger moves drag it by a third of the
 * travel, and on release the header decides whether a refresh starts. An idle scroll that reaches
 * the last row starts load-more. isLoading and noMore hold back further idle-triggered loads until
 * the caller reports back through refreshComplete, loadMoreComplete or setNoMore.
 */
package com.drarotix.qun.widget.recycle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.drarotix.qun.R;

import java.util.ArrayList;
import java.util.Objects;

public class XRecyclerView extends RecyclerView {

    /**
     * Reserved view types. The caller's adapter must not return 10000, 10001 or any added-header
     * type; header index i gets type 10002 + i.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int FOOTER = 10001;
    private static final int WRAPPED_POSITION_START = 10002;

    /**
     * List order is display order: headerViews.get(i) sits at wrapped position i + 1 and has view
     * type 10002 + i.
     */
    private final ArrayList<View> headerViews = new ArrayList<>();
    @NonNull
    protected IDropRefreshChatHeader refreshHeader;
    /**
     * Set when an auto refresh or load-more starts. It is cleared by loadMoreComplete, setNoMore
     * and refreshComplete, and while it is set, idle scroll states start nothing new.
     */
    private boolean isLoading = false;
    /**
     * When true, the footer row is dropped from the wrapper's count and load-more is blocked until
     * setNoMore(false) or refreshComplete.
     */
    private boolean noMore = false;
    /**
     * -1 means no gesture is being tracked; onTouchEvent reseeds the value from the next event.
     */
    private float lastTouchY = -1;
    private boolean pullRefreshEnabled = true;
    private boolean autoRefreshEnabled = false;
    private boolean loadingMoreEnabled = true;
    private View footerView;
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    private final AdapterDataObserver dataObserver = new DataObserver();
    private View emptyView;
    /**
     * Holds the last state reported by the app-bar listener, not RecyclerView's own scroll state.
     * Pull-refresh gestures are handled only while it equals SCROLL_STATE_IDLE.
     */
    private int scrollState = 0;
    private boolean loadingMoreViewEnabled = true;
    private AppBarLayout offsetAppBar;
    private AppBarStateChangeListener appBarListener;

    public XRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public XRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The default header must exist before any adapter is set, because WrapAdapter builds row
        // 0 from refreshHeader.getItemView().
        refreshHeader = new DropRefreshHeader(context);
        initFooterView();
    }

    /**
     * Starts a refresh when the top is visible. Example: a LinearLayoutManager whose first visible
     * position is 1, with 5 children, pull refresh on and header state 0, sets isLoading, calls
     * triggerRefresh and returns true. Layout managers of other kinds always return false.
     */
    private boolean checkAutoRefresh() {
        final LayoutManager layoutManager = getLayoutManager();

        int minPos;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager layoutMgr = (StaggeredGridLayoutManager) layoutManager;
            // One slot per span; the smallest filled position is used.
            final int[] into = new int[layoutMgr.getSpanCount()];
            layoutMgr.findFirstVisibleItemPositions(into);
            minPos = findMinPosition(into);
        } else if (layoutManager instanceof LinearLayoutManager) {
            minPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else {
            return false;
        }
        int visibleItemCount = layoutManager.getChildCount();
        if (pullRefreshEnabled && visibleItemCount != 0 && minPos <= 1 && refreshHeader.getState() < 2) {
            isLoading = true;
            triggerRefresh();
            return true;
        }
        return false;
    }

    /**
     * Reads into[0] first, so it expects at least one span. Example: {3, 7, 5} gives 7.
     */
    private int findMaxPosition(int[] into) {
        int pos = into[0];
        for (int i : into) {
            if (i > pos) {
                pos = i;
            }
        }
        return pos;
    }

    /**
     * Example: {3, 7, 5} gives 3.
     */
    private int findMinPosition(int[] into) {
        int pos = into[0];
        for (int i : into) {
            if (i < pos) {
                pos = i;
            }
        }
        return pos;
    }

    /**
     * Despite the parameter name, it is called with a view type. With two headers, type 10003 maps
     * to index 1 and returns the second header view, and types outside 10002 to 10003 return null.
     */
    @Nullable
    private View getHeaderView(int position) {
        if (!isHeaderPosition(position)) {
            return null;
        }

        int headerPos = toAdapterPosition(position);
        return headerViews.get(headerPos);
    }

    /**
     * The footer starts hidden; onScrollStateChanged shows it only when a load-more starts and
     * loadingMoreViewEnabled is true.
     */
    private void initFooterView() {
        footerView = View.inflate(getContext(), R.layout.load_more_footer, null);
        footerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerView.setVisibility(View.GONE);
    }

    /**
     * Called with view types. It is true only when the value lies between 10002 and 10002 +
     * headers - 1, so with no headers it is always false.
     */
    private boolean isHeaderPosition(int position) {
        int headerPos = toAdapterPosition(position);
        return (headerViews.size() > 0)
                && (headerPos >= 0) && (headerPos < headerViews.size());
    }

    /**
     * Pull gestures in onTouchEvent are handled only while the header's view reports a parent.
     */
    private boolean isHeaderAttached() {
        return refreshHeader.getMyParent() != null;
    }

    private boolean isReservedViewType(int viewType) {
        return (viewType == TYPE_REFRESH_HEADER || viewType == FOOTER || isHeaderPosition(viewType));
    }

    /**
     * The new header goes after existing ones. If an adapter is already set, the whole wrapper
     * rebinds; otherwise the header appears once setAdapter runs.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addHeaderView(@NonNull View view) {
        headerViews.add(view);

        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (loadingListener == null) {
            return;
        }
        switch (state) {
            case SCROLL_STATE_IDLE:
                if (isLoading) {
                    return;
                }
                // Auto refresh takes precedence: when it starts, the load-more check is skipped
                // for this idle state.
                if (autoRefreshEnabled && checkAutoRefresh()) {
                    return;
                }
                if (loadingMoreEnabled && !noMore) {
                    final LayoutManager layoutManager = getLayoutManager();
                    final int lastVisibleItemPosition;
                    if (layoutManager instanceof StaggeredGridLayoutManager) {
                        final StaggeredGridLayoutManager layoutMgr = (StaggeredGridLayoutManager) layoutManager;
                        final int[] into = new int[layoutMgr.getSpanCount()];
                        layoutMgr.findFirstVisibleItemPositions(into);

                        layoutMgr.findLastVisibleItemPositions(into);
                        // In a staggered grid, the furthest row across all spans counts as the
                        // last visible one.
                        lastVisibleItemPosition = findMaxPosition(into);
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else {
                        return;
                    }
                    // Example: no added headers, 10 items and the footer on give the layout
                    // manager 12 rows, so load-more fires once the last visible position is 11 or
                    // more, which is the footer row.
                    int visibleItemCount = layoutManager.getChildCount();
                    // Load-more fires only when the last visible position reaches getItemCount() - 1 and the
                    // refresh header state is below 2.
                    if (visibleItemCount != 0 &&
                            lastVisibleItemPosition >= layoutManager.getItemCount() - 1 &&
                            refreshHeader.getState() < 2) {
                        // isLoading is set before the callback, so idle states that arrive during
                        // the load do not fire it again.
                        isLoading = true;
                        if (loadingMoreViewEnabled) {
                            footerView.setVisibility(View.VISIBLE);
                        }
                        onLoadMore();
                    }
                }
                break;
            case SCROLL_STATE_DRAGGING:
                break;
            case SCROLL_STATE_SETTLING:
                break;
            default:
                break;
        }
    }

    /**
     * Takes a wrapped position. It is true for the refresh header, an added header or the footer
     * row, and false whenever no adapter has been set.
     */
    public boolean isFixedViewType(int type) {
        return (wrapAdapter != null && (wrapAdapter.isHeaderViewPosition(type) || wrapAdapter.isFooterPosition(type)
                || wrapAdapter.isRefreshHeaderPosition(type)));
    }

    /**
     * Leaves noMore unchanged, so a list marked as exhausted stays exhausted.
     */
    public void loadMoreComplete() {
        isLoading = false;
        footerView.setVisibility(View.GONE);
    }

    public void triggerRefresh() {
        // PTR下拉头生效 && 设置将要下拉刷新
        if (pullRefreshEnabled && loadingListener != null) {
            // Setting state 2 before calling onRefresh means a listener that checks the header
            // sees it as refreshing. The call is synchronous on the caller's thread.
            refreshHeader.setState(2);
            loadingListener.onRefresh();
        }
    }

    /**
     * Through setNoMore(false), this also clears isLoading and noMore and hides the footer, so
     * paging can start again after a refresh.
     */
    public void refreshComplete() {
        refreshHeader.finishRefresh();
        setNoMore(false);
    }

    @Override
    @Nullable
    public Adapter getAdapter() {
        if (wrapAdapter != null) {
            return wrapAdapter.getWrappedAdapter();
        }

        return null;
    }

    /**
     * 监听外层 CoordinatorLayout 中 AppBarLayout 的状态
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewParent parent = getParent();
        // Walks up to the nearest CoordinatorLayout ancestor; if there is none, no app-bar
        // listener is installed and scrollState stays at its last value.
        while (parent != null && !(parent instanceof CoordinatorLayout)) {
            parent = parent.getParent();
        }

        if (parent != null) {
            final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parent;

            AppBarLayout appBarLayout = null;
            // Scans children from the last one down, so the last AppBarLayout child is the one
            // watched.
            for (int i = coordinatorLayout.getChildCount() - 1; i >= 0; i--) {
                final View child = coordinatorLayout.getChildAt(i);
                if (child instanceof AppBarLayout) {
                    appBarLayout = (AppBarLayout) child;
                    break;
                }
            }

            if (appBarLayout != null) {
                appBarListener = new AppBarStateChangeListener() {
                    @Override
                    public void onStateChanged(int state) {
                        scrollState = state;
                    }
                };
                // The bar is kept so onDetachedFromWindow can remove exactly this listener.
                appBarLayout.addOnOffsetChangedListener(appBarListener);
                offsetAppBar = appBarLayout;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both fields are cleared so that a later reattach installs a new listener.
        if (offsetAppBar != null && appBarListener != null) {
            offsetAppBar.removeOnOffsetChangedListener(appBarListener);
        }
        offsetAppBar = null;
        appBarListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(@Nullable MotionEvent event) {
        if (event == null) {
            return false;
        }

        // When no DOWN was seen since the last UP, the first event seeds the baseline so its delta
        // is 0.
        if (lastTouchY == -1) {
            lastTouchY = event.getRawY();
        }

        // Evaluated once per event from the current header attachment, flag and app-bar state.
        boolean pullRefresh = isHeaderAttached() && pullRefreshEnabled && (scrollState == SCROLL_STATE_IDLE);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float rawY = event.getRawY();
                // Example: the finger moves from raw y 500 to 530, giving deltaY 30, so the header
                // is dragged by 10.
                final float deltaY = rawY - lastTouchY;
                lastTouchY = event.getRawY();

                if (pullRefresh) {
                    refreshHeader.onDrag(deltaY / 3.0f);

                    if (refreshHeader.getVisibleHeight() > 0
                            && refreshHeader.getState() < 2) {
                        // Returning without calling super keeps the list from scrolling while the
                        // header is partly shown and not yet refreshing.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Resetting to -1 makes the next gesture start from its own first event.
                lastTouchY = -1;

                if (pullRefresh) {
                    // onRelease decides whether the release starts a refresh; only then is the
                    // listener called.
                    if (refreshHeader.onRelease() && loadingListener != null) {
                        loadingListener.onRefresh();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (adapter == null) {
            super.setAdapter(wrapAdapter);
        } else {
            wrapAdapter = new WrapAdapter(adapter);
            super.setAdapter(wrapAdapter);
            observe(adapter);
        }
    }

    /**
     * The adapter's observable throws IllegalStateException when this observer is already
     * registered, so wrapping the same adapter again is tolerated. The onChanged call then forces
     * a full rebind and an empty-view update.
     */
    private void observe(Adapter adapter) {
        try {
            adapter.registerAdapterDataObserver(dataObserver);
        } catch (IllegalStateException ignored) {
        }

        dataObserver.onChanged();
    }

    public void setAutoRefreshEnabled(boolean enabled) {
        this.autoRefreshEnabled = enabled;
    }

    /**
     * A null argument is ignored and the old empty view stays. Its visibility is updated in
     * DataObserver.onChanged.
     */
    public void setEmptyView(View emptyView) {
        if (emptyView != null) {
            this.emptyView = emptyView;
            emptyView.setVisibility(View.GONE);
        }
    }

    public final void setHeaderBackgroundColor(int color) {
        refreshHeader.setHeaderBackgroundColor(color);
    }

    public final void setHeaderBackgroundResourceColor(@ColorRes int resColorId) {
        refreshHeader.setHeaderBackgroundResourceColor(resColorId);
    }

    /** Load-more has fired; subclasses may hold it back. */
    public void onLoadMore() {
        if (loadingListener != null) {
            loadingListener.onLoadMore();
        }
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
    }

    public void setLoadingMoreViewEnabled(boolean enabled) {
        this.loadingMoreViewEnabled = enabled;
    }

    /**
     * Also clears isLoading and hides the footer. Passing true removes the footer row from the
     * wrapper's count.
     */
    public void setNoMore(boolean noMore) {
        isLoading = false;
        this.noMore = noMore;
        footerView.setVisibility(View.GONE);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * Null, or the adapter already wrapped, is ignored. The superclass always receives true,
     * whatever removeAndRecycleExisting says.
     */
    @Override
    public void swapAdapter(@Nullable Adapter adapter, boolean removeAndRecycleExisting) {
        if (adapter != null && !adapter.equals(getAdapter())) {
            wrapAdapter = new WrapAdapter(adapter);
            super.swapAdapter(wrapAdapter, true);
            observe(adapter);
        }
    }

    /** Same as swapAdapter: shows another adapter behind the same header and footer. */
    public void switchAdapter(@Nullable Adapter adapter, boolean removeAndRecycleExisting) {
        swapAdapter(adapter, removeAndRecycleExisting);
    }

    /** Same as swapAdapter. */
    public void resetAdapter(@Nullable Adapter adapter, boolean removeAndRecycleExisting) {
        swapAdapter(adapter, removeAndRecycleExisting);
    }

    /** Whether the wrapped position is the refresh header, an added header or the footer. */
    public boolean isHeaderOrFooter(int position) {
        return isFixedViewType(position);
    }

    /** Starts a pull-down refresh as if the user had pulled: same as triggerRefresh. */
    public void refresh() {
        triggerRefresh();
    }

    /** Same as triggerRefresh. */
    public void startRefresh() {
        triggerRefresh();
    }

    /** Ends the refresh header's spinning: same as refreshComplete. */
    public void stopRefresh() {
        refreshComplete();
    }

    /** Hides the load-more footer: same as loadMoreComplete. */
    public void stopLoadMore() {
        loadMoreComplete();
    }

    /** Ends whichever load is running, a refresh or a load-more. */
    public void finishLoading() {
        refreshComplete();
        loadMoreComplete();
    }

    /** Same as finishLoading. */
    public void loadComplete() {
        finishLoading();
    }

    /** Same as finishLoading. */
    public void reset() {
        finishLoading();
    }

    /** Same as triggerRefresh. */
    public void forceRefresh() {
        triggerRefresh();
    }

    public boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    /** Same as finishLoading. */
    public void stopLoading() {
        finishLoading();
    }

    /** Same as finishLoading. */
    public void completeLoading() {
        finishLoading();
    }

    /**
     * Maps a header view type to its headerViews index: 10003 gives 1.
     */
    private int toAdapterPosition(int wrappedPos) {
        return wrappedPos - WRAPPED_POSITION_START;
    }

    /**
     * Maps a headerViews index to its view type: index 0 gives 10002.
     */
    private int toWrappedPosition(int adapterPos) {
        return adapterPos + WRAPPED_POSITION_START;
    }

    /** Told while the refresh header is pulled whether it is past its full height. */
    public interface OnDragLsn {
        void onDrag(boolean overThreshold);
    }

    /**
     * Binds to the header installed now; a header set later through setDropRefreshHeader does not
     * receive this listener.
     */
    public void setOnDragLsn(OnDragLsn dragListener) {
        // Only the default header reports drags.
        if (refreshHeader instanceof DropRefreshHeader) {
            ((DropRefreshHeader) refreshHeader).setOnDragLsn(dragListener);
        }
    }

    private XnwBaseRecyclerView.OnMyTouchLsn myTouchListener;

    /**
     * Told when a finger goes down on the list, and when one of several fingers lifts, as
     * XnwBaseRecyclerView tells its listener. Null removes it.
     */
    public void setOnMyTouchLsn(XnwBaseRecyclerView.OnMyTouchLsn l) {
        myTouchListener = l;
    }

    /**
     * The listener is told before normal dispatch. Only ACTION_POINTER_UP is reported as a lift;
     * the final ACTION_UP is not.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (myTouchListener != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
                myTouchListener.onTouchDown();
            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                myTouchListener.onTouchUp();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Replaces the default pull-down header (before the adapter is set). */
    public void setDropRefreshHeader(IDropRefreshChatHeader header) {
        refreshHeader = header;
    }

    public interface LoadingListener {

        /**
         * 刷新时
         */
        void onRefresh();

        /**
         * 加载更多时
         */
        void onLoadMore();
    }

    /**
     * Adds the fixed rows around the caller's adapter and shifts item positions by 1 + header
     * count. It forwards lifecycle calls and observer registration to the wrapped adapter.
     */
    private final class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        private final Adapter<RecyclerView.ViewHolder> adapter;

        public WrapAdapter(@NonNull Adapter<RecyclerView.ViewHolder> adapter) {
            this.adapter = adapter;
        }

        /**
         * Example: 2 headers, 10 items and load-more fully on give 1 + 2 + 1 + 10 = 14. With
         * noMore set, the count is 13.
         */
        @Override
        public int getItemCount() {
            int count = 1 + getHeaderCount();
            if (loadingMoreEnabled && !noMore && loadingMoreViewEnabled) {
                count++;
            }
            return count + adapter.getItemCount();
        }

        /**
         * Item rows keep the wrapped adapter's ids. Position 0 returns TYPE_REFRESH_HEADER, and a
         * header returns its view's hashCode. Any other position, the footer included, returns
         * NO_ID.
         */
        @Override
        public long getItemId(int position) {
            if (position >= 1 + getHeaderCount()) {
                final int adjPosition = position - (1 + getHeaderCount());
                if (adjPosition < adapter.getItemCount()) {
                    return adapter.getItemId(adjPosition);
                }
            } else {
                if (isRefreshHeaderPosition(position)) {
                    return TYPE_REFRESH_HEADER;
                }

                if (isHeaderViewPosition(position)) {
                    return headerViews.get(position - 1).hashCode();
                }

                if (isFooterPosition(position)) {
                    return FOOTER;
                }
            }
            return RecyclerView.NO_ID;
        }

        /**
         * Example with 2 headers: position 0 gives 10000, 1 gives 10002, 2 gives 10003, positions
         * 3 onward give the caller's types, and the last row gives 10001 when the footer is on.
         */
        @Override
        public int getItemViewType(int position) {
            if (isRefreshHeaderPosition(position)) {
                return TYPE_REFRESH_HEADER;
            }

            if (isHeaderViewPosition(position)) {
                return toWrappedPosition(position - 1);
            }

            if (isFooterPosition(position) && loadingMoreViewEnabled) {
                return FOOTER;
            }

            final int adjPosition = position - (1 + getHeaderCount());
            if (adjPosition < adapter.getItemCount()) {
                int type = adapter.getItemViewType(adjPosition);
                // Throws when the caller's adapter returns 10000, 10001 or a type claimed by an
                // added header.
                if (isReservedViewType(type)) {
                    throw new IllegalStateException("XRecyclerView require itemViewType in adapter should be less than 10000");
                }
                return type;
            }
            return 0;
        }

        public int getHeaderCount() {
            return headerViews.size();
        }

        @NonNull
        public Adapter<RecyclerView.ViewHolder> getWrappedAdapter() {
            return adapter;
        }

        public boolean isFooterPosition(int position) {
            // Uses the same three flags as getItemCount, so the footer is counted exactly when it
            // is recognised.
            return loadingMoreEnabled && !noMore && loadingMoreViewEnabled && position == getItemCount() - 1;
        }

        public boolean isHeaderViewPosition(int position) {
            return position >= 1 && position < (1 + headerViews.size());
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Fixed rows have nothing to bind; their views are shown as they are.
            if (holder instanceof SimpleViewHolder) {
                return;
            }

            // Example: with 2 headers, wrapped position 5 binds the caller's item 2.
            final int adjPosition = position - (1 + getHeaderCount());
            if (adjPosition < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, adjPosition);
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each fixed row wraps one shared View instance, so each header or footer view backs a
            // single holder.
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(refreshHeader.getItemView());
            }

            if (isHeaderPosition(viewType)) {
                View headerView = getHeaderView(viewType);
                // Throws if a type in the header range no longer matches a header view.
                Objects.requireNonNull(headerView);
                return new SimpleViewHolder(headerView);
            }

            if (viewType == FOOTER) {
                return new SimpleViewHolder(footerView);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
            return adapter.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // In a staggered grid, the refresh header, added headers and footer span the full
            // width; item rows keep their own span settings.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && (isHeaderViewPosition(holder.getLayoutPosition()) || isRefreshHeaderPosition(holder.getLayoutPosition()) || isFooterPosition(holder.getLayoutPosition()))) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
            adapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            adapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            adapter.onViewRecycled(holder);
        }

        /**
         * Observers attached to the wrapper, the RecyclerView's own included, are registered on
         * the wrapped adapter instead.
         */
        @Override
        public void registerAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            adapter.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            adapter.unregisterAdapterDataObserver(observer);
        }

        public boolean isRefreshHeaderPosition(int position) {
            // Position 0 is the refresh header row even when pull refresh is disabled.
            return position == 0;
        }

        /**
         * Holder type that marks fixed rows, so onBindViewHolder skips them.
         */
        private final class SimpleViewHolder extends RecyclerView.ViewHolder {

            public SimpleViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Registered on the caller's adapter by observe. It relays the adapter's change notifications
     * to the wrapper.
     */
    private final class DataObserver extends AdapterDataObserver {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onChanged() {
            if (wrapAdapter != null)
                wrapAdapter.notifyDataSetChanged();

            if (wrapAdapter != null && emptyView != null) {
                // The empty view follows the caller's item count alone; headers and footer do not
                // count.
                if (wrapAdapter.getWrappedAdapter().getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }
    }
}
