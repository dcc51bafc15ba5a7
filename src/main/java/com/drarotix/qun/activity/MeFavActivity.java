/*
 * Lists the current user's favorites, showing a cached first page at start and then fetching pages
 * of 20 from /api/get_fav_list through MeFavTask. Pull-down refresh restarts at page 1 and
 * load-more asks for the next page, each only when PreStart allows it. An album-refresh broadcast
 * runs the same refresh while the app is in the foreground. Typing in the search box rebuilds
 * mFilterList from jsonList by its content field, and the adapter shows that filter. Tapping an
 * item either returns its JSON to the caller or opens its detail page.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.FavoritesAdapter;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class MeFavActivity extends BaseAsyncSrvActivity implements PullDownView.OnPullDownListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private lava mApp;
	private ListView mListView;
	private EditText et_search_text;

	private FavoritesAdapter mAdapter;
	private MyReceiver mReceiver;
	/**
	 * Last page requested or loaded. onRefresh and onMore pre-increment it, so after a refresh it
	 * holds 1 and the next onMore asks for page 2.
	 */
	private int pageNumber = 0;
	private String uid;
	private String mAction;

	/**
	 * Read from the launching intent; -13 makes item taps return the item, just like the select
	 * action.
	 */
	private int navigate;
	//筛选
	private final List<Integer> mFilterList = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quicklogpage);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);

		initView();

		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		mAction = intent.getStringExtra("action");

		navigate=intent.getIntExtra("navigate", 0);

		mAdapter = new FavoritesAdapter(this, mFilterList,jsonList);
		mListView.setAdapter(mAdapter);
		mPullDownView.enableAutoFetchMore(true, 1);
		// 注册相册刷新广播
		IntentFilter filter = new IntentFilter(Constants.ACTION_ALBUM_REFRESH);
		mReceiver = new MyReceiver();
		this.registerReceiver(mReceiver, filter);
		// The cache holds the raw response of a request made while mType was 1. A hit adds its
		// fav_list items and bumps pageNumber from 0 to 1.
		String jsonData = CacheData.readCache(lava.GetMyGid(), "meFav.json");
		if (jsonData != null && !jsonData.equals("")) {
			List<JSONObject> json = json2List(jsonData, "fav_list");
			if (T.valid(json)) {
				this.jsonList.addAll(json);
				mAdapter.resetFilter();
				mAdapter.notifyDataSetChanged();
				pageNumber++;
			}
			mPullDownView.notifyDidLoad();
		}
		// When mApp.isWorking() is true, page 1 is requested again: pageNumber resets to 0 and the
		// pre-increment sends "1".
		if (mApp.isWorking()) {
			pageNumber = 0;
			new MeFavTask(uid, Integer.toString(++pageNumber), Integer
					.toString(20)).execute(1);
		}
		disableAutoFit();
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("我的收藏");
		mPullDownView = (PullDownView) findViewById(R.id.pull_down_view);
		mPullDownView.setOnPullDownListener(this);
		mPullDownView.setBackgroundColor(getResources().getColor(R.color.white));
		mPullDownView.setPadding(0, 0, 0, 0);

		mListView = mPullDownView.getListView();
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		et_search_text = findViewById(R.id.et_search_text);
		et_search_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// Every edit rebuilds mFilterList from the whole jsonList; refresh is then enabled
				// only when T.valid rejects the query text.
				CqObjectUtils.filter2List(mFilterList, jsonList, "content", str);
				mAdapter.notifyDataSetChanged();
				mPullDownView.enableRefresh(!T.valid(str));
			}
		});
		Button btn_qun_close = findViewById(R.id.btn_qun_close);
		btn_qun_close.setOnClickListener(this);
	}

	@Override
	public void onRefresh() {
		// A refresh passes 1 to both PreStart and execute; load-more below passes 2 to both.
		if (PreStart(this, 1, 1)) {
			pageNumber = 0;
			new MeFavTask(uid, Integer.toString(++pageNumber), Integer
					.toString(20)).execute(1);
		}
	}

	@Override
	public void onMore() {
		if (PreStart(this, 1, 2)) {
			new MeFavTask(uid, Integer.toString(++pageNumber), Integer
					.toString(20)).execute(2);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		JSONObject jsonWeibo = (JSONObject) mAdapter.getItem(position);
		if (T.valid(jsonWeibo)) {
			// Either an action of select or navigate -13 puts the item's JSON in the result and
			// closes the page instead of opening the detail view.
			if ("select".equals(mAction)||navigate == -13) {
				Intent intent = new Intent();
				intent.putExtra("json", jsonWeibo.toString());
				setResult(Activity.RESULT_OK, intent);
				finish();
				return;
			}
			StartActivityUtils.jumpWeiboDetail(MeFavActivity.this, jsonWeibo);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_qun_close:
			et_search_text.setText("");
			break;
		}

	}

	private class MeFavTask extends InfoAsyncTask {
		private String uid;
		private String pageNumber;
		private String pageSize;

		public MeFavTask(String uid, String pageNumber, String pageSize) {
			this.uid = uid;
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
			// A missing uid falls back to the current user's gid; the current user's gid is also
			// always sent as the first argument of the request.
			if (!T.valid(uid)) {
				uid = Long.toString(lava.GetMyGid());
			}
			String jsonData = WeiBoData.getFavList(Long.toString(lava
					.GetMyGid()), "/api/get_fav_list", uid, pageNumber, pageSize);

			JSONArray array = null;
			try {
				if (T.valid(jsonData)) {
					JSONObject jsonObject = new JSONObject(jsonData);
					// Only a response that passes validmsg is cached and parsed; otherwise its msg
					// is logged and array stays null.
					if (CqObjectUtils.validmsg(jsonObject)) {
						// When mType is 1 the raw response overwrites meFav.json, the same cache
						// that onCreate reads.
						if (mType == 1) {
							CacheData.writeCache(lava.GetMyGid(), "meFav.json",
									jsonData);
						}
						array = jsonObject.getJSONArray("fav_list");
					} else {
						String msg = jsonObject.getString("msg");
						Log.e("jk", "msg__" + msg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// array is still null after an empty response, a JSON error or a rejected message, and
			// that null is passed to toList as it is.
			return CqObjectUtils.toList(array);
		}

		@Override
		protected void onPostExecute(List<JSONObject> result) {
			super.onPostExecute(result);
			// A size mismatch means jsonList no longer matches the last filter, so the filter is
			// reset and the list redrawn.
			if (mFilterList.size() != jsonList.size()) {
				mAdapter.resetFilter();
				mAdapter.notifyDataSetChanged();
			}
			// The empty-favorites toast shows only for page 1 and only for a non-null empty list;
			// a null result shows nothing.
			if ("1".equals(pageNumber)) {
				if (result != null && result.size() == 0) {
					Toast.makeText(mContext, "您还没有收藏呢！", Toast.LENGTH_LONG)
							.show();
				}
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with activityRegister in onCreate, just as the receiver below pairs with its
		// registration there.
		mApp.activityRemove(this);
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	@Override
	public BaseAdapter GetAdapter() {
		return mAdapter;
	}

	private class MyReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// Broadcasts received while the app is not in the foreground are dropped, so no
			// refresh runs for them.
			if (lava.isAppOnForeground()) {
				String action = intent.getAction();
				// 刷新相册
				if (Constants.ACTION_ALBUM_REFRESH.equals(action)) {
					onRefresh();
				}
			}
		}
	}
}
