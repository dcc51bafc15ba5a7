/*
 * Shows one discovery channel's weibo list as a pull-down, paged list, with a side drawer of
 * channels and their sub-channels to switch between. The channel comes either from indices into
 * FindChannelManager's channel list or from qid, channel id and name extras; both paths set mQunId
 * and mChannelId, which each MeFavTask request reads. Refresh, load-more and drawer child clicks
 * each start a MeFavTask. The task fetches 20 items of one page in the background, groups
 * consecutive items by formatted creation time and then notifies mAdapter. Back presses broadcast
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
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.FindSubExpandableListAdapter;
import com.drarotix.qun.adapter.FindSubPageAdapter;
import com.drarotix.qun.adapter.FindSubTeamAdapter;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.FindChannelManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.FindSubCollectData;
import com.drarotix.qun.drawer.DrawerControl;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.DrawerScrollView;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class FindSubPageActivity extends BaseAsyncFindSrvActivity implements PullDownView.OnPullDownListener,
		AdapterView.OnItemClickListener, View.OnClickListener, DrawerControl.OnInitDrawerListView {

	private lava mApp;
	private FindSubPageAdapter mAdapter;
	private TextView tv_title;
	/**
	 * Last page number requested. onRefresh resets it to 0 and each request pre-increments it, so
	 * the first request asks for page 1 and each load-more asks for the next page.
	 */
	private int pageNumber = 0;
	/**
	 * File name under which a response is cached when the running task's mType is 1.
	 */
	String jsonName="meFindSub.json";
	private FindSubExpandableListAdapter mLeftListAdapter;
	private List<JSONObject> channels;
	private ExpandableListView mDrawerList;
	private DrawerControl mDrawerControl;
	private String mQunId;
	private String mChannelId;
	private String channelName;
	private String subChannelName;
	private int channel_index;
	private int sub_channel_index;
	private TextView tv_left;
	private ListView mListView;
	/**
	 * Selected group index at [0] and child index at [1], with -1 when none was given. This same
	 * array is handed to mDrawerControl.setData and mLeftListAdapter.setSelected.
	 */
	private int[] channelIds = new int[2];
	protected int mDrawerListHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_sub_page);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		// Must run first: the title view and the pull-down list it looks up are used below.
		initView();
		channels = FindChannelManager.getChannelList();
		Intent intent = getIntent();
		// Both indices default to -1 when absent. A title is built only when both are set; if only
		// the channel index is set, the title stays as initView left it.
		channel_index = intent.getIntExtra("channel_index", -1);
		sub_channel_index = intent.getIntExtra("sub_channel_index", -1);
		channelIds[0] = channel_index;
		channelIds[1] = sub_channel_index;
		if(channel_index!=-1){
			if(sub_channel_index!=-1){
				// The indices must be in range for FindChannelManager's list and for that group's
				// child_list.
				JSONObject channelJson = channels.get(channel_index);
				channelName = channelJson.optString("name");
				mQunId = channelJson.optString("qid");
				JSONArray subChannelJSONArray = channelJson.optJSONArray("child_list");
				JSONObject subChannelJson = subChannelJSONArray.optJSONObject(sub_channel_index);
				subChannelName = subChannelJson.optString("name");
				mChannelId = subChannelJson.optString("channel_id");
				tv_title.setText(channelName + "/" + subChannelName);
			}
		}else{
			tv_title.setText("发现");
		}
		String from_find_main_page = intent.getStringExtra("from_find_main_page");
		// Extras from the main find page take precedence: they overwrite the qid and channel id
		// set above and hide the drawer button.
		if("from_find_main_page".equals(from_find_main_page)){
			tv_left.setVisibility(View.INVISIBLE);
			mQunId = intent.getStringExtra("qid");
			mChannelId = intent.getStringExtra("ch_id");
			String ch_name = intent.getStringExtra("ch_name");
			if(!T.valid(ch_name)){
				ch_name = "发现";
			}
			tv_title.setText(ch_name);
		}
		// Drawer setup reads channelIds, so it comes after they are assigned.
		initDrawer();
		mAdapter = new FindSubPageAdapter(this,jsonList);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mPullDownView.enableAutoFetchMore(true, 1);
		// Loads page 1 using the channel resolved above.
		onRefresh();
		disableAutoFit();
		mDrawerControl.setScrollEnabled(false);
	}

	private void initDrawer() {
		mLeftListAdapter = new FindSubExpandableListAdapter(this);
		reinitDrawer();
		mDrawerControl.setTitle("发现");
		mDrawerControl.setData(channelIds);
		mDrawerControl.setOnInitDrawerListView(FindSubPageActivity.this);
		mDrawerList.setAdapter(mLeftListAdapter);
		initDrawerListView(mDrawerList);
	}
	
	private void reinitDrawer() {
		ListView lv_channels = findViewById(R.id.lv_channels);
		// Without lv_channels in the layout, neither mDrawerList nor mDrawerControl is assigned
		// here, and the calls in initDrawer rely on both.
		if (lv_channels != null) {
			mDrawerList = (ExpandableListView) lv_channels;
			View content_frame = findViewById(R.id.content_frame);
			DrawerScrollView hs_content = findViewById(R.id.hs_content);
			// The controller is built once; later calls only ask it to refresh its UI.
			if(mDrawerControl==null){
				mDrawerControl = new DrawerControl(this, hs_content, content_frame, lv_channels, mLeftListAdapter, null);
			}else{
				mDrawerControl.refreshUI();
			}
		}
	}

	@Override
	public void initDrawerListView(ListView lv) {
		final ExpandableListView exlv = (ExpandableListView) lv;
		exlv.setGroupIndicator(null);
		// Every group starts expanded, and the group indicator is removed.
		for (int i = 0; i < mLeftListAdapter.getGroupCount(); i++) {
			exlv.expandGroup(i);
		}
		exlv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
			}
		});
		exlv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				JSONObject channelJson = channels.get(groupPosition);
				// A group whose qid is "0" is not browsed. Clicking it requests a find-data
				// refresh and leaves the screen, and returning true stops the default expand or
				// collapse. Other groups return false and behave normally.
				if ("0".equals(channelJson.optString("qid"))) {
					sendBroadcast(new Intent(Constants.ACTION_REFRESH_FIND_DATA));
					onBackPressed();
					return true;
				}
				return false;
			}
		});
		exlv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The indices are recorded before the lookups, so they change even when the child
				// is invalid and no fetch follows.
				channelIds[0] = groupPosition;
				channelIds[1] = childPosition;
				JSONObject arrJson = (JSONObject) mLeftListAdapter.getGroup(groupPosition);
				if(T.valid(arrJson)){
					mQunId = arrJson.optString("qid");
					channelName = arrJson.optString("name");
				}
				JSONObject obj = (JSONObject) mLeftListAdapter.getChild(groupPosition, childPosition);
				if (T.valid(obj)) {
					mChannelId = obj.optString("channel_id");
					subChannelName = obj.optString("name");
					// Switching sub-channel restarts paging, so the request below asks for page 1.
					pageNumber = 0;
					if (T.valid(arrJson)) {
						mAdapter.notifyDataSetInvalidated();
					}
					// The title falls back from "channel/sub-channel" to whichever name is
					// present, then to the default text.
					if (T.valid(channelName) && T.valid(subChannelName)) {
						tv_title.setText(channelName + "/" + subChannelName);
					} else if (T.valid(channelName)) {
						tv_title.setText(channelName);
					} else if (T.valid(subChannelName)) {
						tv_title.setText(subChannelName);
					} else {
						tv_title.setText("发现");
					}
					MeFavTask thread = new MeFavTask(mQunId, mChannelId, Integer.toString(++pageNumber), Integer.toString(20));
					thread.execute(1);
					mLeftListAdapter.setSelected(channelIds);
					mLeftListAdapter.notifyDataSetChanged();
					mListView.setSelection(0);
					mDrawerControl.slideClose();
					return true;
				}
				return false;
			}
		});
	}
	
	protected void selectChannel(int position) {
		// Position indexes FindSubTeamAdapter.FIND_CHANNELS. A position of -1 leaves the title
		// unchanged, and 0 finishes the activity.
		if (position == 0) {
			finish();
		}
		if (position != -1) {
			tv_title.setText(FindSubTeamAdapter.FIND_CHANNELS[position]);
		}
	}

	public void openDrawer(String selected) {
		mLeftListAdapter.setSelected(channelIds);
		mLeftListAdapter.notifyDataSetChanged();
		mDrawerControl.show();
	}

	private void initView() {
		tv_title = findViewById(R.id.tv_title);
		tv_left = findViewById(R.id.tv_left);
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setOnClickListener(this);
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
		// When PreStart refuses, no request is started and pageNumber is left as it was.
		if(!PreStart(FindSubPageActivity.this, 1, 1)){
			return;
		}
		pageNumber = 0;
		MeFavTask thread = new MeFavTask(mQunId, mChannelId, Integer.toString(++pageNumber), Integer.toString(20));
		thread.execute(1);
	}

	@Override
	public void onMore() {
		if(!PreStart(FindSubPageActivity.this, 1, 2)){
			return;
		}
		// pageNumber is not reset here, so after a refresh repeated calls request pages 2, 3 and
		// so on.
		MeFavTask thread = new MeFavTask(mQunId, mChannelId, Integer.toString(++pageNumber), Integer.toString(20));
		thread.execute(2);
	}

	/**
	 * Fetches one page for the qid, channel id, page number and page size captured at
	 * construction. Later changes to the activity's fields therefore do not affect a running task.
	 * Its pageNumber field shadows the activity's field.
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
			// This network call runs off the UI thread. An empty reply, or one that fails
			// validmsg, falls through to return null.
			String jsonData = WeiBoData.listChannelPaged(Long.toString(lava.GetMyGid()), "/api/get_channel_weibo_list",qid, channelId, pageNumber, pageSize);
			try {
				if (T.valid(jsonData)) {
					JSONObject jsonObject = new JSONObject(jsonData);
					if (CqObjectUtils.validmsg(jsonObject)) {
						// onRefresh executes tasks with 1 and onMore with 2. Only a task whose
						// mType is 1 caches the raw response.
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
			return null;
		}

		@Override
		protected void onPostExecute(List<FindSubCollectData> result) {
			super.onPostExecute(result);
			// Redraws the list after the base class has handled the result.
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items of type Long are skipped. Any other item is cast to JSONObject and opens the weibo
		// detail page.
		if(!(mAdapter.getItem(position) instanceof Long)){
			JSONObject json = (JSONObject) mAdapter.getItem(position);
			if(T.valid(json)){
				StartActivityUtils.JumpWeiBoDetailFromFindPage(this, json);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			// Expands one drawer group for each entry in the current channel list before showing
			// the drawer.
			List<JSONObject> channels = FindChannelManager.getChannelList();
			int length = channels.size();
			for (int i = 0; i < length; i++) {
				mDrawerList.expandGroup(i);
			}
			mLeftListAdapter.setSelected(channelIds);
			openDrawer(subChannelName);
			break;
		default:
			break;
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
		// Sent after the back navigation so that the find data refreshes.
		sendBroadcast(new Intent(Constants.ACTION_REFRESH_FIND_DATA));
	}

	// Groups consecutive weibos whose formatted ctime matches into one FindSubCollectData.
	public List<FindSubCollectData> findSubCollectDat2(final List<JSONObject> weiboList) {
		List<FindSubCollectData> listData = new ArrayList<FindSubCollectData>();
		FindSubCollectData collectData = null;
		List<JSONObject> weiboJsons = null;
		// Slot 0 holds the current item's ctime and slot 1 the previous item's. Slot 1 starts at
		// 0, so the first item is compared against the formatted zero time.
		Long[] timeStamps = new Long[] { (long) 0, (long) 0 };
		int length = weiboList.size();
		for (int i = 0; i < length; i++) {
			JSONObject weiboJson = weiboList.get(i);
			String timeStamp = weiboJson.optString("ctime");
			// ctime must be a decimal number. A missing ctime gives an empty string, and
			// Long.parseLong then throws NumberFormatException.
			timeStamps[0] = Long.parseLong(timeStamp);
			// A group breaks when this item's formatted time differs from the previous item's, not
			// from the group's first item. For ctimes A, B and C, where A and B format alike and C
			// does not, the result is groups [A, B] and [C], each stamped with its first ctime.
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
			// The last item closes the open group. An empty input list never enters the loop, so
			// an empty list is returned.
			if(i == length - 1){
				collectData.setmWeiBoList(weiboJsons);
				listData.add(collectData);
				break;
			}
			// Copies the current ctime into slot 1 for the next comparison.
			System.arraycopy(timeStamps, 0, timeStamps, 1, 1);
		}
		return listData;
	}
	
}
