/*
 * Lists group log entries in a pull-down list. onCreate shows the cached first page, then
 * onRefresh loads page 1 from the server and onMore appends further pages of 20 through
 * GetAllWeiboTask. Both adapters read the same jsonList; the search adapter shows only the entries
 * Search3Helper's filter puts in mFilterList, and that filter runs again whenever new pages arrive
 * while search is open. The search bar sits as a list header scrolled out of view, and opening
 * search disables the parent tab bar until back or cancel closes it. An ACTION_RIZHI_SENT
 * broadcast with errcode 0 reloads page 1.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.Search3Helper;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.pulldown.PullDownView;
import com.drarotix.qun.weiboviewholder.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class QunAllWeiboActivity extends BaseAsyncSrvActivity implements PullDownView.OnPullDownListener,AdapterView.OnItemClickListener,View.OnClickListener,Search3Helper.OnFilter {
	private CommonAdapter mAdapter;
	private CommonAdapter mSearchAdapter;
	private lava mApp;
	private ListView mListView;
	private Search3Helper mSearch3Helper;
	private String mFilterKey;
	private LinearLayout search_bar;
	
	/**
	 * Last page requested; it is 0 before any load and is reset and pre-incremented so the first
	 * request is "1".
	 */
	private int pageNumber = 0;
	private final List<Integer> mFilterList = new ArrayList<Integer>();
	/**
	 * Cache file name, kept per user gid; it is written only by refresh loads and read in onCreate
	 * so the list is filled before the network answers.
	 */
	private static final String ALLWEIBO_JSON = "allweibo.json";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qun_all_weibo_page);
		mApp = (lava) getApplication();
		mSearch3Helper = new Search3Helper(this, findViewById(android.R.id.content), 0, false);
		initView();
		initSearchBar();
		mSearchAdapter = new CommonAdapter(QunAllWeiboActivity.this, mFilterList, jsonList, mApp.getMyGid() , false);
		mSearch3Helper.getListView().setAdapter(mSearchAdapter);
		mAdapter = new CommonAdapter(QunAllWeiboActivity.this, null, jsonList, mApp.getMyGid() , false);
		mListView.setAdapter(mAdapter);
		mPullDownView.enableAutoFetchMore(true, 1);
		
		if (mReceiver == null) {
			mReceiver = new AllSentReceiver();
		}
		IntentFilter intentFilter = new IntentFilter(Constants.ACTION_RIZHI_SENT);
		// Registered on every create and unregistered in onDestroy.
		registerReceiver(mReceiver, intentFilter);
		String jsonData = CacheData.readCache(lava.GetMyGid(), ALLWEIBO_JSON);
		if (null!=jsonData && !jsonData.equals("")) {
			CqObjectUtils.AddToList(jsonList, jsonData, "weibo_list");
			mAdapter.resetFilter();
			mAdapter.notifyDataSetChanged();
		}
		onRefresh();
		this.disableAutoFit();
	}
	
	private void initSearchBar() {
		search_bar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.search_bar, null);
		search_bar.findViewById(R.id.ll_search_bar).setOnClickListener(this);
		mListView.addHeaderView(search_bar);
		hideSearchBar();
	}
	
	private void hideSearchBar() {
		mListView.post(new Runnable() {
			
			@Override
			public void run() {
				// Posted so it runs after the list is laid out; selecting position 1 puts the
				// first log row at the top and leaves the header just above it.
				mListView.setSelectionFromTop(1, 0);
			}
		});
	}
	
	private void initView() {
		mPullDownView = (PullDownView) findViewById(R.id.pull_down_view);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		mSearch3Helper.getListView().setOnItemClickListener(this);
		mSearch3Helper.setOnFilter(this);

		findViewById(R.id.tv_search_cancle).setOnClickListener(this);
	}
	
	@Override
	public void onRefresh() {
		if (PreStart(this, 1, 1)) {
			pageNumber = 0;
			// execute(1) marks a refresh, and only type 1 results are written to the cache.
			new GetAllWeiboTask(Integer.toString(++pageNumber), Integer.toString(20)).execute(1);
		}
	}

	@Override
	public void onMore() {
		if (PreStart(this, 1 , 2)) {
			// Example: after pages 1 and 2 have loaded, this requests "3"; if that load fails,
			// onPostExecute sets the counter back to 2 so the next pull asks for page 3 again.
			new GetAllWeiboTask(Integer.toString(++pageNumber), Integer.toString(20)).execute(2);
		}
		
	}

	@Override
	public BaseAdapter GetAdapter() {
		return mAdapter;
	}

	private class GetAllWeiboTask extends InfoAsyncTask {
		private String pageNumber;
		private String pageSize;
		private boolean mLoaded;

		public GetAllWeiboTask(String pageNumber, String pageSize) {
			this.pageNumber = pageNumber;
			this.pageSize = pageSize;
		}

		@Override
		protected List<JSONObject> doInBackground(Integer... params) {
			super.doInBackground(params);
			
			String jsonData = WeiBoData.listGroupPaged(Long.toString(lava.GetMyGid()),"/api/get_qun_log_timeline", pageNumber, pageSize);
			JSONArray array = null;
			try {
				if (T.valid(jsonData)) {
					JSONObject json = new JSONObject(jsonData);
					// On an accepted response the group log unread counts are cleared and
					// recalculated before the items are returned, so each successful load clears
					// them.
					if (CqObjectUtils.validmsg(json)) {
						if (mType == 1) {
							CacheData.writeCache(lava.GetMyGid(), ALLWEIBO_JSON, jsonData);
						}
						array = json.getJSONArray("weibo_list");
						
						UnreadMgr.clearAllQunLog(mContext);
						UnreadMgr.clearQunsLog(mContext);
						UnreadMgr.calcQunLogTotal(mContext);
						UnreadMgr.sendBroadcast(mContext, false);
					}
				}
			} catch (NullPointerException e) {

			} catch (JSONException e) {
				
			}
			mLoaded = array != null;
			return CqObjectUtils.toList(array);
		}

		@Override
		protected void onPostExecute(List<JSONObject> result) {
			super.onPostExecute(result);
			// The page counter is rolled back only for a failed "more" load whose page is still
			// the latest one requested, so a refresh that reset the counter meanwhile is left
			// alone.
			if (!mLoaded && mType == 2 && QunAllWeiboActivity.this.pageNumber == Integer.parseInt(pageNumber)) {
				QunAllWeiboActivity.this.pageNumber--;
			}
			// If a search is active, the filter runs again so results cover newly loaded items.
			if (mSearch3Helper.isSearchShown()) {
				setFilter(mFilterKey);
			}
			// An empty first page shows a hint that no logs exist yet.
			if ("1".equals(pageNumber) && result != null && result.size() == 0) {
				lava.hint(mContext, "您还没有发表过日志呢！", true);
			}
		}

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final boolean isAll = parent.equals(mListView);
		
		// The main list has the search bar as a header, so its positions are shifted: with one
		// header, position 3 is adapter item 2. The search list has no header.
		int offset = isAll ? mListView.getHeaderViewsCount():0;
		int index = position - offset; 
		
		JSONObject mJson = (JSONObject) (isAll ? mAdapter : mSearchAdapter).getItem(index);
		if (T.valid(mJson)) {
			StartActivityUtils.jumpWeiboDetail(QunAllWeiboActivity.this, mJson);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While search is shown, back closes it instead of leaving the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& mSearch3Helper.isSearchShown()) {
			onSearchCancled();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void onSearchCancled() {
		// When hosted in HomeQunTabActivity, its tab bar is turned back on; onSearchReady turns it
		// off while searching.
		if (getParent()!=null) {
			HomeQunTabActivity activity;
			activity = (HomeQunTabActivity) getParent();
			activity.enableTabBar(true);
		}
		mSearch3Helper.hideSearch();
	}
 
	private void onSearchReady() {
		if (getParent() != null) {
			HomeQunTabActivity activity;
			activity = (HomeQunTabActivity) getParent();
			activity.enableTabBar(false);
		}
		mSearch3Helper.showSearch();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_cancle:
			onSearchCancled();
			break;
		case R.id.ll_search_bar:
			onSearchReady();
			break;
		default:
			break;
		}
	}
	
	private AllSentReceiver mReceiver = null;
	private class AllSentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constants.ACTION_RIZHI_SENT)) {
				// A missing errcode reads as -1 and is ignored.
				int code = intent.getIntExtra("errcode", -1);
				if (code == 0) {
					onRefresh();
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	@Override
	public void setFilter(String key) {
		// The helper hands each new key here; it is kept to filter again when more pages arrive.
		mFilterKey = key;
		// mFilterList is the list mSearchAdapter was built on, so it is refreshed in place and the
		// adapter is notified.
		CqObjectUtils.filter2List(mFilterList, jsonList, "content", key);
		mSearchAdapter.notifyDataSetChanged();
	}
	
}
