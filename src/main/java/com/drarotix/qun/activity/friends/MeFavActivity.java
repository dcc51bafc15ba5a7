/*
 * Shows the user's favourites as a paged list in an XRecyclerView, with a search mode that swaps
 * in a second adapter backed by its own result list. MeFavTask and SearchFavTask each enqueue one
 * page request. Their listeners record the page number, replace the list on page 1 or append to it
 * otherwise, and keep load-more enabled only while a page returns items. onCreate builds the views
 * and both adapters before reading extras and wiring clicks, shows the cached first page, then
 * triggers a refresh. A broadcast receiver and several EventBus events all lead to onRefresh,
 * which reloads whichever list is showing.
 */
package com.drarotix.qun.activity.friends;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.search.SearchRecyclerView;
import com.drarotix.qun.activity.weibo.model.GroupGameFlag;
import com.drarotix.qun.activity.weibo.model.LiveCourseFlag;
import com.drarotix.qun.activity.weibo.model.VoteFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.adapter.CollectionAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.engine.behavior.BehaviorBean;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.engine.behavior.BehaviorRoot;
import com.drarotix.qun.engine.net.ApiPageWorkflow;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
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

/**
 * 我收藏的页面
 */
public final class MeFavActivity extends BaseActivity implements SearchRecyclerView.OnSearchListener, XRecyclerView.LoadingListener, WeiboTypeAdapter.OnItemClickListener {

    /**
     * favList backs adapter and searchList backs searchAdapter; the page listeners change these
     * lists in place and then notify the matching adapter.
     */
    private final List<JSONObject> favList = new ArrayList<>();
    private final List<JSONObject> searchList = new ArrayList<>();
    private CollectionAdapter adapter;
    private CollectionAdapter searchAdapter;
    private XRecyclerView recyclerView;
    private SearchRecyclerView searchRecyclerView;
    private TextView emptyView;
    /**
     * The last favourites page loaded successfully; onLoadMore asks for page + 1, and onRefresh
     * resets it to 0 before requesting page 1.
     */
    private int page;
    private int searchPage;
    private MyReceiver receiver;
    private String keyword;
    private String uid;
    private String action;
    private int navigate;
    private SearchBar searchBar;
    /**
     * Handles favourites pages. If, for example, page 3 returns an empty fav_list, hasMore becomes
     * false and load-more is switched off while the earlier items stay.
     */
    private final ApiPageWorkflow.OnPageListener pageListener = new ApiPageWorkflow.OnPageListener() {
        @Override
        public boolean interceptFailure() {
            recyclerView.refreshComplete();
            return false;
        }

        @Override
        public boolean interceptSuccess(int page, JSONObject json) {
            recyclerView.refreshComplete();
            MeFavActivity.this.page = page;
            List<JSONObject> list = CqObjectUtils.toJsonObjectList(json.optJSONArray("fav_list"));
            boolean hasMore = !list.isEmpty();
            recyclerView.setLoadingMoreEnabled(hasMore);
            // Page 1 clears first, so a refresh replaces the cached or older items instead of
            // appending duplicates after them.
            if (1 == page) {
                favList.clear();
            }
            favList.addAll(list);
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(favList.isEmpty() ? View.VISIBLE : View.GONE);
            return false;
        }

        @Override
        public void onPageDataLoaded(int i, JSONObject json) {
            // Only page 1 is cached as "meFav.json", which is exactly what onCreate reads back to
            // fill the list on the next open.
            if (i == 1) {
                CacheData.saveIfValid(AppUtils.getLoginUid(), "meFav.json", json.toString());
            }
        }
    };
    /**
     * Mirrors pageListener for search results, but reads "data_list" and caches nothing; it still
     * completes the refresh on recyclerView, because search results are shown in that same view.
     */
    private final ApiPageWorkflow.OnPageListener searchPageListener = new ApiPageWorkflow.OnPageListener() {
        @Override
        public boolean interceptFailure() {
            recyclerView.refreshComplete();
            return false;
        }

        @Override
        public void onPageDataLoaded(int i, JSONObject json) {

        }

        @Override
        public boolean interceptSuccess(int page, JSONObject json) {
            recyclerView.refreshComplete();
            MeFavActivity.this.searchPage = page;
            List<JSONObject> list = CqObjectUtils.toJsonObjectList(json.optJSONArray("data_list"));
            boolean hasMore = !list.isEmpty();
            recyclerView.setLoadingMoreEnabled(hasMore);
            if (1 == page) {
                searchList.clear();
            }
            searchList.addAll(list);
            searchAdapter.notifyDataSetChanged();
            emptyView.setVisibility(searchList.isEmpty() ? View.VISIBLE : View.GONE);
            return false;
        }
    };

    /**
     * Sets this activity as the loading listener, so pull-to-refresh and load-more reach onRefresh
     * and onLoadMore.
     */
    private void initView() {
        adapter = new CollectionAdapter(favList);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_txt);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new GrayLineDecoration(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
    }

    /**
     * Needs searchAdapter from initSearch and action and navigate from readIntentExtras, which is
     * why onCreate calls it after both. Outside select mode no item listener is set, so taps do
     * nothing.
     */
    private void setupItemClick() {
        if ("select".equals(action) || navigate == -13) {
            adapter.setOnItemClickListener(this);
            searchAdapter.setOnItemClickListener(this);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        action = intent.getStringExtra("action");
        navigate = intent.getIntExtra("navigate", 0);
        // When the "uid" extra is missing or empty, the current gid from OnlineData is used as the
        // uid sent to the favourites API.
        if (!T.isNotEmpty(uid)) {
            uid = String.valueOf(OnlineData.getCurrentGidFor());
        }
    }

    /**
     * The search bar is added as a header view of the main list, and searchAdapter is created here
     * before setupItemClick uses it.
     */
    private void initSearch() {
        searchAdapter = new CollectionAdapter(searchList);
        searchRecyclerView = findViewById(R.id.search_view);
        searchRecyclerView.setMainView(findViewById(R.id.ll_main_content));
        searchRecyclerView.addSearchListener(this);
        searchBar = new SearchBar(this);
        // Tapping the search bar prompt opens search mode through clearSearch.
        searchBar.setOnPromptClickListener(view -> MeFavActivity.this.onPromptClick(view));

        searchBar.setEditState(false);
        recyclerView.addHeaderView(searchBar);
        adapter.setOffsetNotifyItem(2);
    }

    private void onPromptClick(View view) {
        clearSearch();
    }

    /**
     * Drops any search results and puts the favourites adapter back; the empty view is hidden
     * until the next page result decides it again.
     */
    private void resetToFavList() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        searchList.clear();
        recyclerView.swapAdapter(adapter, true);
    }

    /**
     * Starts search mode with no results: searchAdapter is swapped into the same recycler view and
     * the search view is shown with empty text.
     */
    private void clearSearch() {
        searchList.clear();
        recyclerView.swapAdapter(searchAdapter, true);
        searchRecyclerView.showSearchView("");
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes whichever list is shown: search results or the favourites list.
        JSONObject jsonCollection = (searchRecyclerView.isSearchShown() ? searchList : favList).get(position);
        // Select mode hands the tapped item's JSON back to the caller as the result and closes the
        // page.
        if ("select".equals(action) || navigate == -13) {
            Intent intent = new Intent();
            intent.putExtra("json", jsonCollection.toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onSearchTextChanged(String keyword) {
        this.keyword = keyword;
        // A non-empty keyword starts a search from page 1; an empty one clears the results locally
        // and only ends the refresh animation, with no request sent.
        if (T.isNotEmpty(keyword)) {
            new SearchFavTask(this.keyword, 1, this, searchPageListener).execute();
        } else {
            searchList.clear();
            searchAdapter.notifyDataSetChanged();
            recyclerView.refreshComplete();
        }
    }

    protected void registerRefreshReceiver() {
        // Returns early if a receiver already exists, so it is never registered twice; onDestroy
        // unregisters it.
        if (null != receiver) {
            return;
        }
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter(Constants.ACTION_REFRESH_FAV);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_fav);
        initView();
        initSearch();
        readIntentExtras();
        registerRefreshReceiver();
        setupItemClick();
        // The cached first page is shown at once, and triggerRefresh then fetches page 1, whose
        // listener clears and replaces these cached items.
        String jsonString = CacheData.readCache(AppUtils.getLoginUid(), "meFav.json");
        if (!jsonString.isEmpty()) {
            List<JSONObject> list = CqObjectUtils.parseJsonList(jsonString, "fav_list");
            if (T.isNonEmptyList(list)) {
                favList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
        recyclerView.triggerRefresh();
        disableAutoFit();
        EventBusUtils.register(this);
//获取behavior

        BehaviorReporter behaviorReporter=BehaviorReporter.INSTANCE;

        // This root is popped in onDestroy, so the push here and the pop there must stay paired.
        BehaviorRoot root=new BehaviorRoot("0","30");

        behaviorReporter.pushRoot(root);

        BehaviorBean bean=new BehaviorBean("0","22","0","30","0","30");

        behaviorReporter.reportBean(this,bean);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != receiver) {
            unregisterReceiver(receiver);
        }
        EventBusUtils.unregister(this);
        BehaviorReporter behaviorReporter=BehaviorReporter.INSTANCE;

        behaviorReporter.popRoot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveCourseFlag t) {
        // Only value 2 triggers a reload; the other event handlers below likewise react only to
        // one type code each, 12, 8 and 7.
        if (t.value == 2) {
            onRefresh();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While search is visible, back closes the search view instead of the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && searchRecyclerView.isSearchShown()) {
            searchRecyclerView.hideSearchView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMore() {
        if (searchRecyclerView.isSearchShown()) {
            new SearchFavTask(keyword, searchPage + 1, this, searchPageListener).execute();
        } else {
            new MeFavTask(uid, page + 1, this, pageListener).execute();
        }
    }

    @Override
    public void onRefresh() {
        // While searching, a refresh reruns the current keyword from page 1; otherwise page is
        // reset and page 1 of favourites is requested.
        if (searchRecyclerView.isSearchShown()) {
            onSearchTextChanged(keyword);
        } else {
            page = 0;
            new MeFavTask(uid, 1, this, pageListener).execute();
        }
    }

    @Override
    public void onSearchVisibilityChanged(boolean visible) {
        // Hides the search bar's first child while search is visible, and leaving search restores
        // the favourites list.
        searchBar.getChildAt(0).setVisibility(visible ? View.GONE : View.VISIBLE);
        if (!visible) {
            resetToFavList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiboFlag t) {
        if (t.type == 12) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupGameFlag t) {
        if (t.type == 8) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoteFlag t) {
        if (t.type == 7) {
            onRefresh();
        }
    }

    /**
     * Requests one favourites page for the given uid, with a limit of 20 sent as a string.
     */
    private static class MeFavTask extends ApiPageWorkflow {
        private final String uid;
        private final int page;
        private final String limit = String.valueOf(20);


        public MeFavTask(String uid, int page, BaseActivity activity,
                         ApiPageWorkflow.OnPageListener listener) {
            super(page, activity, listener, false);
            this.uid = uid;
            this.page = page;
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_fav_list");
            builder.addString("uid", uid);
            builder.addInt("page", page);
            builder.addString("limit", limit);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }

    private static class SearchFavTask extends ApiPageWorkflow {
        private final String keyword;
        private final int page;

        SearchFavTask(String keyword, int page, BaseActivity activity,
                      ApiPageWorkflow.OnPageListener listener) {
            super(page, activity, listener, false);
            this.keyword = keyword;
            this.page = page;
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/search_fav");
            // The keyword parameter is left out when the keyword is null or empty; the page and a
            // limit of 20 are always sent.
            if (T.isNotEmpty(keyword)) {
                builder.addString("keyword", keyword);
            }
            builder.addInt("page", page).addInt("limit", 20);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }

    /**
     * Ignores broadcasts while the app is in the background, and refreshes only on
     * ACTION_REFRESH_FAV.
     */
    private final class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            if (AppUtils.isAppBackground()) {
                return;
            }
            final String action = intent.getAction();
            if (Constants.ACTION_REFRESH_FAV.equals(action)) {
                onRefresh();
            }
        }
    }


}
