package com.drarotix.qun.view.listviewforpath;

/**
 * Holds the pull-down listener that the group home's AnimationHeaderListView reports to.
 */
public final class RefreshListView {

	private RefreshListView() {
	}

	public interface PullDownRefreshListener {
		void onRefresh();

		void onTabBarAnimation(boolean hide);

		void onMore();

		void onProgressbarVisible();

		void onProgressbarDismiss();
	}
}
