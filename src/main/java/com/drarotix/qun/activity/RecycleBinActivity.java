/*
 * Shows the current group's deleted posts in a pull-down list that pages through
 * "/api/get_del_weibo_list" twenty posts at a time, and has a text box that narrows the posts
 * shown by their "content" field. On start it fills the list from the cached first page. Then, if
 * the app reports it is working, it fetches page 1 afresh. Pull-to-refresh and load-more both run
 * MeGetRecycleTask: the activity's pageNumber counts pages already requested, and each task keeps
 * its own string copy of the page it asked for. Opening a post and returning with a recover or
 * permanent-delete result reloads from page 1.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.RecycleBinAdapter;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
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
public class RecycleBinActivity extends com.drarotix.qun.activity.BaseAsyncSrvActivity implements PullDownView.OnPullDownListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private lava mApp;
	private ListView mListView;

	private CommonAdapter mAdapter;
	/**
	 * Filled by CqObjectUtils.filter2List from jsonList, and the adapter draws from this list, so
	 * it must be rebuilt or reset whenever jsonList or the search text changes.
	 */
	private final List<Integer> mFilterList = new ArrayList<Integer>();

	/**
	 * Number of the last page requested; 0 means none yet, so the next ++pageNumber asks for page
	 * 1.
	 */
	private int pageNumber = 0;

	private EditText et_search_text;

	/**
	 * Request code matched in onActivityResult for a result coming back from a deleted post's
	 * screen.
	 */
	public static final int FROM_RECYCLE_BIN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quicklogpage_recyclebin);

		mApp = (lava) getApplication();

		mApp.activityRegister(this);

		// 初始化控件
		initView();
		// The tree's adapter.RecycleBinAdapter is the newer recycler adapter; the list shows the posts
		// through CommonAdapter over the filter, as the other flat post lists do.
		mAdapter = new CommonAdapter(this, mFilterList, jsonList, mApp.getMyGid(), false);
		mListView.setAdapter(mAdapter);

		mPullDownView.enableAutoFetchMore(true, 1);
		final String jsonData = CacheData.readCache(lava.GetMyGid(), "meDelweibo.json");
		if (jsonData != null && !jsonData.equals("")) {
			final List<JSONObject> json = json2List(jsonData, "weibo_list");
			if (T.valid(json)) {// 有缓存
				jsonList.addAll(json);
				mAdapter.resetFilter();
				mAdapter.notifyDataSetChanged();
				// With a cached page shown, the counter becomes 1, so a load-more before any
				// network reply asks for page 2.
				pageNumber++;
			}
			mPullDownView.notifyDidLoad();
		}
		if (mApp.isWorking()) {
			// A live fetch restarts paging at page 1 whether or not the cache was loaded.
			pageNumber = 0;
			new MeGetRecycleTask(Integer.toString(++pageNumber), Integer.toString(20)).execute(1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		final TextView tv_title = findViewById(R.id.tv_title_recycle);
		tv_title.setText(R.string.recycle_bin);

		mPullDownView = (PullDownView) findViewById(R.id.pull_down_view_recycle);
		mPullDownView.setOnPullDownListener(this);

		mListView = mPullDownView.getListView();
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);

		et_search_text = findViewById(R.id.et_search_text);
		et_search_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				final String str = s.toString();
				CqObjectUtils.filter2List(mFilterList, jsonList, "content", str);
				mAdapter.notifyDataSetChanged();
				// Refresh is turned off while a search text is present and turned back on when the
				// box is empty.
				mPullDownView.enableRefresh(T.valid(str) ? false : true);
			}
		});

		final Button btn_qun_close = findViewById(R.id.btn_qun_close);
		btn_qun_close.setOnClickListener(this);

	}

	@Override
	public void onRefresh() {
		// Refresh tasks are started with 1 and load-more tasks with 2; the task writes the cache
		// only when mType is 1 and rolls the page back only when mType is 2.
		if (PreStart(this, 1, 1)) {
			pageNumber = 0;
			new MeGetRecycleTask(Integer.toString(++pageNumber), Integer.toString(20)).execute(1);
		}
	}

	@Override
	public void onMore() {
		if (PreStart(this, 1, 2)) {
			// pageNumber is incremented before the task starts, and a failed load rolls it back.
			new MeGetRecycleTask(Integer.toString(++pageNumber), Integer.toString(20)).execute(2);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is resolved through the adapter, so it indexes the filtered list on screen
		// rather than jsonList directly.
		final JSONObject jsonWeibo = (JSONObject) mAdapter.getItem(position);
		StartActivityUtils.openRecycleBinWeibo(this, jsonWeibo);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 从数据回收站过来
			case FROM_RECYCLE_BIN:
				final boolean isRecoverWeibo = data.getBooleanExtra("recover", false);
				final boolean shiftDelete = data.getBooleanExtra("shift_delete", false);
				// Either flag triggers a reload from page 1 through onRefresh, which still checks
				// PreStart first.
				if (isRecoverWeibo || shiftDelete) {
					onRefresh();
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the activity that onCreate registered with the application.
		mApp.activityRemove(this);

	}

	@Override
	public BaseAdapter GetAdapter() {
		return mAdapter;
	}

	private class MeGetRecycleTask extends InfoAsyncTask {

		/**
		 * String copy of the page this task asked for; it shadows the activity's int counter of
		 * the same name.
		 */
		private String pageNumber;
		private String pageSize;
		/**
		 * Set only when the reply parses and passes validmsg; it stays false on an empty reply, an
		 * error message or a JSON error.
		 */
		private boolean mLoaded;

		public MeGetRecycleTask(String pageNumber, String pageSize) {
			this.pageNumber = pageNumber;
			this.pageSize = pageSize;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<JSONObject> doInBackground(Integer... params) {
			super.doInBackground(params);
			// Requests this task's page for the current group id and gets back the raw reply body.
			final String jsonData = WeiBoData.listGroupPaged(Long.toString(lava.GetMyGid()),
					"/api/get_del_weibo_list", pageNumber, pageSize);
			JSONArray array = null;
			try {
				if (T.valid(jsonData)) {
					final JSONObject jsonObject = new JSONObject(jsonData);
					if (CqObjectUtils.validmsg(jsonObject)) {
						if (mType == 1) {
							// Only an mType 1 reply is written, and onCreate reads it back as the
							// list's starting content.
							CacheData.writeCache(lava.GetMyGid(), "meDelweibo.json", jsonData);
						}
						array = jsonObject.getJSONArray("weibo_list");
						mLoaded = true;
					} else {
						final String msg = jsonObject.getString("msg");
						Log.e("jk", "msg__" + msg);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return CqObjectUtils.toList(array);
		}

		@Override
		protected void onPostExecute(List<JSONObject> result) {
			super.onPostExecute(result);
			// The rollback happens only while this task's page is still the activity's latest. For
			// example, a failed load-more of page 3 drops the counter to 2, so the next onMore
			// asks for page 3 again. A refresh that reset the counter to 1 in the meantime makes
			// "1" differ from "3", so that counter is left alone.
			if (!mLoaded && mType == 2
					&& Integer.toString(RecycleBinActivity.this.pageNumber).equals(pageNumber)) {
				RecycleBinActivity.this.pageNumber--;
			}
			// With a search text present the filter is applied again; otherwise the adapter is
			// refilled only when the filtered list no longer matches jsonList in size.
			final String str = et_search_text.getText().toString();
			if (T.valid(str)) {
				CqObjectUtils.filter2List(mFilterList, jsonList, "content", str);
				mAdapter.notifyDataSetChanged();
			} else if (mFilterList.size() != jsonList.size()) {
				mAdapter.resetFilter();
				mAdapter.notifyDataSetChanged();
			}

			if ("1".equals(pageNumber) && result != null) {
				if (result.size() == 0) {
				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_qun_close:
			// Clearing the text fires afterTextChanged, which refilters with the empty text and
			// turns refresh back on.
			et_search_text.setText("");
			break;
		}
	}

}
