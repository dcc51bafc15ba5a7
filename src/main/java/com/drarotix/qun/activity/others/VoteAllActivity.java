/*
 * Shows a paged list of votes with a local search over the votes already loaded. On create it
 * shows the cached first page and then triggers a refresh. onRefresh and onLoadMore each run a
 * GetVoteWorkflow, and its results come back through pageListener, which replaces or extends
 * voteList and rewrites the cache for page one. Search swaps the recycler view's adapter to
 * searchAdapter, which is backed by searchResults; onSearchTextChanged fills that list by
 * filtering voteList, and leaving search swaps back to adapter. A VoteFlag event of type 1 reloads
 * page one.
 */
package com.drarotix.qun.activity.others;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.adapter.VoteAdapter;
import com.drarotix.qun.activity.search.SearchRecyclerView;
import com.drarotix.qun.activity.vote.CreatePollingActivity;
import com.drarotix.qun.activity.weibo.model.VoteFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.engine.net.ApiPageWorkflow;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.SearchBar;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.weiboItem.GrayLineDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class VoteAllActivity extends BaseActivity implements View.OnClickListener, SearchRecyclerView.OnSearchListener, XRecyclerView.LoadingListener {
    private VoteAdapter adapter;
    private XRecyclerView recyclerView;
    private VoteAdapter searchAdapter;
    private TextView emptyText;
    private SearchRecyclerView searchRecyclerView;
    private SearchBar searchBar;
    /**
     * Last page number accepted by pageListener; onLoadMore asks for the page after it. It stays 0
     * until the first successful load.
     */
    private int currentPage = 0;
    /**
     * Becomes false once a page arrives empty, and true again when a later page has items;
     * showNormalList restores load-more from it after a search.
     */
    private boolean hasMoreVotes = true;
    /**
     * Backs adapter and is the only source that search filters; both lists are changed in place
     * because each adapter was built on these same instances.
     */
    private final List<JSONObject> voteList = new ArrayList<>();
    private final List<JSONObject> searchResults = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_game_list);
        initViews();
        initSearch();

        // Registered here and unregistered in onDestroy, so VoteFlag events reach onEvent only
        // while the activity is alive.
        EventBusUtils.register(this);

        // The cache holds the whole response of the last page-one load, written in
        // interceptSuccess, so votes show at once before the network refresh replaces them.
        final String json = CacheData.readCache(Xnw.getUid(), "get_vote_timeline.json");
        if (null != json && !"".equals(json)) {
            CqObjectUtils.addFromJson(voteList, json, "vote_list");
            adapter.notifyDataSetChanged();
        }
        // Starts a refresh, which comes back through onRefresh and loads page 1.
        recyclerView.triggerRefresh();

        disableAutoFit();
    }

    private void initViews() {
        ImageView createVote = findViewById(R.id.iv_create);
        createVote.setOnClickListener(this);
        createVote.setVisibility(View.GONE);
        ((TextView)findViewById(R.id.top_title)).setText(R.string.vote);

        adapter = new VoteAdapter(voteList);
        recyclerView = findViewById(R.id.vw_content);
        emptyText = findViewById(R.id.empty_txt);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new GrayLineDecoration(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
    }

    private void initSearch() {
        searchAdapter = new VoteAdapter(searchResults);

        searchRecyclerView = findViewById(R.id.search_view);
        searchRecyclerView.setMainView(findViewById(R.id.ll_main_content));
        searchRecyclerView.addSearchListener(this);

        searchBar = new SearchBar(this);
        searchBar.setOnPromptClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null keyword opens the search view with no text entered.
                startSearch(null);
            }
        });
        searchBar.setEditState(false);
        // The search bar is added as a header of the main list, so it scrolls with the votes.
        recyclerView.addHeaderView(searchBar);
    }

    @Override
    public void onRefresh() {
        // Always asks for page 1; pageListener then clears voteList before adding the new items.
        new GetVoteWorkflow(1, this, pageListener).execute();
    }

    @Override
    public void onLoadMore() {
        // E.g. after pages 1 and 2 have loaded, currentPage is 2 and this asks for page 3.
        new GetVoteWorkflow(currentPage + 1, this, pageListener).execute();
    }

    private static class GetVoteWorkflow extends ApiPageWorkflow {
        /**
         * Sent as limit, so each request asks for up to 20 votes.
         */
        private final int pageSize = 20;
        private final int page;

        GetVoteWorkflow(int page, BaseActivity activity, OnPageListener l) {
            super(page, activity, l, false);

            this.page = page;
        }

        @Override
        public void execute() {
            super.execute();

            // The base execute runs before the request is queued. Page and size are sent as
            // strings.
            // The tree has no builder for this list; the endpoint is named as the page's cache file
            // (get_vote_timeline.json), as getQunLogTimeline names get_qun_log_timeline.
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_vote_timeline");
            builder.addString("page", String.valueOf(page));
            builder.addString("limit", String.valueOf(pageSize));
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }

    private final ApiPageWorkflow.OnPageListener pageListener = new ApiPageWorkflow.OnPageListener() {
        @Override
        public boolean interceptFailure() {
            // Stops the refresh or load-more indicator; returning false leaves the rest of failure
            // handling to the workflow.
            recyclerView.refreshComplete();
            return false;
        }

        @Override
        public boolean interceptSuccess(int pagenum, @NonNull JSONObject jsonResult) {
            recyclerView.refreshComplete();

            // An empty page still advances currentPage, but load-more is then switched off.
            currentPage = pagenum;
            final List<JSONObject> list = CqObjectUtils.toJsonList(jsonResult.optJSONArray("vote_list"));
            hasMoreVotes = !list.isEmpty();
            recyclerView.setLoadingMoreEnabled(hasMoreVotes);
            // Only page 1 clears the list and rewrites the cache; later pages append. Three full
            // pages of 20 give 60 entries.
            if (pagenum == 1) {
                voteList.clear();

                CacheData.writeCache(Xnw.getUid(), "get_vote_timeline.json", jsonResult.toString());
            }
            voteList.addAll(list);
            adapter.notifyDataSetChanged();

            emptyText.setVisibility(voteList.isEmpty() ? View.VISIBLE: View.GONE);
            // Each successful load clears the vote unread count and then refreshes the unread
            // state.
            UnreadMgr.clearVoteUnread(VoteAllActivity.this);
            UnreadMgr.refreshUnread(VoteAllActivity.this, false);
            return false;
        }

        @Override
        public void onPageDataLoaded(int pageNum, @NonNull JSONObject ret) {
        }
    };

    private void showNormalList() {
        if (null != emptyText) {
            emptyText.setVisibility(View.GONE);
        }
        searchResults.clear();
        // The main list comes back with the load-more state it had before the search, because
        // search switches load-more off.
        recyclerView.swapAdapter(adapter, true);
        recyclerView.setLoadingMoreEnabled(hasMoreVotes);
    }

    private void startSearch(String keyword) {
        searchResults.clear();
        recyclerView.swapAdapter(searchAdapter, true);
        searchRecyclerView.showSearchView(keyword);
    }

    @Override
    public void onSearchTextChanged(String keyword) {
        // A blank keyword clears searchResults and shows the empty text.
        if (!T.hasText(keyword)) {
            searchResults.clear();
            searchAdapter.notifyDataSetChanged();
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        searchResults.clear();
        // Matches the keyword against the title and content of loaded votes only. No request is
        // sent, so votes on pages not yet loaded are not found.
        final List<JSONObject> list = CqObjectUtils.filter(
                voteList, new String[]{"title", "content"}, keyword);
        if (T.hasItems(list)) {
            searchResults.addAll(list);
        }
        // Search results are not paged, so load-more stays off while they are shown.
        recyclerView.setLoadingMoreEnabled(false);
        searchAdapter.notifyDataSetChanged();
        emptyText.setVisibility(T.hasItems(searchResults) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSearchVisibilityChanged(boolean isSearchMode) {
        // Hides the search bar's first child while the search view is open and shows it again when
        // search closes.
        searchBar.getChildAt(0).setVisibility(isSearchMode ? View.GONE : View.VISIBLE);
        if (!isSearchMode) {
            showNormalList();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open search; only when no search is shown does it go on to the
            // default handling.
            if (searchRecyclerView.isSearchShown()) {
                closeSearch();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeSearch() {
        searchRecyclerView.hideSearchView();
    }

    private void clearSearch() {
        // Reopens the search view with an empty keyword.
        searchRecyclerView.showSearchView("");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_search_bar) {
            clearSearch();
        }
        if (view.getId() == R.id.iv_create) {
            Intent i = new Intent();
            i.setClass(this, CreatePollingActivity.class);
            startActivity(i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoteFlag event) {
        // Only type 1 reloads the list; other types are ignored.
        if(event.type == 1)
        {
            onRefresh();
        }
    }
}
