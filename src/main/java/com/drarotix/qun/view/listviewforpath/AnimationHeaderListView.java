package com.drarotix.qun.view.listviewforpath;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.view.listviewpin.PinnedHeaderListView;

/**
 * List view that feeds every touch to an AnimationHeader and shows the footer only when the last
 * row is visible.
 */
public final class AnimationHeaderListView extends PinnedHeaderListView {

	private RelativeLayout netWarnLayout;
	private TextView warnText;
	private int lastFirstVisible;
	private View footerView;
	private ImageView footerProgress;
	private View headerView;
	private AnimationHeader header;
	private boolean pullRefreshEnabled;

	private boolean isPullRefreshEnabled() {
		return this.pullRefreshEnabled;
	}

	private void initHeader(Context context) {
		header = new AnimationHeader();
		header.init(context);
	}

	@Override
	public void addFooterView(View footerView) {
		this.footerView = footerView;
		this.footerProgress = (ImageView) this.footerView.findViewById(R.id.pb_footer);
		hideFooterProgress();
		this.setFooterDividersEnabled(false);
		this.footerView.setVisibility(View.GONE);
		super.addFooterView(footerView);
	}

	@Override
	public void addHeaderView(View headerView) {
		// header is created in every constructor, so it exists before any header view is added.
		header.attachHeaderView(headerView);
		netWarnLayout = (RelativeLayout) headerView.findViewById(R.id.rl_header_net);
		warnText = (TextView) headerView.findViewById(R.id.tv_warn);
		super.addHeaderView(headerView);
	}

	public AnimationHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public AnimationHeaderListView(Context context) {
		super(context);
		initHeader(context);
	}

	public AnimationHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	public void hideFooterProgress() {
		footerProgress.clearAnimation();
		footerProgress.setImageDrawable(null);
		footerProgress.setVisibility(View.GONE);
	}

	@Override
	public void computeScroll() {
		header.updateScroll(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent evt) {
		// The header sees each event before the list handles it and does not consume it.
		header.onTouch(evt);
		return super.dispatchTouchEvent(evt);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCounts) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCounts);
		if (view.getId() == R.id.lvp_qunItemList) {
			try {
				if (null != headerView) {
					// Despite its name, this is the index just past the last visible row.
					int firstVisible = firstVisibleItem + visibleItemCount;
					// -1, set when scrolling goes idle, skips one comparison so a new gesture does
					// not toggle the header.
					if (lastFirstVisible >= 0) {
						// When every row fits on screen the header is left as it is.
						if (firstVisibleItem != 0 || firstVisible != totalItemCounts) {
							if (lastFirstVisible < firstVisible) {
								headerView.setVisibility(View.GONE);
							} else if (lastFirstVisible > firstVisible) {
								headerView.setVisibility(View.VISIBLE);
							}
						}
					}
					lastFirstVisible = firstVisible;
				}
				if (footerView != null) {
					if (firstVisibleItem + visibleItemCount == totalItemCounts && totalItemCounts > 0) {
						footerView.setVisibility(View.VISIBLE);
					} else {
						footerView.setVisibility(View.GONE);
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			ListAdapter adapter = getAdapter();
			if (adapter != null && adapter instanceof BaseAdapter) {
				((BaseAdapter) adapter).notifyDataSetChanged();
			}
			// Resets direction tracking for the next scroll gesture.
			lastFirstVisible = -1;
			try {
				if (!isPullRefreshEnabled()) {
					footerView.setVisibility(View.GONE);
				} else if (footerView.isShown() && footerView.getBottom() == this.getBottom()) {
					header.getRefreshListener().onLoadMore();
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}
}
