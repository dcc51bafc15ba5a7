/*
 * Shows a qun's vote channel posts in a pull-down list, loading page 1 on start and further pages
 * when the list asks for more. A cached page 1 response fills the list before the network reply
 * arrives. PageLoadTask fetches one page, rewrites that cache after a type 1 success, and replaces
 * or extends the shared items list that the adapter reads. pageIndex remembers the last page that
 * returned entries, so loadMoreData asks for the one after it. A VOTE_LIST_CHANGED broadcast
 * reloads page 1; the receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.drarotix.qun.activity.qun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.weibo.CreatePollingActivity;
import com.drarotix.qun.data.ApiClient;
import com.drarotix.qun.data.FileCache;
import com.drarotix.qun.data.MessageUtil;
import com.drarotix.qun.utils.Actions;
import com.drarotix.qun.utils.DebugUtils;
import com.drarotix.qun.utils.JsonUtils;
import com.drarotix.qun.utils.ProfileNavigator;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.adapter.QunVoteAdapter;
import com.drarotix.qun.lava;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vote channel list of one qun, paged from the server; page 1 is also cached per user and qun
 * so the list can show before the first response.
 */
public class QunVoteListActivity extends BaseAsyncSrvActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullDownView.OnPullDownListener {
	/**
	 * Last page whose response held entries. It starts at 1, so the first loadMoreData requests
	 * page 2.
	 */
	private int pageIndex = 1;
	private String qunId;
	private QunVoteAdapter adapter;
	private ListView listView;
	private ImageView createButton;
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qun_game_list);
		initViews();
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				refreshData();
			}
		};
		registerReceiver(receiver, new IntentFilter(Actions.VOTE_LIST_CHANGED));
	}

	private void initViews() {
		createButton = (ImageView) findViewById(R.id.iv_create);
		createButton.setOnClickListener(this);
		((TextView) findViewById(R.id.top_title)).setText(R.string.vote);
		pullDownView = (PullDownView) findViewById(R.id.pull_down_view);
		pullDownView.setOnPullDownListener(this);
		listView = pullDownView.getListView();
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
		adapter = new QunVoteAdapter(this, items, app.getAccount());
		listView.setAdapter(adapter);
		pullDownView.enableAutoFetchMore(true, 1);
		// A missing extra yields the string "-1", which is then used in the cache file name, the
		// request and the create intent.
		qunId = String.valueOf(getIntent().getLongExtra("qunId", -1L));
		// The cache holds a full page 1 response written by onSuccess, which is why it is read
		// through its "weibo_list" key. Reading it before refreshData lets stored entries show
		// while the request runs.
		String cache = FileCache.read(lava.getUid(), "qun_voting_" + qunId + ".json");
		if (null != cache && !cache.equals("")) {
			JsonUtils.fillList(items, cache, "weibo_list");
			adapter.notifyDataSetChanged();
		}
		refreshData();
		loadData();
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Type 1 is a refresh that replaces items from page 1; type 2 appends the given page. page is
	 * the number sent to the server.
	 */
	private class PageLoadTask extends LoadTask {

		private final int page;

		public PageLoadTask(int type, int pageIndex) {
			super(type);
			this.page = pageIndex;
		}

		@Override
		public void execute() {
			super.execute();
			ApiClient.ApiRequest request = new ApiClient.ApiRequest(DebugUtils.getApiHost()
					+ "/api/get_channel_weibo_list");
			request.addParam("qid", qunId);
			request.addParam("channel_id", "vote");
			request.addParam("page", String.valueOf(page));
			setResult(ApiClient.send(request, callback));
		}

		@Override
		protected List<JSONObject> parseList(JSONObject json) {
			return JsonUtils.toList(json.optJSONArray("weibo_list"));
		}

		@Override
		protected void onSuccess(JSONObject json) {
			super.onSuccess(json);
			// Only refresh responses are written, so the cache file holds page 1 for this user and
			// qun.
			if (type == 1) {
				FileCache.write(lava.getUid(),
						"qun_voting_" + qunId + ".json",
						json.toString());
			}
			// Every successful load refreshes the unread, channel and qun counts and clears the
			// vote unread flag.
			MessageUtil.refreshUnreadCount(activity);
			MessageUtil.refreshChannelCount(activity);
			MessageUtil.refreshQunCount(activity);
			MessageUtil.setVoteUnread(activity, false);
		}

		@Override
		protected void handleResponse(JSONObject json) {
			super.handleResponse(json);
			JSONArray array = json.optJSONArray("weibo_list");
			// An empty or absent array leaves items and pageIndex untouched. For example, with
			// pageIndex 3 and an empty page 4, pageIndex stays 3 and the next load asks for page 4
			// again.
			if (StringUtils.hasItems(array)) {
				if (type == 1) {
					// Clearing happens only when new entries arrived, so a refresh that returns
					// nothing keeps the cached list on screen.
					items.clear();
				}
				//下次加载时要用的pageindex
				pageIndex = page;
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					// Entries that fail hasContent are skipped rather than added.
					if (StringUtils.hasContent(obj)) {
						items.add(obj);
					}
				}
			}
			// On a refresh with an empty result, a toast is shown instead of a list.
			if (type == 1 && list != null && list.size() == 0) {
				lava.showToast(
						activity,
						getString(R.string.XNW_MePublishActivity_3),
                        true);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		JSONObject item = (JSONObject) adapter.getItem(position);
		if (null != item) {
			try {
				// Items with a positive localid or a non-positive id are not opened. getLong
				// throws if "id" is absent, and that case is caught below.
				if (item.optLong("localid") > 0 || item.getLong("id") <= 0) {
					return;
				}

				ProfileNavigator.openWeibo(this, item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void refreshData() {
		// Type 1 always refreshes from page 1.
		if (canLoad(this, 1, 1)) {
			new PageLoadTask(1, 1).execute();
		}
	}

	@Override
	public void loadMoreData() {
		if (canLoad(this, 1, 2)) {
			// Requests the page after the last one that held entries.
			new PageLoadTask(2, pageIndex + 1).execute();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_create) {
			Intent intent = new Intent(this, CreatePollingActivity.class);
			intent.putExtra("channel", "vote");
			// qunId always comes from String.valueOf(long), so parsing it back cannot fail here.
			intent.putExtra("qunId", Long.valueOf(qunId));
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
