package com.drarotix.qun.activity.threesearch.fragment;

import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.engine.net.ApiPageWorkflow;

import org.json.JSONObject;

/**
 * One tab of the three-way search (groups, users, posts): FragmentMgr hands it the keyword and
 * clears it when the keyword is emptied.
 */
public abstract class SearchBaseFragment extends BaseFragment {

    private int searchGeneration = 0;

    /**
     * Passes a reply on to listener only while it still belongs to the latest search. A task holds
     * its listener only weakly, so the caller keeps the wrapper.
     */
    protected final ApiPageWorkflow.OnPageListener latestSearchOnly(final ApiPageWorkflow.OnPageListener listener) {
        final int generation = searchGeneration;
        return new ApiPageWorkflow.OnPageListener() {
            @Override
            public boolean interceptFailure() {
                return generation == searchGeneration && listener.interceptFailure();
            }

            @Override
            public boolean interceptSuccess(int i, JSONObject json) {
                return generation == searchGeneration && listener.interceptSuccess(i, json);
            }

            @Override
            public void onPageDataLoaded(int i, JSONObject json) {
                if (generation == searchGeneration) {
                    listener.onPageDataLoaded(i, json);
                }
            }
        };
    }

    /** Starts a new search: replies to the earlier ones are dropped from now on. */
    protected final ApiPageWorkflow.OnPageListener newSearch(ApiPageWorkflow.OnPageListener listener) {
        searchGeneration++;
        return latestSearchOnly(listener);
    }

    /** Searches the keyword; the same keyword twice sends one request. */
    public abstract void search(String keyword);

    public abstract void clearKeyword();

    public abstract void clearResult();

    public abstract void showNoneView();

    /** Shows the list as it now stands. */
    public abstract void refreshView();
}
