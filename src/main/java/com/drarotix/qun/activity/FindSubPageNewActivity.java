/*
 * Shows one discovery channel's weibo list as a pull-down, paged list without a drawer; the
 * channel is chosen by qid, channel id and name extras. Refresh and load-more each start a
 * MeFavTask that fetches 20 items of a page in the background, groups consecutive items by
 * formatted creation time and then notifies mAdapter. Back presses broadcast
 * ACTION_REFRESH_FIND_DATA.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.FindSubPageAdapter;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.FindSubCollectData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class FindSubPageNewActivity extends BaseAsyncFindSrvActivity implements
		PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {

	private lava mApp;
	private FindSubPageAdapter mAdapter;
	private TextView tv_title;
	/**
	 * Last page requested. onRefresh resets it to 0, and each request pre-increments it before
	 * sending.
	 */
	private int pageNumber = 0;
	String jsonName = "meFindSub.json";
	private TextView tv_left;
	private ListView mListView;
	private String mQunId;
	private String mChannelId;
	protected int mDrawerListHeight = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_sub_page_new);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		initView();
		Intent intent = getIntent();
		// The ids and title are read only when this extra matches. Otherwise both ids stay null
		// and the title stays as initView set it.
		String from_find_main_page = intent.getStringExtra("from_find_main_page");
		if("from_find_main_page".equals(from_find_main_page)){
			mQunId = intent.getStringExtra("qid");
			mChannelId = intent.getStringExtra("ch_id");
			String ch_name = intent.getStringExtra("ch_name");
			if(!T.valid(ch_name)){
				ch_name = "发现";
			}
			tv_title.setText(ch_name);
		}
		mAdapter = new FindSubPageAdapter(this,jsonList);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mPullDownView.enableAutoFetchMore(true, 1);
		// Runs after the ids are read, because the first request uses them.
		onRefresh();
		disableAutoFit();
	}


	private void initView() {
		tv_title = findViewById(R.id.tv_title);
		tv_left = findViewById(R.id.tv_left);
		// The left button is hidden; this screen has no drawer to open.
		tv_left.setVisibility(View.INVISIBLE);
		tv_title.setText("发现频道");
		mPullDownView = (PullDownView) findViewById(R.id.find_sub_page_listview);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();
		mListView.setVerticalScrollBarEnabled(true);
		mListView.setCacheColorHint(getResources().getColor(R.color.transparent));
		mListView.setSelector(R.color.transparent);
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onRefresh() {
		// When PreStart refuses, nothing is fetched.
		if(!PreStart(FindSubPageNewActivity.this, 1, 1)){
			return;
		}
		pageNumber = 0;
		MeFavTask thread = new MeFavTask(mQunId, mChannelId, Integer.toString(++pageNumber), Integer.toString(20));
		thread.execute(1);
	}

	@Override
	public void onMore() {
		if(!PreStart(FindSubPageNewActivity.this, 1, 2)){
			return;
		}
		// Continues from the current page without a reset, so after a refresh the pages go 2, 3
		// and so on.
		MeFavTask thread = new MeFavTask(mQunId, mChannelId, Integer.toString(++pageNumber), Integer.toString(20));
		thread.execute(2);
	}

	/**
	 * Copies the request parameters at construction, so a running task is not affected by later
	 * field changes; its pageNumber shadows the activity's.
	 */
	private class MeFavTask extends InfoAsyncTask {
		private String qid;
		List<FindSubCollectData> mData;
		private String pageNumber;
		private String pageSize;
		private String channelId;

		public MeFavTask(String qid, String channelId, String pageNumber, String pageSize) {
			this.qid = qid;
			this.pageNumber = pageNumber;
			this.pageSize = pageSize;
			this.channelId = channelId;
		}

		@Override
		protected List<FindSubCollectData> doInBackground(Integer... params) {
			super.doInBackground(params);
			String jsonData = WeiBoData.listChannelPaged(Long.toString(lava.GetMyGid()), "/api/get_channel_weibo_list",qid, channelId, pageNumber, pageSize);
			try {
				if (T.valid(jsonData)) {
					JSONObject jsonObject = new JSONObject(jsonData);
					if (CqObjectUtils.validmsg(jsonObject)) {
						// Only a task whose mType is 1 writes the raw response to jsonName.
						// Refresh executes with 1 and load-more with 2.
						if (mType == 1) {
							CacheData.writeCache(lava.GetMyGid(), jsonName, jsonData);
						}
						JSONArray array = jsonObject.getJSONArray("weibo_list");
						mData = findSubCollectDat2(CqObjectUtils.toList(array));
						return mData;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached on an empty reply, a reply rejected by validmsg, or a JSONException.
			return null;
		}

		@Override
		protected void onPostExecute(List<FindSubCollectData> result) {
			super.onPostExecute(result);
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Long items are ignored. Other items are cast to JSONObject and open the detail page.
		if(!(mAdapter.getItem(position) instanceof Long)){
			JSONObject json = (JSONObject) mAdapter.getItem(position);
			if(T.valid(json)){
				StartActivityUtils.JumpWeiBoDetailFromFindPage(this, json);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
	}

	@Override
	public BaseAdapter GetAdapter() {

		return mAdapter;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		sendBroadcast(new Intent(Constants.ACTION_REFRESH_FIND_DATA));
	}

	// Groups consecutive weibos whose formatted ctime matches into one FindSubCollectData.
	public List<FindSubCollectData> findSubCollectDat2(final List<JSONObject> weiboList) {
		List<FindSubCollectData> listData = new ArrayList<FindSubCollectData>();
		FindSubCollectData collectData = null;
		List<JSONObject> weiboJsons = null;
		// Slot 1 holds the previous item's ctime and starts at 0.
		Long[] timeStamps = new Long[] { (long) 0, (long) 0 };
		int length = weiboList.size();
		for (int i = 0; i < length; i++) {
			JSONObject weiboJson = weiboList.get(i);
			String timeStamp = weiboJson.optString("ctime");
			// Long.parseLong throws NumberFormatException when ctime is missing or not numeric.
			timeStamps[0] = Long.parseLong(timeStamp);
			// Each item is compared with the item just before it. For ctimes A, B and C, where
			// only A and B share a formatted time, the result is [A, B] then [C].
			if (!TextUtils.equals(TimeUtil.formatCurrentTimeStamp(timeStamps[0]), TimeUtil.formatCurrentTimeStamp(timeStamps[1]))) {
				if(weiboJsons != null){
					collectData.setmWeiBoList(weiboJsons);
				} 
				if (collectData != null) {
					listData.add(collectData);
				}
				collectData = new FindSubCollectData();
				weiboJsons = new ArrayList<JSONObject>();
				collectData.setTimeStamp(Long.parseLong(timeStamp));
			}
			weiboJsons.add(weiboJson);
			// The final item closes the open group. An empty input returns an empty list.
			if(i == length - 1){
				collectData.setmWeiBoList(weiboJsons);
				listData.add(collectData);
				break;
			}
			// Shifts the current ctime into slot 1 for the next comparison.
			System.arraycopy(timeStamps, 0, timeStamps, 1, 1);
		}
		return listData;
	}
	
}
