/*
 * A PinnedHeaderListView with an AnimationHeader pull-to-refresh header, a load-more footer, a
 * network warning row inside the header and an optional dock view. Each touch event and
 * computeScroll pass goes to the AnimationHeader first. onScroll hides the dock view as the
 * visible end moves forward and shows it as the end moves back. It also shows the footer at the
 * bottom of a non-empty list when more rows exist. When scrolling stops with the footer's bottom
 * at the list's bottom, the listener's onLoadMore is called. The constructors create the
 * AnimationHeader, which addHeaderView needs.
 */
package com.drarotix.qun.view.listviewforpath;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.view.listviewpin.PinnedHeaderListView;

public final class AnimationHeaderListView extends PinnedHeaderListView {

	private RelativeLayout netWarnLayout;
	private TextView warnText;
	/**
	 * Visible end from the last onScroll. It is -1 after scrolling stops, so the first callback of
	 * the next scroll only records a value.
	 */
	private int lastVisibleEnd;
	private View footerView;
	private ImageView footerProgress;
	private View headerView;
	private AnimationHeader header;
	/**
	 * Set by setHasMore and false until then, so the footer stays hidden and load-more never
	 * fires.
	 */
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
		// The footer must hold a pb_footer view. It starts GONE and onScroll shows it.
		this.footerProgress = this.footerView.findViewById(R.id.pb_footer);
		hideFooterProgress();
		this.setFooterDividersEnabled(false);
		this.footerView.setVisibility(View.GONE);
		super.addFooterView(footerView);
	}

	@Override
	public void addHeaderView(View headerView) {
		// AnimationHeader looks up the icon, progress and loading ids; the warning ids are looked
		// up here.
		header.attachHeaderView(headerView);
		netWarnLayout = headerView.findViewById(R.id.rl_header_net);
		warnText = headerView.findViewById(R.id.tv_warn);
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
		// The header sees every event, even ones the list consumes, and the list's own result is
		// returned.
		header.onTouch(evt);
		return super.dispatchTouchEvent(evt);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCounts) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCounts);
		if (view.getId() == R.id.lvp_qunItemList) {
			try {
				if (null != headerView) {
					// The index just past the last visible row.
					int visibleEnd = firstVisibleItem + visibleItemCount;
					if (lastVisibleEnd >= 0) {
						// When every row fits on screen, the dock view is left as it is. Otherwise
						// a growing visible end, say 10 to 12, hides it and a shrinking one shows
						// it.
						if (firstVisibleItem != 0 || visibleEnd != totalItemCounts) {
							if (lastVisibleEnd < visibleEnd) {
								headerView.setVisibility(View.GONE);
							} else if (lastVisibleEnd > visibleEnd) {
								headerView.setVisibility(View.VISIBLE);
							}
						}
					}
					lastVisibleEnd = visibleEnd;
				}
				if (footerView != null) {
					// With rows 15 to 19 of 20 visible and more to load, the footer is shown.
					if (isPullRefreshEnabled() && firstVisibleItem + visibleItemCount == totalItemCounts && totalItemCounts > 0) {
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
			// Visible rows are rebound only once scrolling settles.
			if (adapter != null && adapter instanceof BaseAdapter) {
				((BaseAdapter) adapter).notifyDataSetChanged();
			}
			lastVisibleEnd = -1;
			try {
				if (!isPullRefreshEnabled()) {
					footerView.setVisibility(View.GONE);
				} else if (footerView.isShown() && footerView.getBottom() == this.getHeight()) {
					header.getRefreshListener().onLoadMore();
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	public void setPullDownRefreshListener(AnimationHeader.OnPullDownRefreshListener listener) {
		header.setRefreshListener(listener);
	}

	/** Reports the header's pull events under the group home's listener names. */
	public void setPullDownRefreshListener(final RefreshListView.PullDownRefreshListener listener) {
		// A null listener clears the header's listener instead of being wrapped.
		header.setRefreshListener(listener == null ? null : new AnimationHeader.OnPullDownRefreshListener() {

			@Override
			public void onRefresh() {
				listener.onRefresh();
			}

			@Override
			public void onLoadMore() {
				listener.onMore();
			}

			@Override
			public void onPullUp() {
				listener.onTabBarAnimation(true);
			}

			@Override
			public void onPullReady() {
				listener.onProgressbarVisible();
			}

			@Override
			public void onPullCancelled() {
				listener.onProgressbarDismiss();
			}
		});
	}

	public void setSpreadLength(int spreadLength) {
		header.setSpreadLength(spreadLength);
	}

	public void setHeaderViewStatus(int visibility) {
		header.setHeaderVisibility(visibility);
	}

	public void setHeadIconImage(Bitmap bitmap) {
		header.setIconImage(bitmap);
	}

	/** A refresh is done: the header icon goes back to its resting place. */
	public void resetPosition() {
		header.restoreHeader();
	}

	/**
	 * Same as resetPosition: the icon scrolls back and the loading image is hidden.
	 */
	public void stopRefresh() {
		header.restoreHeader();
	}

	public void stopLoadMore() {
		if (null != footerProgress) {
			hideFooterProgress();
		}
	}

	public void showLoadingMore() {
		if (null != footerProgress) {
			footerProgress.setVisibility(View.VISIBLE);
			footerProgress.setImageResource(R.drawable.pulldown_top_loading1);
			// Spins the footer image with the same drawable and rotation the header uses while
			// refreshing.
			footerProgress.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_common));
		}
	}

	/** With no more rows the footer stays hidden and reaching the bottom asks for none. */
	public void setHasMore(boolean hasMore) {
		this.pullRefreshEnabled = hasMore;
	}

	/** A view docked over the list: hidden while the list scrolls on, shown again when it scrolls back. */
	public void setDockView(View dockView) {
		this.headerView = dockView;
	}

	/** Shows the header's warning while the network is down. */
	public void onNetworkChanged() {
		if (null != netWarnLayout) {
			ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no ConnectivityManager, the network counts as down and the warning shows.
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			netWarnLayout.setVisibility(info != null && info.isConnected() ? View.GONE : View.VISIBLE);
		}
	}
}
