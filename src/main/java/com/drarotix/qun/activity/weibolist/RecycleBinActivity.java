/*
 * Shows the user's deleted weibos page by page and lets the user filter the loaded rows by
 * keyword. onCreate first fills the list from a per-user cache file, then triggers a network
 * refresh. Each refresh or load-more runs a GetTask whose result reaches pageListener, which
 * replaces the list on page 1 and appends on later pages. Opening search swaps the recycler to a
 * second adapter over searchResults, and item clicks read from whichever list is showing. A
 * RECYCLE_BIN_CHANGED_ACTION broadcast, or a recover or shift_delete result for request code 1,
 * reloads from page 1.
 */
package com.drarotix.qun.activity.weibolist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.search.SearchRecyclerView;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.adapter.RecycleBinAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.UeModelManager;
import com.drarotix.qun.engine.net.ApiPageWorkflow;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.SearchBar;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.weiboItem.GrayLineDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RecycleBinActivity extends BaseActivity implements
		SearchRecyclerView.OnSearchListener, XRecyclerView.LoadingListener, WeiboTypeAdapter.OnItemClickListener {

	/**
	 * Loaded rows as JSONObjects in the order the server sent them. The main adapter, the keyword
	 * filter and onItemClick all read this list.
	 */
	private final List data = new ArrayList();
    /**
     * The rows of data that match the current search text. The list is cleared whenever search
     * opens or closes, and whenever its text changes.
     */
    private final List searchResults = new ArrayList<>();
	private RecycleBinAdapter adapter;
	private XRecyclerView recyclerView;
	private TextView emptyView;
	private MyReceiver receiver;
	/**
	 * The last page number delivered to interceptSuccess. onLoadMore asks for page + 1.
	 */
	private int page;
	/**
	 * Becomes false once a page comes back empty. showAllData restores load-more from this value,
	 * because searching turns load-more off.
	 */
	private boolean hasMore = true;
	private SearchBar searchBar;
	private RecycleBinAdapter searchAdapter;
	private SearchRecyclerView searchView;

	private final ApiPageWorkflow.OnPageListener pageListener=new ApiPageWorkflow.OnPageListener() {

		@Override
		public boolean interceptSuccess(int page, JSONObject json) {
			// The same listener serves both refresh and load-more requests, so both spinners are
			// stopped here.
			recyclerView.refreshComplete(); recyclerView.loadMoreComplete();
			RecycleBinActivity.this.page = page;
			JSONArray array = json.optJSONArray("weibo_list");
            List recordList = CqObjectUtils.toJsonObjectList(array);
			// Only an empty page ends paging; a short page that is not empty keeps load-more on.
			// For example, if page 3 returns no items, hasMore becomes false and page stays 3.
			hasMore = !recordList.isEmpty();
			recyclerView.setLoadingMoreEnabled(hasMore);
			// Page 1 replaces the list, including any rows shown from the cache at startup. Later
			// pages are appended.
			if (page == 1) {
				data.clear();
			}
			data.addAll(recordList);
			adapter.notifyDataSetChanged();
			emptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
			return false;
		}

		@Override
		public void onPageDataLoaded(int page, JSONObject json) {
			// Only the first page is cached, as the raw response. The next onCreate can then show
			// it before the network reply arrives.
			if (page == 1) {
				long uid = AppUtils.getLoginUid();
				CacheData.saveIfValid(uid, "me_del_weibo.json", json.toString());
			}
		}

		@Override
		public boolean interceptFailure() {
			// On failure only the spinners are stopped; data and page keep their values.
			RecycleBinActivity.this.recyclerView.refreshComplete(); RecycleBinActivity.this.recyclerView.loadMoreComplete();
			return false;
		}

	};

	private void initView() {
		// The adapter wraps data itself, so every change to data must be followed by
		// notifyDataSetChanged.
		adapter = new RecycleBinAdapter(data);
		recyclerView = findViewById(R.id.recycler_view);
		emptyView = findViewById(R.id.empty_txt);
		LinearLayoutManager layout = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layout);
		recyclerView.addItemDecoration(new GrayLineDecoration(this));
		recyclerView.setAdapter(adapter);
		recyclerView.setLoadingListener(this);
	}

	private void setItemClickListeners() {
		this.adapter.setOnItemClickListener(this);
		this.searchAdapter.setOnItemClickListener(this);
	}

	private void initSearch() {
		searchAdapter = new RecycleBinAdapter(searchResults);
		searchView = findViewById(R.id.search_view);
		searchView.setMainView(findViewById(R.id.ll_main_content));
		searchView.addSearchListener(this);
		searchBar = new SearchBar(this);
		searchBar.setOnPromptClickListener(this::onSearchBarClick);
		// The search bar is a header row that cannot be edited; tapping its prompt opens the
		// search page instead.
		searchBar.setEditState(false);
		recyclerView.addHeaderView(searchBar);
	}

	private void onSearchBarClick(final View v) {
		showSearchPage();
	}

	private void showAllData() {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
		searchResults.clear();
		recyclerView.swapAdapter(adapter, true);
		// Re-applies the paging state, because onSearchTextChanged turns load-more off.
		recyclerView.setLoadingMoreEnabled(hasMore);
	}

	private void showSearchPage() {
		searchResults.clear();
		// The search page starts with no results until text is typed.
		recyclerView.swapAdapter(searchAdapter, true);
		searchView.showSearchView("");
	}

	@Override
	public void onItemClick(int pos) {
		JSONObject json = null;
		// pos indexes the list behind the adapter that is showing, so the source list depends on
		// whether search is open.
		if (searchView.isSearchShown()) {
			json = (JSONObject) searchResults.get(pos);
		} else {
			json = (JSONObject) data.get(pos);
		}
		StartActivityUtils.openRecycleBinWeibo(this, json);
	}

	@Override
	public void onSearchVisibilityChanged(boolean isSearchShown) {
		// The bar's first child is hidden while search is open and shown again when search closes.
		searchBar.getChildAt(0).setVisibility(isSearchShown ? View.GONE : View.VISIBLE);
		if (!isSearchShown) {
			showAllData();
		}
	}

	@Override
	public void onSearchTextChanged(String text) {
		searchResults.clear();
		// Empty text leaves no results; if search is open, the empty list and the empty view are
		// shown.
		if (!ValueUtil.isNotEmpty(text)) {
			if (searchView.isSearchShown()) {
                searchAdapter.notifyDataSetChanged();
				emptyView.setVisibility(View.VISIBLE);
			}
			return;
		}

		// Only rows already loaded into data are searched, matching the text against their title
		// and content fields.
		List foundJsonList = CqObjectUtils.filterByKeywords(data, new String[]{"title", "content"}, text);
		if (ValueUtil.isNonEmptyList(foundJsonList)) {
			searchResults.addAll(foundJsonList);
		}

		// Load-more stays off while filtering, until showAllData restores it from hasMore.
		recyclerView.setLoadingMoreEnabled(false);
        searchAdapter.notifyDataSetChanged();
		emptyView.setVisibility(searchResults.isEmpty()?View.VISIBLE:View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// Request code 1 reloads from page 1 only when the result carries a true recover
				// or shift_delete extra.
				case 1:
					if (data.getBooleanExtra("recover", false)
							|| data.getBooleanExtra("shift_delete", false)) {
						onRefresh();
					}
					break;
			}
		}
	}

	private final class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				final String action = intent.getAction();
				if (Constants.RECYCLE_BIN_CHANGED_ACTION.equals(action)) {
					onRefresh();
				}
			} catch (final NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts one page request to the deleted-weibo list endpoint with a fixed limit of 20, handing
	 * mCallback to ApiEnqueue.
	 */
	private static class GetTask extends ApiPageWorkflow{

		private final int page;
		private final String PAGE_SIZE = String.valueOf(20);

		GetTask(final int page, final BaseActivity activity, final OnPageListener listener) {
			super(page, activity,listener,false);
			this.page = page;
		}

		@Override
		public void execute() {
			super.execute();
			final String path = "/v1/weibo/get_del_weibo_list";
			final ApiEnqueue.Builder b = new ApiEnqueue.Builder(path);
			b.addInt("page", page);
			b.addString("limit", PAGE_SIZE);
			pushCall(ApiEnqueue.enqueueRequest(b,mCallback));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quicklogpage_recyclebin);
		// This push is paired with the pop in onDestroy.
		UeModelManager.INSTANCE.push(4);

		if (receiver == null) {
			receiver = new MyReceiver();
		}
		IntentFilter filter = new IntentFilter(Constants.RECYCLE_BIN_CHANGED_ACTION);
		// The receiver registered here is unregistered in onDestroy.
		registerReceiver(receiver, filter);
		// initView must run first because initSearch adds a header to recyclerView.
		// setItemClickListeners needs both adapters to exist.
		initView();
		initSearch();
		setItemClickListeners();
		long uid = AppUtils.getLoginUid();
		String json = CacheData.readCache(uid, "me_del_weibo.json");
		// When a cached first page exists, its rows are shown at once.
		if (!"".equals(json)) {
			final List list = CqObjectUtils.parseJsonList(json, "weibo_list");
			if(ValueUtil.isNonEmptyList(list)){
				data.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}
		// Starts a page-1 load; on success it replaces the cached rows.
		recyclerView.triggerRefresh();
		disableAutoFit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		UeModelManager.INSTANCE.pop();
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts at page 1.
		new GetTask(1,this,pageListener).execute();
	}

	@Override
	public void onLoadMore() {
		new GetTask(page + 1,this,pageListener).execute();
	}


}
