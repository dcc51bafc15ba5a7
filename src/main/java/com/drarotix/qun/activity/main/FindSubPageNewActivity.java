/*
 * Shows one channel's items as a pull-to-refresh list that loads twenty entries per page. onCreate
 * reads the qid and channel id from the intent only when the from_find_main_page extra matches,
 * then calls onRefresh. onRefresh restarts at page 1 and onMore asks for the next page; both go
 * through a WeiboLoadTask. The task fetches the page off the main thread, caches first-page
 * responses, and groups the weibo_list array by day with groupByDay. It then hands the groups to
 * onResult, which refreshes the adapter built over dataList.
 */
package com.drarotix.qun.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.data.ApiClient2;
import com.drarotix.qun.data.FileCache;
import com.drarotix.qun.datadefine.SrvItem;
import com.drarotix.qun.utils.Actions;
import com.drarotix.qun.utils.JsonUtils;
import com.drarotix.qun.utils.ProfileNavigator;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.utils.TimeUtils;
import com.drarotix.qun.lava;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class FindSubPageNewActivity extends BaseAsyncFindSrvActivity implements
		AdapterView.OnItemClickListener, PullDownView.OnPullDownListener {

	private WeiboAdapter adapter;

	private ListView listView;

	private TextView titleView;

	private TextView leftView;

	private String qid;

	private String chId;

	/**
	 * Number of the last page requested; both loaders pre-increment it, so the first request asks
	 * for page 1.
	 */
	private int pageIndex = 0;
	String cacheFileName = "meFindSub.json";

	protected int loadCount = 0;

	private lava app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_sub_page_new);

		app = (lava) getApplication();
		// Registered with the application here and removed in onDestroy, so these two calls must
		// stay paired.
		app.addActivity(this);

		initViews();

		Intent it = getIntent();
		// Without this extra, qid and chId stay null and the title keeps the default set in
		// initViews.
		if ("from_find_main_page".equals(it
				.getStringExtra("from_find_main_page"))) {
			qid = it.getStringExtra("qid");
			chId = it.getStringExtra("ch_id");
			String chName = it.getStringExtra("ch_name");
			// A null or empty channel name falls back to a fixed string resource.
			if (!StringUtils.isNotEmpty(chName)) {
				chName = getString(R.string.XNW_FindSubPageNewActivity_1);
			}
			titleView.setText(chName);
		}

		// dataList comes from the base class; the load task's onResult fills it and this adapter
		// renders it.
		adapter = new WeiboAdapter(this, dataList);
		listView.setAdapter(adapter);

		adapter.notifyDataSetChanged();
		pullDownView.enableAutoFetchMore(true, 1);

		onRefresh();
		onCreateFinished();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		leftView = (TextView) findViewById(R.id.tv_left);
		leftView.setVisibility(View.INVISIBLE);
		
		titleView.setText(getString(R.string.XNW_FindMainPageActivity_1));
		pullDownView = (PullDownView) findViewById(R.id.find_sub_page_listview);
		pullDownView.setOnPullDownListener(this);
		listView = pullDownView.getListView();
		listView.setVerticalScrollBarEnabled(true);
		listView.setCacheColorHint(getResources().getColor(
				R.color.transparent));
		listView.setSelector(R.color.transparent);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onRefresh() {
		if (checkNetwork(this, 1, 1)) {
			// Resetting before the pre-increment makes every refresh request page 1; argument 1 is
			// the value that leads to the response being cached.
			pageIndex = 0;
			new WeiboLoadTask(qid, chId, Integer.toString(++pageIndex),
					Integer.toString(20)).execute(new Integer[] { 1 });
		}
	}

	@Override
	public void onMore() {
		if (checkNetwork(this, 1, 2)) {
			// Each call moves one page further, e.g. page 1 after a refresh, then 2, then 3;
			// argument 2 marks a load-more request.
			new WeiboLoadTask(qid, chId, Integer.toString(++pageIndex),
					Integer.toString(20)).execute(new Integer[] { 2 });
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Long entries in the adapter are ignored; only JSONObject entries open a detail screen.
		if ((adapter.getItem(position) instanceof Long)) {
			return;
		}
		JSONObject sObj = (JSONObject) adapter.getItem(position);
		if (StringUtils.isNotEmpty(sObj)) {
			ProfileNavigator.openWeiboDetail(this, sObj);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The broadcast is sent after the normal back handling has run.
		sendBroadcast(new Intent(Actions.ACTION_FIND_BACK));
	}

	/**
	 * groupBy by day
	 */
	public List<SrvItem> groupByDay(List<JSONObject> src) {
		// Splits items into runs of the same day, keeping input order, so same-day items that are
		// not adjacent land in separate groups. For ctimes on days 5, 5 and 6, the result is two
		// groups, [first, second] and [third], each timed by its first item's ctime. An empty list
		// gives no groups.
		List<SrvItem> groups = new ArrayList<SrvItem>();
		SrvItem srvItem = null;
		List<JSONObject> items = null;
		String ctime;
		Long previous = 0l;
		// Slot 0 holds the current ctime and slot 1 the previous one; the previous value starts at
		// 0, so the first item is compared with the day of timestamp 0.
		Long[] currentArr = { previous, previous };
		int len = src.size();
		for (int i = 0; i < len; i++) {
			JSONObject currentItem = src.get(i);
			ctime = currentItem.optString("ctime");
			// A missing or non-numeric ctime makes parseLong throw NumberFormatException, which
			// this method does not catch.
			currentArr[0] = Long.parseLong(ctime);
			if (TimeUtils.dayOf(currentArr[0]) != TimeUtils
					.dayOf(currentArr[1])) {
				if (items != null) {
					srvItem.setItems(items);
				}

				if (srvItem != null) {
					groups.add(srvItem);
				}

				srvItem = new SrvItem();
				items = new ArrayList<JSONObject>();
				srvItem.setTime(Long.parseLong(ctime));
			}
			items.add(currentItem);
			// The last item closes the open group, because no later day change will add it.
			if (i == (len - 1)) {
				srvItem.setItems(items);
				groups.add(srvItem);
			} else {
				// Copies the current time into slot 1, so the next item is compared against it.
				System.arraycopy(currentArr, 0, currentArr, 1, 1);
			}
		}
		return groups;
	}

	private class WeiboLoadTask extends SrvTask {

		private String qid;
		private String page;
		private String pageSize;
		private String chId;
		/**
		 * Stays null unless the response parses and reports success, so onResult can receive null.
		 */
		List<SrvItem> groups;

		@Override
		protected void onPostExecute(List<SrvItem> result) {
			@SuppressWarnings("unchecked")
			List<SrvItem> groups = (List<SrvItem>) result;
			onResult(groups);
		}

		@Override
		protected List<SrvItem> doInBackground(Integer... params) {
			return loadData(params);
		}

		public WeiboLoadTask(String qid, String chId, String page,
							 String pageSize) {
			super();
			this.qid = qid;
			this.page = page;
			this.pageSize = pageSize;
			this.chId = chId;
		}

		@Override
		protected List<SrvItem> loadData(Integer... params) {
			super.loadData(params);

			// Runs on the background thread, with the uid and page numbers passed as strings.
			String json = ApiClient2.requestChannel(Long.toString(lava
					.getUid()), "/api/get_channel_weibo_list", qid, chId, page,
					pageSize);

			try {
				if (StringUtils.isNotEmpty(json)) {
					JSONObject rs = new JSONObject(json);
					if (JsonUtils.isSuccess(rs)) {
						// Only responses where what is 1 are cached; onRefresh is the caller that
						// passes 1.
						if (what == 1) {
							FileCache.save(lava.getUid(), cacheFileName, json);
						}
						JSONArray ja = rs.getJSONArray("weibo_list");
						groups = groupByDay(JsonUtils.toList(ja));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return groups;
		}

		@Override
		protected void onResult(List<SrvItem> result) {
			super.onResult(result);
			// The adapter is notified after the base class has handled the groups, so the list
			// redraws with the new data.
			adapter.notifyDataSetChanged();
		}
	}

}
