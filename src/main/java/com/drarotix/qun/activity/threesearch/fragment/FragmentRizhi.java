/*
 * Shows paged search results for a keyword in a striped list, fetching 30 per request through
 * SearchRizhiTask. search restarts at page 1 and onLoadMore asks for the current page; both pass
 * searchListener, which is built from pageListener by latestSearchOnly or newSearch. pageListener
 * stops the list spinners and hands each successful reply to handleResult, which fills items, the
 * list the adapter shares, and moves page on only when a page is appended.
 */
package com.drarotix.qun.activity.threesearch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.threesearch.SearchRizhiAdapter;
import com.drarotix.qun.activity.threesearch.task.SearchRizhiTask;
import com.drarotix.qun.engine.net.ApiPageWorkflow;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.weiboItem.GrayStripeDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class FragmentRizhi extends SearchBaseFragment implements XRecyclerView.LoadingListener {
    private SearchRizhiAdapter adapter;
    private TextView tvSearchNone;
    private String firstArg;
    private String secondArg;
    private XRecyclerView recyclerView;
    final int pageSize = 30;
    /**
     * Passed to the adapter's constructor, so clearing or adding here changes what the list shows
     * after notifyDataSetChanged.
     */
    private final List items = new ArrayList();
    /**
     * Declared above searchListener, whose initializer passes this value; declared below it,
     * pageListener would still be null there.
     */
    ApiPageWorkflow.OnPageListener pageListener = new ApiPageWorkflow.OnPageListener() {
        @Override
        public boolean interceptFailure() {
            // Both spinners are stopped on every reply, since either a first page or a load-more
            // may be pending.
            FragmentRizhi.this.recyclerView.refreshComplete(); FragmentRizhi.this.recyclerView.loadMoreComplete();
            return false;
        }

        @Override
        public boolean interceptSuccess(int i, JSONObject json) {
            FragmentRizhi.this.recyclerView.refreshComplete(); FragmentRizhi.this.recyclerView.loadMoreComplete();
            FragmentRizhi.this.handleResult(json);
            return false;
        }

        @Override
        public void onPageDataLoaded(int i, JSONObject json) {
        }
    };
    /**
     * Next page to request; reset by search and advanced only after results are appended.
     */
    int page = 1;
    boolean hasMore = true;
    private String keyword = "";
    // Kept here because a task holds its listener only weakly.
    private ApiPageWorkflow.OnPageListener searchListener = latestSearchOnly(pageListener);

    // The first page replaces the list; an empty first page shows the "none" view.
    private void handleResult(JSONObject json) {
        List list = CqObjectUtils.getList(json, "data_list");
        boolean isEmpty = list.isEmpty();
        // An empty page disables load-more so scrolling stops requesting; a short non-empty page
        // keeps it enabled.
        this.recyclerView.setLoadingMoreEnabled(!list.isEmpty());
        if (this.page == 1) {
            this.items.clear();
            if (isEmpty) {
                showNoneView();
                // page stays 1 here, so a later load-more for this keyword asks for page 1 again.
                return;
            }
        }
        this.items.addAll(CqObjectUtils.getList(json, "data_list"));
        showList();
        // Example: page 1 with 30 entries makes page 2; an empty page 2 disables load-more yet
        // still moves page to 3.
        this.page++;
    }

    /**
     * Puts both strings in the arguments bundle, where onCreate reads them back.
     */
    public static FragmentRizhi newInstance(String param1, String param2) {
        FragmentRizhi fragment = new FragmentRizhi();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void showList() {
        this.recyclerView.setVisibility(View.VISIBLE);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was created without newInstance, leaving both
        // fields null.
        if (getArguments() != null) {
            this.firstArg = getArguments().getString("param1");
            this.secondArg = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_rizhi, container, false);
        this.tvSearchNone = rootView.findViewById(R.id.tv_search_none);
        XRecyclerView xRecyclerView = rootView.findViewById(R.id.recycler_view);
        this.recyclerView = xRecyclerView;
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created once, so a recreated view keeps the adapter and its loaded items.
        if (this.adapter == null) {
            this.adapter = new SearchRizhiAdapter(this.items);
        }
        // Each view has a fresh XRecyclerView, so the stripe decoration is added once per view.
        this.recyclerView.addItemDecoration(new GrayStripeDecoration(getActivity(), 0, 0));
        // With pull-to-refresh off, onRefresh stays empty; load-more triggers onLoadMore.
        this.recyclerView.setPullRefreshEnabled(false);
        this.recyclerView.setLoadingListener(this);
        this.recyclerView.setAdapter(this.adapter);
        return rootView;
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page of the current keyword; 30 matches pageSize.
        new SearchRizhiTask(this.page, getActivity(), this.searchListener, false, this.keyword, 30).execute();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void clearResult() {
        // Leaves the adapter un-notified until refreshView calls showList.
        this.items.clear();
    }

    @Override
    public void showNoneView() {
        this.tvSearchNone.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void clearKeyword() {
        this.keyword = "";
    }

    @Override
    public void search(String keyword) {
        // An unchanged keyword sends no request; clearKeyword allows the same word to run again.
        if (this.keyword.equals(keyword)) {
            return;
        }
        this.tvSearchNone.setVisibility(View.GONE);
        this.keyword = keyword;
        // Resetting page makes handleResult treat the reply as page 1 and replace the old results.
        this.page = 1;
        // The new listener is stored in the field so it stays referenced while the task runs.
        this.searchListener = newSearch(this.pageListener);
        new SearchRizhiTask(1, getActivity(), this.searchListener, true, this.keyword, 30).execute();
    }

    @Override
    public void refreshView() {
        showList();
    }
}
