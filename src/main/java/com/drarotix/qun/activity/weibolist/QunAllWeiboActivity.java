/*
 * Shows the user's group post timeline in a pull-to-refresh list with an in-page keyword filter.
 * onCreate first fills weiboList from the cached first page and then starts a refresh.
 * GetAllWeiboWorkflow fetches a page, and pageListener merges it into weiboList, caches page 1 and
 * updates unread counts. Searching swaps the list's adapter to searchAdapter, which draws
 * searchResultList, a filtered subset of the posts already loaded; hiding search swaps back. A
 * successful-post broadcast and several EventBus flags trigger a page-1 reload, and the receiver
 * and EventBus registrations made in onCreate are undone in onDestroy.
 */
package com.drarotix.qun.activity.weibolist;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.evaluation.remark.MaterialUtil;
import com.drarotix.qun.activity.search.SearchRecyclerView;
import com.drarotix.qun.activity.weibo.model.GroupGameFlag;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.VoteFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.adapter.AllWeiboListAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.engine.net.ApiPageWorkflow;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.SearchBar;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.weiboItem.GrayStripeDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class QunAllWeiboActivity extends BaseActivity implements View.OnClickListener, SearchRecyclerView.OnSearchListener, XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private TextView emptyView;

    private AllWeiboListAdapter adapter;
    private AllWeiboListAdapter searchAdapter;

    private SearchBar searchBar;
    private SearchRecyclerView searchView;

    /**
     * Last page merged into weiboList; onLoadMore asks for currentPage + 1. It starts at 0 and is
     * set only when a page succeeds, so a failed request does not advance it.
     */
    private int currentPage = 0;
    /**
     * Becomes false once a page comes back empty; it then keeps load-more off, including after
     * showWeiboList swaps the main adapter back in.
     */
    private boolean hasNext = true;
    /**
     * Backs adapter. searchResultList backs searchAdapter and holds only matches taken from this
     * list, so search covers loaded posts alone.
     */
    private final List<JSONObject> weiboList = new ArrayList<>();
    private final List<JSONObject> searchResultList = new ArrayList<>();
    private AllSentReceiver sentReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qun_all_weibo_page);

        initListViews();
        initSearchViews();

        if (sentReceiver == null) {
            sentReceiver = new AllSentReceiver();
        }
        IntentFilter filter = new IntentFilter(Constants.ACTION_WEIBO_SENT);
        registerReceiver(sentReceiver, filter);

        // The cached text is the page-1 response saved by onPageDataLoaded, so the same
        // "weibo_list" key is read back here.
        String data = CacheData.readCache(Xnw.getUid(), "allweibo.json");
        if (data != null && !"".equals(data)) {
            CqObjectUtils.fillFromJson(weiboList, data, "weibo_list");
            adapter.notifyDataSetChanged();
        }

        // Requests fresh data after the cached page has already been drawn.
        recyclerView.triggerRefresh();
        disableAutoFit();

        EventBusUtils.register(this);
    }

    /**
     * initListViews must run first, because this adds the search bar as a header of recyclerView,
     * which has to exist by then.
     */
    private void initSearchViews() {
        searchAdapter = new AllWeiboListAdapter(this, searchResultList);

        searchView = findViewById(R.id.search_view);
        searchView.setMainView(findViewById(R.id.ll_main_content));
        searchView.addSearchListener(this);

        searchBar = new SearchBar(this);
        searchBar.setOnPromptClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null keyword opens the search panel with no preset text.
                openSearch(null);
            }
        });
        searchBar.setEditState(false);
        // The search bar is a list header, so it scrolls away with the posts.
        recyclerView.addHeaderView(searchBar);
    }

    private void initListViews() {
        adapter = new AllWeiboListAdapter(this, weiboList);

        recyclerView = findViewById(R.id.super_recycle_view);
        emptyView = findViewById(R.id.empty_txt);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new GrayStripeDecoration(this, 2, 0));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for page 1, which interceptSuccess treats as a reset of weiboList.
        new GetAllWeiboWorkflow(1, this, pageListener).execute();
    }

    @Override
    public void onLoadMore() {
        // Example: after pages 1 and 2 have loaded, currentPage is 2 and this requests page 3.
        new GetAllWeiboWorkflow(currentPage + 1, this, pageListener).execute();
    }

    /**
     * Fetches one timeline page of 20 items; the page number is passed to the ApiPageWorkflow base
     * and also kept here for the request itself.
     */
    private static class GetAllWeiboWorkflow extends ApiPageWorkflow {
        private final int page;
        private final String pageSize = String.valueOf(20);

        GetAllWeiboWorkflow(int page, BaseActivity activity, ApiPageWorkflow.OnPageListener onPageListener) {
            super(page, activity, onPageListener, false);
            this.page = page;
        }

        @Override
        public void execute() {
            // The base execute runs before the request is queued; the call is built with the base
            // class's mCallback, which receives the response.
            super.execute();
            // the groups' post timeline (as the newer QunDynamicFragment and MePublishActivity ask it)
            pushCall(ApiEnqueue.getQunLogTimeline(mCallback, String.valueOf(page), pageSize));
        }
    }

    private final ApiPageWorkflow.OnPageListener pageListener = new ApiPageWorkflow.OnPageListener() {
        @Override
        public void onPageDataLoaded(int page, @NonNull JSONObject data) {
            // Only the first page is cached, so a restart shows just the newest posts until more
            // are loaded.
            if (page == 1) {
                CacheData.writeCache(Xnw.getUid(), "allweibo.json", data.toString());
            }
        }

        @Override
        public boolean interceptSuccess(int page, @NonNull JSONObject data) {
            // Both spinners are stopped because this one listener serves both refreshes and
            // load-more requests.
            recyclerView.refreshComplete(); recyclerView.loadMoreComplete();

            currentPage = page;
            List<JSONObject> list = CqObjectUtils.toJsonList(data.optJSONArray("weibo_list"));
            // An empty page marks the end and turns load-more off, yet currentPage still moves to
            // it. Example: page 4 returns nothing, so currentPage becomes 4 and hasNext false.
            hasNext = !list.isEmpty();
            recyclerView.setLoadingMoreEnabled(hasNext);

            for (JSONObject source : list) {
                try {
                    // Each post is tagged with "from_qun_all_weibo" before display; a
                    // JSONException on one post is logged and the loop goes on to the next.
                    source.put("from_qun_all_weibo", true);
                    MaterialUtil.Companion.putZpFlagForOthers(source);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Page 1 replaces the list and later pages append. Example: a refresh returning 20
            // posts leaves 20; page 2 with 20 more makes 40.
            if (page == 1) {
                weiboList.clear();
            }
            weiboList.addAll(list);
            adapter.notifyDataSetChanged();

            // The empty text follows the whole merged list, not just the page received.
            emptyView.setVisibility(weiboList.isEmpty() ? View.VISIBLE : View.GONE);

            UnreadMgr.refreshQunUnread(Xnw.getAppContext());
            UnreadMgr.refreshWeiboUnread(Xnw.getAppContext());
            UnreadMgr.refreshCommentUnread(Xnw.getAppContext());
            UnreadMgr.refreshTotalUnread(Xnw.getAppContext(), false);

            return false;
        }

        @Override
        public boolean interceptFailure() {
            // On failure only the spinners stop; currentPage and weiboList keep their values.
            recyclerView.refreshComplete(); recyclerView.loadMoreComplete();
            return false;
        }
    };

    /**
     * Returns to the full list after search closes: clears the results, puts adapter back and
     * reapplies hasNext, which onSearchTextChanged had switched off.
     */
    private void showWeiboList() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        searchResultList.clear();
        recyclerView.swapAdapter(adapter, true);
        recyclerView.setLoadingMoreEnabled(hasNext);
    }

    /**
     * The emptied search adapter goes in before the panel opens, so matches from an earlier search
     * are not shown.
     */
    private void openSearch(String keyword) {
        searchResultList.clear();
        recyclerView.swapAdapter(searchAdapter, true);

        searchView.showSearchView(keyword);
    }

    @Override
    public void onSearchTextChanged(String keyword) {
        // Each keyword change rebuilds the results from scratch.
        searchResultList.clear();

        // When the keyword check fails, the results stay empty and, if the panel is open, the
        // empty text shows.
        if (!T.isNotEmpty(keyword)) {
            if (searchView.isSearchShown()) {
                searchAdapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Matches are drawn only from loaded posts, looking in their "title" and "content" fields.
        List<JSONObject> list = CqObjectUtils.filterByKeyword(weiboList, new String[]{"title", "content"}, keyword);
        if (T.isNotEmptyList(list)) {
            searchResultList.addAll(list);
        }

        // Load-more stays off during search because results come from memory, not from the server.
        recyclerView.setLoadingMoreEnabled(false);
        searchAdapter.notifyDataSetChanged();
        emptyView.setVisibility(T.isNotEmptyList(searchResultList) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSearchVisibilityChanged(boolean visible) {
        // The bar's first child is hidden while the panel is open; closing the panel also restores
        // the full list.
        searchBar.getChildAt(0).setVisibility(visible ? View.GONE : View.VISIBLE);
        if (!visible) {
            showWeiboList();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open search panel instead of leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && searchView.isSearchShown()) {
            closeSearch();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeSearch() {
        searchView.hideSearchView();
    }

    private void startSearch() {
        searchView.showSearchView("");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_search_bar) {
            startSearch();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations made in onCreate.
        unregisterReceiver(sentReceiver);
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NormalCommentFlag flag) {
        adapter.onUpdateItem(flag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiboFlag flag) {
        // Only a type 1 flag that carries a group id reloads the list; VoteFlag and GroupGameFlag
        // below need type 1 alone.
        if (flag.type == 1 && flag.qunId != null) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoteFlag flag) {
        if (flag.type == 1) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupGameFlag flag) {
        if (flag.type == 1) {
            onRefresh();
        }
    }

    private class AllSentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an "errcode" of 0 counts as a sent post; a missing extra reads as -1 and is
            // ignored.
            if (intent.getAction().equals(Constants.ACTION_WEIBO_SENT)) {
                int result = intent.getIntExtra("errcode", -1);
                if (result == 0) {
                    onRefresh();
                }
            }
        }
    }
}
