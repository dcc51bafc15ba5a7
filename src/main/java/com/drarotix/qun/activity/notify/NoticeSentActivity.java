/*
 * Shows the notices the user has published, or a group's notify channel when qunId is positive,
 * showing a cached first page before the server answers. onCreate reads qunId, builds the list and
 * adapter, registers MyReceiver and restores the cache, then calls onRefresh. Refreshes and
 * load-mores both run GetNoticeTask, which fetches in the background, caches page-1 responses and
 * returns the parsed items. The page field goes up before each request, and onPostExecute rolls it
 * back when a load-more fails. MyReceiver reloads on comment or icon changes and patches sign
 * totals in place.
 */
package com.drarotix.qun.activity.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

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

public class NoticeSentActivity extends BaseAsyncSrvActivity implements
		AdapterView.OnItemClickListener, PullDownView.OnPullDownListener {
    private ListView listView;
    private CommonAdapter adapter;
    private View emptyView;
    /**
     * Last requested page number; it stays 0 until a cache hit or a refresh.
     */
    private int page = 0;

    private Xnw app;
    private MyReceiver receiver;
    private long qunId = 0;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.noticelistpage);

		app = (Xnw) getApplication();
		app.addActivity(this);

		qunId = getIntent().getLongExtra("qunid", 0);

		// 在tab 中
		if (getParent() != null) {
			// The tab host reads no qun id from its intent, so qunId stays as the extras gave it.
		}

		initView();

		// The last argument is false here, unlike in the received list.
		adapter = new CommonAdapter(this, dataList, app.getUid(), false);
		listView.setAdapter(adapter);

		pullDownView.enableAutoFetchMore(true, 1);

		if (receiver == null) {
			receiver = new MyReceiver();
		}

		IntentFilter filter = new IntentFilter(Constants.ACTION_ICON_CHANGED);
		filter.addAction(Constants.ACTION_COMMENT_CHANGED);
		filter.addAction(Constants.ACTION_SIGN_CHANGED);
		registerReceiver(receiver, filter);

		String cacheName = cacheFileName();
		String cache = CacheData.readCache(app.getUid(), cacheName);
		if (cache != null && !"".equals(cache)) {
			String key = (qunId > 0) ? "weibo_list" : "notify_list";
			CqObjectUtils
					.parseListInto(dataList, cache, key);
			adapter.notifyDataSetChanged();
			pullDownView.notifyDidLoad();
			// The cache counts as page 1, so onMore is allowed before the refresh finishes.
			++page;
		}

		onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        app.removeActivity(this);
        unregisterReceiver(receiver);
    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!T.isNotEmpty(action)) {
                return;
            }

			// There is no tab check here, so these broadcasts always reload.
			if (action.equals(Constants.ACTION_COMMENT_CHANGED)
					|| Constants.ACTION_ICON_CHANGED.equals(action)) {
				onRefresh();
			} else if (Constants.ACTION_SIGN_CHANGED.equals(action)) {
				// Zero or missing totals keep the matching item's stored values.
				int signed_total = 0;
				if (intent.hasExtra("signed_total")) {
					signed_total = intent.getIntExtra("signed_total", signed_total);
				}
				int unsigned_total = 0;
				if (intent.hasExtra("unsigned_total")) {
					unsigned_total = intent.getIntExtra("unsigned_total", unsigned_total);
				}
				long wid = intent.getLongExtra("wid", 0);
				try {
					for (int i = 0; i < dataList.size(); i++) {
						JSONObject weibo = dataList.get(i);
						// optLong reads the id as long before comparing with the long wid.
						if (weibo.optLong("id") == wid) {
							if (signed_total <= 0) {
								signed_total = SJ.getInt(weibo, "signed_total");
							}
							weibo.put("signed_total", signed_total);
							if (unsigned_total <= 0) {
								unsigned_total = SJ.getInt(weibo, "unsigned_total");
							}
							weibo.put("unsigned_total", unsigned_total);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
			}
        }
    }

	@Override
	public void onItemClick(AdapterView<?> aPView, View aView, int aPosition,
			long aId) {
		if (T.isNotEmptyList(dataList)) {
			if (aPosition >= 0 && aPosition < dataList.size()) {
				JSONObject item = dataList.get(aPosition);
				StartActivityUtils.openWeiboSendOrReceive(this, item, 0);
			}
		}
	}

	@Override
    public void onRefresh() {
        if (!checkCanLoad(this, 1, 1)) {
            return;
        }

        // Reset, then pre-increment, so every refresh requests page 1.
        page = 0;
        new GetNoticeTask(Integer.toString(++page), Integer.toString(20))
                .execute(1);
    }

    @Override
    public void onMore() {
        if (page <= 0) {
            return;
        }

        if (!checkCanLoad(this, 1, 2)) {
            return;
        }

		// page goes up before the request and is rolled back if the request fails.
		new GetNoticeTask(Integer.toString(++page), Integer.toString(20))
				.execute(2);
    }
    
    @Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

    private void initView() {
		View rl_1 = findViewById(R.id.rl_1);
        if (getParent() != null) {
			rl_1.setVisibility(View.GONE);
		}

		pullDownView = findViewById(R.id.followlist);
        pullDownView.setOnPullDownListener(this);

        listView = pullDownView.getListView();
        listView.setDivider(null);

        listView.setOnItemClickListener(this);
        emptyView = findViewById(R.id.lcv_empty_notice);
    }

    private class GetNoticeTask extends BaseAsyncSrvActivity.InfoAsyncTask {
		private String page;
		private String limit;

		/**
		 * The page is kept as a string; onPostExecute compares it with "1".
		 */
		public GetNoticeTask(String aPage, String aLimit) {
			page = aPage;
			limit = aLimit;
		}

		@Override
		protected List<JSONObject> doInBackground(Integer... params) {
			super.doInBackground(params);
			errorCode = 0;

			// Group notices use the channel endpoint and the weibo_list key; otherwise the
			// published list with the notify_list key is used.
			if (qunId > 0) {
				return fetchNotices();
			}
			String result = WeiBoData.listGroupPaged(
					Long.toString(app.getUid()),
					"/v1/weibo/get_published_notify_list", page, limit);

			// An empty response returns null, which onPostExecute counts as a failed load-more.
			if (T.isNotEmpty(result)) {
				if (type == 1) {
					try {
						JSONObject json = new JSONObject(result);
						// Only responses that parse as successful JSON are cached, so an error
						// reply never replaces the cached list.
						if (CqObjectUtils.isSuccessJson(json)) {
							CacheData.writeCache(app.getUid(),
									cacheFileName(), result);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				Xnw.log("jk", "err: notice_____" + result);
				return null;
			}

			return CqObjectUtils.parseJsonList(result, "notify_list");
		}

		@Override
		protected void onPostExecute(List result) {
			super.onPostExecute(result);

			// A failed load-more undoes the increment from onMore, but page never drops below 1.
			// E.g. onMore from page 2 raises it to 3, and a failure sets it back to 2.
			if (type == 2 && (result == null || errorCode != 0)
					&& NoticeSentActivity.this.page > 1) {
				NoticeSentActivity.this.page--;
			}

			// The empty view changes only for page-1 results, and a null result leaves it as it
			// was.
			if ("1".equals(page)) {
				if (result != null) {
					emptyView.setVisibility(result.size() == 0 ? View.VISIBLE
							: View.GONE);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		private List<JSONObject> fetchNotices() {
			long uid = app.getUid();
			String apiName = "/v1/weibo/get_channel_weibo_list";
			String qunId_ = "" + qunId;
			// (as the newer NoticeListActivity asks it: group, channel "notify", page and limit; no status filter)
			String result = WeiBoData.listChannelPaged("" + uid, apiName, qunId_, "notify", page, limit);

			errorCode = 0;

			// On failure, errorCode becomes -3 and the message falls back to a fixed text when the
			// response carries none.
			if (CqObjectUtils.isSuccess(result)) {
				if (type == 1) {
					String cacheName = cacheFileName();
					CacheData.writeCache(Xnw.getCurrentUid(), cacheName, result);
				}
			} else {
				errorCode = -3;
				errorMessage = CqObjectUtils.getErrorMsg(result);
				if (errorMessage == null) {
					errorMessage = "unknown error";
				}
			}

			// The list is parsed even when the request failed.
			return CqObjectUtils.parseJsonList(result, "weibo_list");
		}
	}

	/**
	 * The group lists and the published list keep separate cache files, e.g. noticeall42.json for
	 * group 42.
	 */
	private String cacheFileName() {
		String cacheName = "";
		if (qunId > 0) {
			cacheName = "noticeall" + qunId + ".json";
		} else {
			cacheName = "noticesent.json";
		}
		return cacheName;
	}
}
