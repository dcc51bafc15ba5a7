/*
 * Shows the user's classes with a search overlay and an add button that leads into role selection.
 * On create, the list is first filled from the locally stored groups of category 5. Then a paged
 * network request runs through pageListener, which appends each loaded page to the same classes
 * list and refreshes it. A second request, for authorised schools, decides whether the add button
 * is shown. Search swaps the recycler between the main adapter and a search adapter whose rows are
 * filtered from classes by the "name" field. Closing search or pressing back swaps it back, and
 * returning from role selection reloads the list from local storage.
 */
package com.drarotix.qun.activity.qun.join;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.adapter.MyClassesAdapter;
import com.drarotix.qun.activity.search.SearchRecyclerView;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.ApiPageWorkflow;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.SearchBar;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的班级
 *
 */
public final class MyClassesActivity extends BaseActivity implements XRecyclerView.LoadingListener,
        SearchRecyclerView.OnSearchListener, View.OnClickListener {

    private TextView addButton;
    private SearchBar searchBar;
    private SearchRecyclerView searchView;
    private TextView emptyText;

    private XRecyclerView recyclerView;
    /**
     * Backing list for the main adapter. It is filled from local storage first, extended by
     * network pages, and is also the source that search filters.
     */
    private final List classes = new ArrayList<>();
    private MyClassesAdapter adapter;
    /**
     * Last page number reported by a successful load; onLoadMore asks for the page after it.
     */
    private int page;
    /**
     * Set when the last non-empty response had a total above zero; refreshClassList reads it.
     */
    private boolean hasMore;

    private MyClassesAdapter searchAdapter;
    /**
     * Rows of the search adapter. They are cleared on every text change and whenever search opens
     * or closes.
     */
    private final List searchResults = new ArrayList<>();

    /**
     * Receives page load results. pageData is kept between callbacks: onPageDataLoaded stores the
     * page's "list" array, and interceptSuccess appends it to classes.
     */
    private final ApiPageWorkflow.OnPageListener pageListener = new ApiPageWorkflow.OnPageListener() {
        private List pageData;

        // Stops the loading indicator and records the page. For a non-empty response it appends
        // whatever pageData holds and refreshes the list; a null or empty pageData adds no rows,
        // but the refresh still happens.
        @Override
        public boolean interceptSuccess(int page, JSONObject json) {
            recyclerView.completeLoading();
            MyClassesActivity.this.page = page;
            if (T.isNonEmptyJsonObject(json)) {
                // For example, total 3 gives hasMore true, while total 0 or a missing total gives
                // false.
                MyClassesActivity.this.hasMore = json.optInt("total") > 0;
                if (T.isNonEmptyList(pageData)) {
                    classes.addAll(pageData);
                }
                refreshClassList();
            }
            return false;
        }

        @Override
        public boolean interceptFailure() {
            recyclerView.completeLoading();
            return false;
        }

        @Override
        public void onPageDataLoaded(int page, JSONObject json) {
            pageData = CqObjectUtils.optJsonList(json, "list");
        }
    };

    /**
     * Must run before initSearch, which adds the search bar as a header of recyclerView.
     */
    private void initView() {
        addButton = findViewById(R.id.top_add);
        addButton.setOnClickListener(this);
        adapter = new MyClassesAdapter(classes);
        recyclerView = findViewById(R.id.recycler_view);
        emptyText = findViewById(R.id.empty_txt);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
    }

    private void initSearch() {
        searchAdapter = new MyClassesAdapter(searchResults);
        searchView = findViewById(R.id.search_view);
        searchView.setMainView(findViewById(R.id.ll_main_content));
        searchView.addSearchListener(this);
        searchBar = new SearchBar(this);
        // Tapping the search bar prompt opens the search overlay with an empty result list.
        searchBar.setOnPromptClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSearchResults();
            }
        });
        searchBar.setEditState(false);
        recyclerView.addHeaderView(searchBar);
    }

    private void closeSearch() {
        searchView.hideSearchView();
    }

    /**
     * Leaves search mode: hides the empty message, drops old matches and puts the main adapter
     * back.
     */
    private void showClassList() {
        if (emptyText != null) {
            emptyText.setVisibility(View.GONE);
        }
        searchResults.clear();
        recyclerView.switchAdapter(adapter, true);
    }

    private void showSearchResults() {
        searchResults.clear();
        recyclerView.switchAdapter(searchAdapter, true);
        searchView.showSearchView(null);
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String strErr) {
            setAddButtonVisible(false);
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            JSONArray schoolList = SJ.getJSONArray(json, "school_list");
            setAddButtonVisible(T.isNonEmptyJsonArray(schoolList));
        }
    };

    /**
     * Asks for the schools the user is authorised for. workflowListener shows the add button only
     * when "school_list" is non-empty and hides it on failure.
     */
    private void requestAuthSchoolList() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_auth_school_list");
        ApiWorkflow.request(this, builder, workflowListener, false);
    }

    private void setAddButtonVisible(boolean visible) {
        if (addButton != null) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            addButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * When hasMore is true, an empty JSONObject is appended as an extra row after the loaded
     * items. The empty message shows only when classes has no rows at all.
     */
    private void refreshClassList() {
        if (hasMore) {
            classes.add(new JSONObject());
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(classes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds searchResults on each edit. Non-empty text keeps the rows of classes that
     * filterByKeywords matches on "name", and shows the no-result message when none match. Empty
     * text leaves the results cleared and, if the overlay is open, shows that message.
     */
    @Override
    public void onSearchTextChanged(String text) {
        searchResults.clear();
        if (T.isNotEmpty(text)) {
            List result = CqObjectUtils.filterByKeywords(classes, new String[]{"name"}, text);
            if (T.isNonEmptyList(result)) {
                searchResults.addAll(result);
            }

            recyclerView.setLoadingMoreEnabled(false);
            searchAdapter.notifyDataSetChanged();
            emptyText.setVisibility(T.isNonEmptyList(searchResults) ? View.GONE : View.VISIBLE);
            emptyText.setText(getResources().getString(R.string.result_empty));
        } else {
            if (searchView.isSearchShown()) {
                searchAdapter.notifyDataSetChanged();
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(getResources().getString(R.string.result_empty));
            }
        }
    }

    /**
     * Replaces the list with the entries stored locally for category 5, so rows added from network
     * pages are dropped until another page arrives. This runs for any request and result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 刷新加入的班级列表
        classes.clear();
        classes.addAll(QunsContentProvider.getQunListByCategory(this, AppUtils.getCurrentUid(), 5));
        refreshClassList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_add:
                Intent intent = new Intent(this, SelectRoleActivity.class);
                startActivityForResult(intent, 0);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_classes);
        initView();
        initSearch();

        // Local entries are shown first; the page 1 request below appends its rows after them.
        classes.addAll(QunsContentProvider.getQunListByCategory(this, AppUtils.getCurrentUid(), 5));

        adapter.notifyDataSetChanged();
        new GetMyClassesWorkflow(1, this, pageListener).execute();
        requestAuthSchoolList();
        disableAutoFit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open search overlay first and is consumed; otherwise the default back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && searchView.isSearchShown()) {
            closeSearch();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one loaded. For example, after page 1 succeeded, page
        // is 1 and this asks for page 2.
        new GetMyClassesWorkflow(page + 1, this, pageListener).execute();
    }

    @Override
    public void onRefresh() {
        new GetMyClassesWorkflow(1, this, pageListener).execute();
    }

    @Override
    public void onSearchVisibilityChanged(boolean visibility) {
        // Hides the search bar's first child while the overlay is visible and restores it when the
        // overlay closes. Closing also switches back to the main adapter.
        searchBar.getChildAt(0).setVisibility(visibility ? View.GONE : View.VISIBLE);
        if (!visibility) {
            showClassList();
        }
    }

    /**
     * 班级
     */
    static private class GetMyClassesWorkflow extends ApiPageWorkflow {
        private final int page;
        /**
         * Sent as the string "0".
         */
        private final String limit = String.valueOf(0);

        GetMyClassesWorkflow(int page, BaseActivity act, OnPageListener l) {
            super(page, act, l, false);
            this.page = page;
        }

        /**
         * super.execute() runs first. The request is then built with type "pub", the page and the
         * limit, and handed to pushCall together with the inherited mCallback.
         */
        @Override
        public void execute() {
            super.execute();

            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_graduated_xzb_list");
            builder.addParam("type", "pub");
            builder.addInt("page", page);
            builder.addParam("limit", limit);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }
}
