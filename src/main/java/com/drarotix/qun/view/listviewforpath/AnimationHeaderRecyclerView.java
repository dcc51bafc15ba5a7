/*
 * A RecyclerView with the AnimationHeader pull-to-refresh gesture built in. Each constructor
 * creates the header, sets its ready distance, inflates R.layout.header_4_refresh and attaches it.
 * It also installs a listener that swaps the progress image for the loading view once a refresh
 * starts and then calls the OnRefreshListener. Touch events and computeScroll passes go to the
 * AnimationHeader. setAdapter hands the inflated header to an AnimationHeaderRecycleAdapter, which
 * shows it as the first row.
 */
package com.drarotix.qun.view.listviewforpath;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.ScreenUtils;

public final class AnimationHeaderRecyclerView extends RecyclerView {

    public interface OnRefreshListener {
        void onRefreshing();
    }

    private View headerView;
    private ImageView progressView;
    private View loadingView;
    private OnRefreshListener refreshListener;
    private AnimationHeader header;

    public AnimationHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public AnimationHeaderRecyclerView(Context context) {
        super(context);
        initHeader(context);
    }

    public AnimationHeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader(context);
    }

    private void initHeader(Context context) {
        header = new AnimationHeader();
        header.init(context);
        setupHeader();
    }

    private void setupHeader() {
        // One sixth of the screen height, so a 1920 px screen gives 320 px.
        setSpreadLength(ScreenUtils.getScreenHeight(getContext()) / 6);
        // Inflated without a parent, since the adapter adds it as the first row.
        final View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_4_refresh, null);
        attachHeaderView(headerView);
        loadingView = headerView.findViewById(R.id.pb_progressBar);
        progressView = headerView.findViewById(R.id.iv_progress);

        // Only the refresh, ready and cancelled callbacks do anything; load-more and pull-up are
        // ignored.
        setPullDownRefreshListener(new AnimationHeader.OnPullDownRefreshListener() {

            @Override
            public void onRefresh() {
                progressView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                if (null != refreshListener) {
                    refreshListener.onRefreshing();
                }
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onPullUp() {

            }

            @Override
            public void onPullReady() {
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPullCancelled() {
                progressView.setVisibility(View.GONE);
            }
        });
    }

    private void setPullDownRefreshListener(AnimationHeader.OnPullDownRefreshListener refreshListener) {
        header.setRefreshListener(refreshListener);
    }

    private void setSpreadLength(int spreadLength) {
        header.setSpreadLength(spreadLength);
    }

    public void attachHeaderView(View header) {
        this.header.attachHeaderView(header);
        // Also stores the view so setAdapter can pass it on. Call this before setAdapter if a
        // replacement header is to be used.
        setHeaderView(header);
    }

    /**
     * 隐藏Header
     */
    public void hideHeader() {
        // Besides scrolling the icon back, both images are hidden so the next pull starts from a
        // blank header.
        header.restoreHeader();
        loadingView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void computeScroll() {
        header.updateScroll(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent evt) {
        header.onTouch(evt);
        return super.dispatchTouchEvent(evt);
    }

    public View getHeaderView() {
        return headerView;
    }


    @Override
    public void setAdapter(Adapter adapter) {
        // Any other adapter type throws, since only AnimationHeaderRecycleAdapter places the
        // header as a row.
        if (!(adapter instanceof AnimationHeaderRecycleAdapter)) {
            throw new IllegalArgumentException("Adapter class is not matched.");
        }
        ((AnimationHeaderRecycleAdapter) adapter).setHeaderView(getHeaderView());
        super.setAdapter(adapter);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setHeaderViewStatus(int status) {
        header.setHeaderVisibility(status);
    }


    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
