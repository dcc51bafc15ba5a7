/*
 * Wraps any adapter set on this RecyclerView so that, while hasMore is true, one extra footer row
 * with a spinning loading image follows the wrapped items. A scroll listener installed at
 * construction watches for the list reaching its bottom, then sets loading and calls the
 * LoadMoreListener; while loading is true, further bottom scrolls are ignored. The item count and
 * the view-type choice both read the outer hasMore flag, so the footer and the wrapped rows stay
 * in step.
 */
package com.drarotix.qun.activity.classCenter.common;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.drarotix.qun.R;

@Deprecated
public class LoadMoreRecycler extends RecyclerView {
    /**
     * While true the footer row exists and reaching the bottom may trigger a load.
     */
    private boolean hasMore = true;
    /**
     * Set before onLoadMore is called, so later onScrolled events at the bottom do not fire the
     * listener again.
     */
    private boolean loading = false;
    private Context context;
    private LoadMoreListener loadMoreListener;
    private LoadMoreAdapter adapter;

    public LoadMoreRecycler(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initScrollListener();
    }

    public LoadMoreRecycler(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置滑动事件监听，上拉时判断是否到达最后一个item
     */
    private void initScrollListener() {
        super.addOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollVertically(1)) { // RecyclerView到达底部
                    // dy >= 0 ignores upward scrolls. RecyclerView also sends dy 0 after a layout,
                    // so a list too short to scroll can still trigger a load.
                    if (loadMoreListener != null && hasMore && !loading && dy >= 0) {
                        setLoadingMore(true);
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });

        setHasFixedSize(true);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null argument keeps the previously wrapped adapter, which is swapped in again; any
        // other adapter is wrapped anew.
        if (adapter != null) {
            this.adapter = new LoadMoreAdapter(adapter);
        }
        // Passing true removes and recycles the views already attached instead of rebinding them
        // through the new adapter.
        super.swapAdapter(this.adapter, true);
    }

    private void setLoadingMore(boolean loadingMore) {
        this.loading = loadingMore;
    }

    private int getLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
    }

    /**
     * 设置loadMore监听
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface LoadMoreListener {
        /**
         * loadMore
         */
        void onLoadMore();
    }

    public class LoadMoreAdapter extends Adapter<ViewHolder> {

        /**
         * Every non-footer row reports TYPE_NORMAL, so the wrapped adapter receives that value in
         * onCreateViewHolder, not its own view types.
         */
        private final static int TYPE_FOOTER = 65536;

        private final static int TYPE_NORMAL = 131072;
        private Adapter wrapperAdapter;

        public LoadMoreAdapter(Adapter wrappedAdapter) {
            this.wrapperAdapter = wrappedAdapter;
        }

        @Override
        public int getItemViewType(int position) {
            // With 10 wrapped items and hasMore true, getItemCount is 11 and only position 10 is
            // the footer; with hasMore false no position matches.
            if (getItemCount() - 1 == position && hasMore) {
                return TYPE_FOOTER;
            }
            return TYPE_NORMAL;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return (viewType == TYPE_FOOTER) ? new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pulldown_footer, parent, false)) :
                    wrapperAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);

            if (type == TYPE_FOOTER) {
                FooterViewHolder footerHolder = (FooterViewHolder) holder;
                // The image and a freshly loaded rotate animation are applied on each bind, so the
                // spin restarts whenever the footer is bound again.
                footerHolder.loadingImage.setImageResource(R.drawable.pulldown_top_right_loading1);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_common);
                footerHolder.loadingImage.startAnimation(animation);
            } else if (type != TYPE_FOOTER) {
                // Positions pass through unchanged because the footer is always last, so indices 0
                // to n-1 map directly onto the wrapped items.
                wrapperAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            int count = wrapperAdapter.getItemCount();
            if (hasMore) {
                count++;
            }
            return count;
        }


        public class FooterViewHolder extends ViewHolder {
            private ImageView loadingImage;

            public FooterViewHolder(View itemView) {
                super(itemView);
                loadingImage = itemView.findViewById(R.id.pulldown_footer_loading);
                loadingImage.clearAnimation();
                loadingImage.setImageDrawable(null);
            }
        }

    }
}
