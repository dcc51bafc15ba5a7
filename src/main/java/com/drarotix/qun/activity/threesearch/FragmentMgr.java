/*
 * Keeps three search result fragments (qun, user and rizhi) stacked in one container and shows one
 * at a time. The constructor adds all three in a single transaction with only the qun fragment
 * visible, and the fragments list fixes their tab indexes as 0, 1 and 2. selectTab records the
 * chosen index in currentIndex. The search helpers then fetch that fragment, make it the visible
 * one through showFragment, and either run a search or clear it, depending on whether the filter
 * text is empty.
 */
package com.drarotix.qun.activity.threesearch;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarotix.qun.activity.threesearch.fragment.FragmentQun;
import com.drarotix.qun.activity.threesearch.fragment.FragmentRizhi;
import com.drarotix.qun.activity.threesearch.fragment.FragmentUser;
import com.drarotix.qun.activity.threesearch.fragment.SearchBaseFragment;

import java.util.ArrayList;
import java.util.List;

public final class FragmentMgr {

	private final SearchBaseFragment qunFragment;

	private final SearchBaseFragment userFragment;

	private final SearchBaseFragment rizhiFragment;

	/**
	 * Index into fragments of the tab last accepted by selectTab; it starts at 0, the qun
	 * fragment, which is the one left visible by the constructor.
	 */
	private int currentIndex = 0;

	private final List<SearchBaseFragment> fragments = new ArrayList<>();

	FragmentActivity activity;

	public FragmentMgr(final FragmentActivity activity, final int contentId) {

		this.activity = activity;
		final FragmentManager fm = activity.getSupportFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();

		qunFragment = FragmentQun.newInstance("", "");
		userFragment = FragmentUser.newInstance("", "");
		rizhiFragment = FragmentRizhi.newInstance("", "");

		qunFragment.setUserVisibleHint(false);

		ft.add(contentId, qunFragment, "qun");
		ft.add(contentId, userFragment, "user");
		ft.add(contentId, rizhiFragment, "rizhi");
		// After this commit only the qun fragment is visible, which matches currentIndex starting
		// at 0.
		ft.hide(userFragment).hide(rizhiFragment);
		ft.commit();

		// The add order here defines the indexes that selectTab and getFragment use: 0 is qun, 1
		// is user and 2 is rizhi.
		fragments.add(qunFragment);
		fragments.add(userFragment);
		fragments.add(rizhiFragment);
	}

	/**
	 * Hides the other two fragments and shows the given one in a new transaction; a null argument
	 * does nothing. Any fragment that is neither FragmentQun nor FragmentUser takes the last
	 * branch, which treats it as the rizhi slot.
	 */
	private void showFragment(final SearchBaseFragment fragment) {

		if (fragment == null) {
			return;
		}
		final FragmentManager fm = activity.getSupportFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		if (fragment instanceof FragmentQun) {
			ft.hide(userFragment).hide(rizhiFragment).show(fragment);

		} else if (fragment instanceof FragmentUser) {
			ft.hide(qunFragment).hide(rizhiFragment)
					.show(fragment);

		} else {
			ft.hide(qunFragment).hide(userFragment).show(fragment);
		}
		ft.commit();
	}

	private void searchNewTab(final String filter) {

		// TextUtils.isEmpty also counts null as empty, so a null filter clears the fragment's
		// keyword and results instead of searching.
		if (!TextUtils.isEmpty(filter)) {
			final SearchBaseFragment fragment = getFragment(currentIndex);
			showFragment(fragment);
			fragment.search(filter);

		} else {
			final SearchBaseFragment fragment = getFragment(currentIndex);
			showFragment(fragment);
			fragment.clearKeyword();
			fragment.clearResult();
			fragment.refreshView();
		}
	}

	private void searchCurrentTab(final String filter) {

		// The fragment is shown again before the search or the clear, even though it is already
		// the current tab.
		if (!TextUtils.isEmpty(filter)) {
			final SearchBaseFragment fragment = getFragment(currentIndex);
			showFragment(fragment);
			fragment.search(filter);

		} else {
			final SearchBaseFragment fragment = getFragment(currentIndex);
			showFragment(fragment);
			fragment.clearKeyword();
			fragment.clearResult();
			fragment.refreshView();
		}
	}

	public void selectTab(final int index, final String filter) {

		// Any index outside 0 to 2 is ignored, and neither currentIndex nor any fragment changes.
		if (index < 0 || index > fragments.size() - 1) {
			return;
		}

		// currentIndex is set before either helper runs because both look up the fragment through
		// it. For example, selecting 1 while on 0 sets currentIndex to 1, so searchNewTab shows
		// and searches the user fragment.
		if (currentIndex == index) {
			currentIndex = index;
			searchCurrentTab(filter);
		} else {
			currentIndex = index;
			searchNewTab(filter);
		}
	}

	/**
	 * There is no range check here, so an index outside 0 to 2 makes List.get throw
	 * IndexOutOfBoundsException.
	 */
	public SearchBaseFragment getFragment(final int index) {

		return fragments.get(index);
	}

}
