package com.drarotix.qun.activity.threesearch.fragment;

import com.drarotix.qun.activity.base.BaseFragment;

/**
 * One tab of the three-way search (groups, users, posts): FragmentMgr hands it the keyword and
 * clears it when the keyword is emptied.
 */
public abstract class SearchBaseFragment extends BaseFragment {

    /** Searches the keyword; the same keyword twice sends one request. */
    public abstract void search(String keyword);

    public abstract void clearKeyword();

    public abstract void clearResult();

    public abstract void showNoneView();

    /** Shows the list as it now stands. */
    public abstract void refreshView();
}
