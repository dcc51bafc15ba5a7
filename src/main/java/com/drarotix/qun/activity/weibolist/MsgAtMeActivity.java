/*
 * Shows the list of posts that mention the current user, with an in-place search over them.
 * onCreate builds the views, shows the "atme.json" cache and triggers a refresh. onRefresh and
 * onLoadMore use SearchAtMeTask when the search view is shown with a non-empty keyword, and
 * WeiBoAtmeTask otherwise; both tasks write into the same items list the adapter shows. Opening
 * search copies items into savedItems, and clearing the keyword while search is shown restores
 * them. EventBus registration in onCreate is paired with unregistration in onDestroy, and comment
 * events trigger a refresh.
 */
package com.drarotix.qun.activity.weibolist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.adapter.QunMsgAtMeAdapter;
import com.drarotix.qun.activity.search.SearchRecyclerView;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.SearchBar;
import com.drarotix.qun.weiboviewholder.weiboitemV6.NewSearchByUserMgr;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.weiboItem.GrayStripeDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MsgAtMeActivity extends BaseActivity implements SearchRecyclerView.OnSearchListener, XRecyclerView.LoadingListener{
    private XRecyclerView recyclerView;
    /**
     * Page counter of the plain list; search paging is tracked separately in searchPage, so
     * switching modes does not disturb either count.
     */
    private int page;
    /**
     * Snapshot of the plain list taken when search opens; restoreItems copies it back.
     */
    private final ArrayList savedItems = new ArrayList();
    private final ArrayList items = new ArrayList();
    private QunMsgAtMeAdapter adapter;
    private SearchBar searchBar;
    private LinearLayoutManager layoutManager;
    private View emptyView;
    /**
     * Null or empty when not searching; together with the search view's visibility it decides
     * which task refresh and load-more run.
     */
    private String keyword;
    private SearchRecyclerView searchView;
    private int searchPage;


    private void initView() {
        searchView = findViewById(R.id.search_view);
        searchView.setMainView(findViewById(R.id.ll_main_content));
        searchView.addSearchListener(this);
        TextView title = findViewById(R.id.tv_atme_title);
        title.setText(getString(R.string.XNW_MsgAtMeActivity_1));
        searchBar = new SearchBar(this);
        searchBar.setOnPromptClickListener(this::onPromptClick);
        searchBar.setEditState(false);
        emptyView = findViewById(R.id.tv_search_none);

        recyclerView = findViewById(R.id.recycler_view);
        // The search bar is a header of the list, so it scrolls with the rows.
        recyclerView.addHeaderView(searchBar);
        adapter = new QunMsgAtMeAdapter(
                items, searchListener);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GrayStripeDecoration(this,
                0, 0));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        adapter.setOnItemClickListener(itemClickListener);
    }

    private void onPromptClick(View view) {
        // Scrolls to the top and opens search with no preset text.
        layoutManager.scrollToPositionWithOffset(0,0);
        startSearch(null);
    }

    /**
     * Each row is a mention record. If it embeds a non-empty "weibo" object, the record's id is
     * written into that post as "fwid" before it is opened; otherwise the record is opened by its
     * type. The put changes the object held in items.
     */
    private void openItem(int position) {
        if(items.size()>0 && position<= items.size()){
            JSONObject atme = (JSONObject)items.get(position);
            if(T.isNonEmptyJsonObject(atme)){
                JSONObject weiboObj = atme.optJSONObject("weibo");
                if(T.isNonEmptyJsonObject(weiboObj)){
                    try {
                        weiboObj.put("fwid", SJ.getInt(atme,"id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    StartActivityUtils.openWeibo(this, weiboObj, 2);
                }else{
                    StartActivityUtils.openWeiboByType(this, atme);
                }
            }
        }
    }

    private final WeiboTypeAdapter.OnItemClickListener itemClickListener = i -> openItem(i);

    /**
     * Leaves search results: clears the keyword, puts back the saved plain list, scrolls to the
     * top and re-evaluates the empty view.
     */
    private void restoreItems() {
        keyword = null;
        items.clear();
        items.addAll(savedItems);
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(0, 0);

        updateEmptyView();
    }

    private void startSearch(String content) {
        // Items are saved before search results overwrite the shared list.
        savedItems.clear();
        savedItems.addAll(items);
        searchView.showSearchView(content);
    }

    private boolean parseAtMeList(String json) {
        // Always reports success, so the caller notifies the adapter whenever the cache was
        // non-empty.
        CqObjectUtils.parseJsonListFromResponse(items, json, "atme_list");
        return true;
    }

    private void setKeyword(String keyword) {
        this.keyword = keyword;
        // Empty text while search is shown restores the saved list with no request. Any other case
        // refreshes, and onRefresh picks the search or plain task by the same keyword test.
        if (searchView.isSearchShown() && TextUtils.isEmpty(this.keyword)) {
            restoreItems();
        } else {
            onRefresh();
        }
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            // Shown only when there are no rows and no keyword, so an empty search result does not
            // show it.
            boolean show = !T.isNonEmptyArrayList(items) && !T.isNotEmpty(keyword);
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSearchTextChanged(String text) {
        setKeyword(text);
    }

    @Override
    public void onSearchVisibilityChanged(boolean shown) {
         // The first child of the search bar is hidden while the search view is shown.
         searchBar.getChildAt(0).setVisibility(shown?View.GONE:View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgatmepage);
        initView();
        loadCachedData();
        disableAutoFit();
        EventBusUtils.register(this);
    }

    private void loadCachedData() {
        String cache = CacheData.readCache(AppUtils.getLoginUid(), "atme.json");
        if (!cache.isEmpty()) {
            if (parseAtMeList(cache)) {
                adapter.notifyDataSetChanged();
            }
            // With a cache present, the page counter starts at 1 so load-more continues from page
            // 2.
            page = 1;
        }
        recyclerView.triggerRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NormalCommentFlag flag) {
        onRefresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open search first and only then reaches the default handling.
            if (searchView.isSearchShown()) {
                searchView.hideSearchView();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMore() {
        // Search pages and plain pages are counted separately; for example, with searchPage 2 the
        // next search request asks for page 3.
        if(searchView.isSearchShown() && !TextUtils.isEmpty(this.keyword)){
            new SearchAtMeTask(2, this.keyword, searchPage + 1, this).execute();
        }else{
            new WeiBoAtmeTask(2, page + 1,this).execute();
        }
    }

    @Override
    public void onRefresh() {
        if(searchView.isSearchShown() && !TextUtils.isEmpty(this.keyword)){
            new SearchAtMeTask(1, this.keyword,1, this).execute();
        }else{
            new WeiBoAtmeTask(1,1,this).execute();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiboFlag flag) {
        // Type 5 reloads the whole list; other flags are passed to the adapter to update the
        // matching row in place.
        if (flag.type == 5) {
            onRefresh();
        } else {
            adapter.onUpdateItem(flag);
        }
    }
    private final NewSearchByUserMgr.ISearchByUser searchListener = new NewSearchByUserMgr.ISearchByUser() {

        @Override
        public void onAccountSelected(String account) {
            // Choosing an account scrolls to the top and opens search prefilled with "=" followed
            // by the account.
            layoutManager.scrollToPositionWithOffset(0,0);
            startSearch("=" + account);
        }
    };

    private final class WeiBoAtmeTask extends ApiWorkflow {

        private final int mode;
        private final int page;

        WeiBoAtmeTask(int mode, int page, MsgAtMeActivity activity) {
            super(null,false, activity);
            this.mode = mode;
            this.page = page;
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/get_atme_list");
            b.addInt("page", page).addInt("limit", 20);
            pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
        }

        @Override
        protected void onFailedInUiThread(JSONObject response, int errorCode, String errorDesc) {
            super.onFailedInUiThread(response, errorCode, errorDesc);
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        @Override
        protected void onSuccessInUiThread(JSONObject response) {
            super.onSuccessInUiThread(response);
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            JSONArray atmeList = response.optJSONArray("atme_list");
            switch (mode) {
                case 1: // 刷新
                {
                    // A successful refresh caches the response, sets the mention unread count to 0
                    // and broadcasts the new unread state.
                    CacheData.saveIfValid(AppUtils.getLoginUid(), "atme.json",
                            response.toString());
                    UnreadMgr.setAtmeCount(MsgAtMeActivity.this, 0);
                    UnreadMgr.sendUnreadBroadcast(MsgAtMeActivity.this, false);

                    MsgAtMeActivity.this.page = 1;
                    items.clear();
                    CqObjectUtils.addJsonObjects(items, atmeList);
                    break;
                }
                case 2: // 加载更多
                    // Load-more increments the counter rather than storing the requested page; for
                    // example, page 1 becomes 2 after the second page arrives.
                    MsgAtMeActivity.this.page++;
                    CqObjectUtils.addJsonObjects(items, atmeList);
                    break;
            }
            adapter.notifyDataSetChanged();
        }
    }

    private final class SearchAtMeTask extends ApiWorkflow {

        private final int mode;
        private final String keyword;
        private final int page;

        public SearchAtMeTask(int mode, String keyword, int page, MsgAtMeActivity activity) {
            super(null,false, activity);
            this.mode = mode;
            this.keyword = keyword;
            this.page = page;
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/search_atme");

            if (T.isNotEmpty(keyword)) {
                b.addString("keyword", keyword);
            }
            b.addInt("page", page).addInt("limit", 20);

            pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
        }

        @Override
        protected void onFailedInUiThread(JSONObject response, int errorCode, String errorDesc) {
            super.onFailedInUiThread(response, errorCode, errorDesc);
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        @Override
        protected void onSuccessInUiThread(JSONObject response) {
            super.onSuccessInUiThread(response);
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            // Search results come from "data_list", not "atme_list".
            JSONArray datas = response.optJSONArray("data_list");
            switch (mode) {
                case 1: // 刷新
                    // A new search scrolls back to the top, resets its page to 1 and replaces the
                    // rows; the empty view is re-evaluated only here, not on load-more.
                    recyclerView.setScrollY(0);
                    MsgAtMeActivity.this.searchPage = 1;
                    items.clear();
                    CqObjectUtils.addJsonObjects(items, datas);
                    updateEmptyView();
                    break;
                case 2: // 加载更多
                    MsgAtMeActivity.this.searchPage++;
                    CqObjectUtils.addJsonObjects(items, datas);
                    break;
            }
            adapter.notifyDataSetChanged();
        }
    }
}
