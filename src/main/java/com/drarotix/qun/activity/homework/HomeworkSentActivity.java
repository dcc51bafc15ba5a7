/*
 * Lists the homework the user has published or, when hosted inside a HomeworkTabActivity that
 * gives a positive channel id, that channel's work posts. onCreate first fills dataList from a
 * per-user cache file and then starts a refresh. Pull-down refresh and auto fetch-more each run a
 * GetHomeworkTask that requests one 20-item page, rewrites the cache after a successful first-page
 * load, and passes the items to the shared adapter. pageIndex holds the last requested page and is
 * shared by onRefresh, onMore and the receiver. MyReceiver, registered in onCreate and
 * unregistered in onDestroy, reloads the list when homework or post lists change, and patches
 * per-item totals in place.
 */
package com.drarotix.qun.activity.homework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.pulldown.PullDownView;
import com.drarotix.qun.weiboviewholder.CommonAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkSentActivity extends BaseAsyncSrvActivity implements
		AdapterView.OnItemClickListener, PullDownView.OnPullDownListener {

	private Xnw 				app;
	private ListView 			listView;
	private CommonAdapter 		adapter;
	private int 				pageIndex = 0;
	private MyReceiver 			receiver = null;
	private TextView 			emptyView;
	/**
	 * Positive only when a parent activity supplies it. It then selects the channel endpoint, the
	 * "weibo_list" key and a per-channel cache file.
	 */
	private long 				channelId = 0;

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noticelistpage);
		app = (Xnw) this.getApplication();
		app.addActivity(this);
		initViews();

		// Non-null only when this activity is embedded in another activity, and that parent must
		// be a HomeworkTabActivity or the cast throws.
		if (getParent() != null) {
			channelId = ((HomeworkTabActivity) getParent()).getChannelId();
		}

		// The adapter must exist before the cache is read below, because cached items go into
		// dataList and are shown through it.
		adapter = new CommonAdapter(this, dataList, app.getUid());
		listView.setAdapter(adapter);
		pullDownView.enableAutoFetchMore(true, 1);

		if (null == receiver) {
			receiver = new MyReceiver();
		}

		IntentFilter filter = new IntentFilter(Constants.ACTION_HOMEWORK_LIST_CHANGED);
		filter.addAction(Constants.ACTION_WEIBO_LIST_CHANGED);
		filter.addAction(Constants.ACTION_HOMEWORK_TOTALS_CHANGED);
		registerReceiver(receiver, filter);

		// Show the cached list until the first request returns
		String json = CacheData.readCache(app.getUid(), getCacheFileName());
		if(T.hasText(json)) {
			CqObjectUtils.fillList(dataList, json, channelId > 0 ? "weibo_list" : "work_list");
			adapter.notifyDataSetChanged();
			pullDownView.notifyDidLoad();
			// Counts the cached list as page 1, so onMore's pageIndex > 0 check passes before the
			// refresh returns.
			pageIndex++;
		}
		onRefresh();
	}

	private void initViews() {
		View ll_right = findViewById(R.id.rl_1);
		// Hides the rl_1 view when the activity is embedded in a parent.
		if (getParent() != null) {
			ll_right.setVisibility(View.GONE);
		}
		pullDownView = (PullDownView) findViewById(R.id.followlist);
		pullDownView.setOnPullDownListener(this);
		listView = pullDownView.getListView();
		listView.setDivider(null);
		listView.setOnItemClickListener(this);


		emptyView = (TextView) findViewById(R.id.tv_none);
	}

	@Override
	public void onRefresh() {
		// pageIndex is reset and then pre-incremented, so a refresh always requests page "1". The
		// task runs with 1, the only load type that may write the cache.
		if (checkCanLoad(this, 1, 1)) {
			 pageIndex = 0;
			String page = Integer.toString(++pageIndex);
			String pageSize = Integer.toString(20);
			new GetHomeworkTask(page, pageSize).execute(1);
		}
	}

	@Override
	public void onMore() {
		// pageIndex > 0 means a first page is already loaded or requested. For example, after a
		// refresh pageIndex is 1, so this requests page "2" and leaves pageIndex at 2.
		if (pageIndex > 0 && checkCanLoad(this, 1, 2)) {
			String page = Integer.toString(++pageIndex);
			String pageSize = Integer.toString(20);
			new GetHomeworkTask(page, pageSize).execute(2);
		}
	}

	private String getCacheFileName(){
		// For example, channelId 42 gives "homeworkall42.json". Without a channel the single file
		// "homeworksent.json" is used.
		return channelId > 0 ? "homeworkall" + channelId + ".json" : "homeworksent.json";
	}

	private class GetHomeworkTask extends InfoAsyncTask {
		private String	page;
		private String	pageSize;
		private boolean isRefresh ;

		public GetHomeworkTask(String page,String pageSize){
			super();
			this.page = page;
			this.pageSize = pageSize;
			this.isRefresh = true;
		}

		/**
		 * Used by the receiver to reload with page "0" and 20 items.
		 */
		public GetHomeworkTask(boolean isRefresh){
			super();
			this.page = "0";
			this.pageSize = Integer.toString(20);
			this.isRefresh = isRefresh;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<JSONObject> fetchInBackground(Integer... params) {
			super.fetchInBackground(params);
			// A positive channel id sends the request to the channel endpoint instead.
			if (channelId > 0) {
				return loadChannelList();
			}else {
				String session = "" + app.getUid();
				String url = "/v1/weibo/get_published_work_list";
				String res = WeiBoData.listGroupPaged(session, url, page, pageSize);
				if(T.hasText(res)){
					// Only a first-page load replaces the cache, and only when the response parses
					// and reports success. A JSONException just skips the write, and the items are
					// still parsed below.
					if (loadType == 1) {
						try {
							JSONObject jsonObject = new JSONObject(res);
							if (CqObjectUtils.isSuccess(jsonObject)) {
								CacheData.writeCache(app.getUid(), getCacheFileName(), res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					return CqObjectUtils.parseList(res,"work_list");
				}else{
					// An empty response is logged, and the method falls through to return null.
					Xnw.log("jk", "err: notice_____" +  res);
				}
			}

			return null;
		}

		private List<JSONObject> loadChannelList(){
			String url = "/v1/weibo/get_channel_weibo_list";
			String qid = channelId + "";
			String type = "work";
			String status = "all";
			String res = WeiBoData.requestChannelList("" + app.getUid(), url, qid,
					type, status, page, pageSize);
			// errorCode is cleared before each check. -3 marks a response that is not a success
			// result, and errorMessage falls back to a fixed text when none can be read.
			errorCode = 0;
			if (CqObjectUtils.isSuccessResult(res)) {
				if (loadType == 1) {
					CacheData.writeCache(Xnw.currentUserId(), getCacheFileName(), res);
				}
			} else{
				errorCode = -3;
				errorMessage = CqObjectUtils
						.getErrorMessage(res);
				if (errorMessage == null) {
					errorMessage = "unknown error";
				}
			}
			// Parsing runs whether or not the result was a success.
			return CqObjectUtils.parseList(res,"weibo_list");
		}


		@Override
		protected void onResult(List<JSONObject> jsons) {
			// This runs before super.onResult updates dataList, so dataList.get(0) is still the
			// old first item. If the user has scrolled down and a refresh brings a different first
			// id, the list jumps back to the top.
			if(T.hasItems(jsons)){
				int index = listView.getFirstVisiblePosition();
				if (index > 0 && loadType == 1) {
					long oldId = jsons.get(0).optLong("id");
					long id = dataList.get(0).optLong("id");
					if (oldId != id)
						listView.setSelection(0);
				}
			}
			super.onResult(jsons);
			// The empty hint is updated only for page "1". A fetch-more or a receiver reload (page
			// "0") leaves it as it is.
			if ("1".equals(page) && jsons != null) {
				emptyView.setVisibility(jsons.size() == 0 ? View.VISIBLE
						: View.GONE);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		if(T.hasItems(dataList)){
			// Positions outside dataList are ignored.
			if(pos >= 0 && pos < dataList.size()){
				StartActivityUtils.startDetail(this,dataList.get(pos));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
	}

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(T.hasText(action)){
				if(action.equals(Constants.ACTION_WEIBO_LIST_CHANGED)||Constants.ACTION_HOMEWORK_LIST_CHANGED.equals(action)){
					// Sets pageIndex to 1 so the next onMore asks for page 2, then reloads without
					// going through onRefresh.
					pageIndex = 1;
					new GetHomeworkTask(false).execute(1);
				}else if(Constants.ACTION_HOMEWORK_TOTALS_CHANGED.equals(action)){
					int signedTotal = 0;
					int unsignedTotal = 0;
					int committedTotal = 0;
					int uncommittedTotal = 0;

					// Each total whose extra is absent stays 0.
					if (intent.hasExtra("signed_total"))
						signedTotal = intent.getIntExtra("signed_total", 0);

					if (intent.hasExtra("unsigned_total"))
						unsignedTotal = intent.getIntExtra("unsigned_total", 0);

					if (intent.hasExtra("committed_total"))
						committedTotal = intent.getIntExtra("committed_total", 0);

					if (intent.hasExtra("uncommitted_total"))
						uncommittedTotal = intent.getIntExtra("uncommitted_total", 0);

					// wid is 0 when the extra is absent.
					long wid = intent.getLongExtra("wid", 0);

					try {
						for (int i = 0; i < dataList.size(); i++) {
							JSONObject jsonObject = dataList.get(i);
							// wid is a long and the id is read with optLong, so both are compared
							// as longs.
							if (jsonObject.optLong("id") == wid) {
								// A missing total keeps the value already in the item
								signedTotal = signedTotal <= 0 ? SJ.getInt(jsonObject, "signed_total") : signedTotal;
								// Example: an intent with signed_total 5 and no unsigned_total
								// writes 5 and keeps the item's own unsigned_total. A sent value
								// of 0 is treated the same as a missing one.
								jsonObject.put("signed_total", signedTotal);

								unsignedTotal = unsignedTotal <= 0 ? SJ.getInt(jsonObject, "unsigned_total") : unsignedTotal;
								jsonObject.put("unsigned_total", unsignedTotal);

								committedTotal = committedTotal <= 0 ? SJ.getInt(jsonObject, "committed_total") : committedTotal;
								jsonObject.put("committed_total", committedTotal);


								uncommittedTotal = uncommittedTotal <= 0 ? SJ.getInt(jsonObject, "uncommitted_total") : uncommittedTotal;
								jsonObject.put("uncommitted_total", uncommittedTotal);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Redraws the rows after the in-place JSON edits; no request is made.
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
