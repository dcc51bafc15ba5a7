/*
 * Shows the paged list of homework the user has received, as the first tab of HomeworkTabActivity.
 * onCreate first fills the list from the cached "homework_got.json" file, then calls onRefresh to
 * fetch page 1. onMore fetches the following pages, 20 items each, and pageIndex keeps the number
 * of the last page requested. Only a type 1 (refresh) task rewrites the cache. A receiver
 * refreshes the list on notify, receipt and send broadcasts while this tab is current, and opens a
 * matching received work on VIEW_HOMEWORK.
 */
package com.drarotix.qun.homework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;

import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.activity.homework.HomeworkUtils;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.BaseTabActivity;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.pulldown.PullDownView;
import com.drarotix.qun.weiboviewholder.CommonAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkGotActivity extends BaseAsyncSrvActivity 
				implements AdapterView.OnItemClickListener,PullDownView.OnPullDownListener {
	private CommonAdapter mAdapter;
	private ListView mListView;
	/**
	 * Zero means nothing is loaded yet, which makes onMore do nothing; reading the cache sets it
	 * to 1.
	 */
	private int pageIndex = 0;
	private lava mApp;
	private MyReceiver mReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noticelistpage);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);

		((HomeworkTabActivity)getParent()).setGotActivity(this);
		
		initView();
		mAdapter = new CommonAdapter(this, jsonList,mApp.getMyGid());
		mListView.setAdapter(mAdapter);
		mPullDownView.enableAutoFetchMore(true, 1);

		if (mReceiver == null) {
			mReceiver = new MyReceiver();
		}

		IntentFilter f = new IntentFilter(Constants.ACTION_NOTIFY);
		f.addAction(Constants.ACTION_RIZHI_SENT);
		f.addAction(Constants.ACTION_QUN_NOTIFY_RECEIPT);
		f.addAction(Constants.VIEW_HOMEWORK);
		registerReceiver(mReceiver, f);

		// 读入缓存
		try {
			final String jsonData = CacheData.readCache(mApp.getMyGid(),"homework_got.json");
			CqObjectUtils.AddToList(jsonList, jsonData, "work_list");
			mAdapter.notifyDataSetChanged();
			mPullDownView.notifyDidLoad();
			++pageIndex;
		} catch (NullPointerException e) {
		}

		// 从服务器获取最新作业列表
		onRefresh();
	}

	private void initView() {
		mPullDownView = (PullDownView) findViewById(R.id.followlist);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 适配器
	 */
	@Override
	public BaseAdapter GetAdapter() {
		return mAdapter;
	}

	private class GetHomeworkTask extends InfoAsyncTask {

		private String pageNumber;
		private String pageSize;

		public GetHomeworkTask(String pageNumber, String pageSize) {
			super();
			this.pageNumber = pageNumber;
			this.pageSize = pageSize;
		}

		@Override
		protected List<JSONObject> doInBackground(Integer... params) {
			super.doInBackground(params);
			List<JSONObject> jsonListT = null;
			String jsonData = WeiBoData.listGroupPaged(Long.toString(mApp
					.getMyGid()), "/api/get_received_work_list", pageNumber,
					pageSize);

			if (T.valid(jsonData)) {
				// Only a refresh (type 1) whose response passes validmsg overwrites the cache;
				// pages loaded by onMore never do.
				if (T.valid("" + mType) && 1 == mType) {
					try {
						final JSONObject msg = new JSONObject(jsonData);
						if (CqObjectUtils.validmsg(msg)) {
							CacheData.writeCache(mApp.getMyGid(),
									"homework_got.json", jsonData);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				jsonListT = CqObjectUtils.toList(jsonData, "work_list");
			}
			return jsonListT;
		}

		@Override
		protected void onPostExecute(List<JSONObject> result) {
			super.onPostExecute(result);
			// 刷新第一页时清空未读信息
			if ("1".equals(pageNumber)) {
				UnreadMgr.setWork(HomeworkGotActivity.this.mContext, 0);
				UnreadMgr.sendBroadcast(HomeworkGotActivity.this, false);
				// 没有作业时提示
				if (null != result && result.size() == 0) {
					Toast.makeText(HomeworkGotActivity.this.mContext, "还没有作业呢！", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// Resetting and then incrementing always requests page "1"; for example, after two onMore
		// calls pageIndex is 3, and a refresh sets it back to 1.
		if (PreStart(this, 1, 1)) {
			pageIndex = 0;
			new GetHomeworkTask(Integer.toString(++pageIndex), Integer
					.toString(20))
					.execute(1);
		}
	}

	@Override
	public void onMore() {
		// Requests the page after the last one; for example, pageIndex 1 requests "2" and leaves
		// pageIndex at 2.
		if (pageIndex > 0 && PreStart(this, 1, 2)) {
			new GetHomeworkTask(Integer.toString(++pageIndex), Integer
					.toString(20)).execute(2);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Positions outside the loaded list are ignored. A homework that canCheckWork accepts
		// opens in the weibo detail screen.
		if (T.valid(jsonList) && 0 <= position && position < jsonList.size()) {
			final JSONObject jsonWeibo = jsonList.get(position);
			if(WeiboViewHolderUtils.canCheckWork(jsonWeibo, mApp.getMyGid())){
				StartActivityUtils.jumpWeiboDetail(HomeworkGotActivity.this, jsonWeibo);
			}else {
				// Opened as the current homework lists open a received work (id and ruid).
				HomeworkUtils.openReceiveDetail(HomeworkGotActivity.this, SJ.getLong(jsonWeibo, "id"), SJ.getLong(jsonWeibo, "ruid"));
			}
		}
	}

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (T.valid(action)) {
				if (action.equals(Constants.ACTION_NOTIFY)
						|| action.equals(Constants.ACTION_QUN_NOTIFY_RECEIPT)
						|| Constants.ACTION_RIZHI_SENT.equals(action)) {
					// Broadcasts that arrive while another tab is current are dropped and cause no
					// later refresh.
					if (isActive()) {
						onRefresh();
					}
				} else if (Constants.VIEW_HOMEWORK.equals(action)) {
					final long id = intent.getLongExtra("work_id", 0);
					if (id > 0
							&& isActive()) {
						// Opens only the first loaded item whose "id" matches; a homework that is
						// not in the loaded pages opens nothing.
						for (JSONObject json : jsonList) {
							if(id==json.optLong("id")){
								HomeworkUtils.openReceiveDetail(context, SJ.getLong(json, "id"), SJ.getLong(json, "ruid"));
								break;
							}
						}
					}
				}
			}
		}
	}
	
	private boolean isActive() {
		// Tab 0 counts as this list's tab; the parent must be a BaseTabActivity.
		final TabHost tabHost = ((BaseTabActivity)getParent()).getTabHost();
		return tabHost.getCurrentTab() == 0;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
		unregisterReceiver(mReceiver);
	}

}
