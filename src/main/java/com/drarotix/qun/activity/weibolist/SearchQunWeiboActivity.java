/*
 * Runs one keyword search for weibos and lists the results. The search is limited to one qun when
 * the intent carries a qunid, and covers all weibos otherwise. SearchRizhiTask fetches and parses
 * the result array in the background, then replaces data and refreshes the adapter. A tap on a row
 * opens its detail page. While registered on the event bus, the activity passes comment and weibo
 * flag events to the adapter so the matching rows update.
 */
package com.drarotix.qun.activity.weibolist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.adapter.MyAllWeiboListAdapter;
import com.drarotix.qun.common.CommonTasks;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.weiboItem.GrayLineDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;


@SuppressLint("InflateParams")
public final class SearchQunWeiboActivity extends BaseActivity {

	/**
	 * Result rows as JSONObjects. The task fills this list, and the adapter and click listener
	 * read it.
	 */
	private final List data = new ArrayList();
	private MyAllWeiboListAdapter adapter;
	private XRecyclerView recyclerView;

	private final WeiboTypeAdapter.OnItemClickListener itemClickListener=new WeiboTypeAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(int pos) {
			JSONObject obj = (JSONObject)data.get(pos);
			// Empty or missing objects are not opened.
			if (ValueUtil.isNonEmptyJsonObject(obj)) {
				StartActivityUtils.startWeiboDetail(SearchQunWeiboActivity.this, obj);
			}
		}
	};

	private void initView() {
		recyclerView = findViewById(R.id.recycler_view12);
		LinearLayoutManager layout = new LinearLayoutManager(this);
		layout.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layout);
		recyclerView.addItemDecoration(new GrayLineDecoration(this));
		// Pull-to-refresh and load-more are both off, because this page shows a single search
		// result.
		recyclerView.setPullRefreshEnabled(false);
		recyclerView.setLoadingMoreEnabled(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchrizhipage);
		Intent data = getIntent();
		// With no "qunid" extra qunId is 0, which is passed on as an empty string, so
		// the general search path is taken.
		long qunId = data.getLongExtra("qunid", 0);
		String keyWor = data.getStringExtra("search_content");
		initView();
		// The adapter is set after initView because it needs recyclerView.
		adapter = new MyAllWeiboListAdapter(this.data);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(itemClickListener);

		String title = getResources().getString(R.string.loading);
		SearchRizhiTask task = new SearchRizhiTask(this, qunId != 0 ? qunId + "" : "", keyWor, title);
		task.execute();
	}

	private final class SearchRizhiTask extends CommonTasks.GetArrayTask {
		private final String qunId;
		private final String searchContent;

		public SearchRizhiTask(Context context, String qunId, String searchContent, String loadingTip) {
			super(context, loadingTip);
			this.qunId = qunId;
			this.searchContent = searchContent;
		}

		@Override
		protected void onPostExecute(JSONArray array) {
			// Results replace data only when the array is not empty. An empty array with errCode 0
			// shows the search tip and leaves the old rows in place.
			super.onPostExecute(array);
			if (ValueUtil.isNonEmptyJsonArray(array)) {
				data.clear();
				CqObjectUtils.addJsonObjects(data, array);
				adapter.notifyDataSetChanged();
			} else if (errCode == 0) {
				AppUtils.showToastRes(SearchQunWeiboActivity.this, R.string.search_tip, false);
			}

		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			String object = null;
			final String path = "/v1/weibo/search_weibo_in_qun";
			// A non-empty qunId selects the in-qun endpoint; otherwise the general search endpoint
			// is used with the keyword alone.
			if (ValueUtil.isNotEmpty(qunId)) {
				object = WeiBoData.searchQunKeyword2(Long.toString(AppUtils.getLoginUid()), path, qunId, searchContent);
			} else {
				object = WeiBoData.searchQunByKeyword(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/get_search_weibo",searchContent);
			}
			// Both endpoints return their rows under "data_list".
			return parseArray(object, "data_list");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusUtils.unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final NormalCommentFlag flag) {
		adapter.onUpdateItem(flag);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration happens in onStart; unregistration happens in onDestroy.
		EventBusUtils.register(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(WeiboFlag flag) {
		adapter.onUpdateItem(flag);
	}
}
