/*
 * Shows a pull-down list of recommended groups loaded page by page from the server, with a search
 * bar that filters the loaded groups locally. onCreate builds both adapters, wires the views and
 * listeners, then starts the first GetRecommendData fetch; pull-to-refresh and load-more start
 * further fetches. Each successful fetch rebuilds list_data from jsonList, and typing in the
 * search box refilters list_data into search_data. Item clicks pick from whichever list is showing
 * and open the group by finding its JSON in jsonList by id.
 */
package com.drarotix.qun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.activity.search.SearchActivity;
import com.drarotix.qun.R;
import com.drarotix.qun.adapter.HomeGroupAdapter;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.AdviceGroup;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GroupRecommendActivity extends BaseAsyncSrvActivity implements
		PullDownView.OnPullDownListener, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Groups from the latest successful fetch; the search filter and non-search item clicks both
	 * read it.
	 */
	private final List<AdviceGroup> list_data = new ArrayList<AdviceGroup>();
	/**
	 * Subset of list_data matching the current search text; rebuilt on every text change.
	 */
	private final List<AdviceGroup> search_data = new ArrayList<AdviceGroup>();
	private lava mApp;
	private ListView lv_recommend;
	private BaseAdapter mAdapter;
	private HomeGroupAdapter adapter_search;
	private EditText et_search;
	private LinearLayout ll_search_content,ll_search;
	private TextView tv_home_title, tv_search_key;
	/**
	 * Current search box text; a non-empty value makes item clicks index into search_data instead
	 * of list_data.
	 */
	private String search_key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_group);

		mApp = (lava) getApplication();
		mApp.activityRegister(this);

		// The adapter layout depends on the user's double-column setting; the search list always
		// uses the default HomeGroupAdapter.
		HomeGroupAdapter adapter = new HomeGroupAdapter(this, list_data);
		if (SettingHelper.getIsDouble(this, lava.GetMyGid())) {
			adapter.setColumnCount(2);
		}
		mAdapter = adapter;
		adapter_search = new HomeGroupAdapter(this, search_data);
		initView();
		setListenr();
		new GetRecommendData().execute();
	}

	@Override
	public BaseAdapter GetAdapter() {
		return mAdapter;
	}

	private void initView() {
		tv_home_title = (TextView) findViewById(R.id.tv_home_title);
		TextView tv_search_cancle = findViewById(R.id.tv_search_cancle);
		tv_search_cancle.setOnClickListener(this);
		ll_search = (LinearLayout)findViewById(R.id.ll_search);
		et_search = findViewById(R.id.et_search);
		ll_search_content = (LinearLayout) findViewById(R.id.ll_search_content);
		tv_search_key = (TextView) findViewById(R.id.tv_search_key);
		tv_search_key.setOnClickListener(this);
		
		final Button btn_qun_close=findViewById(R.id.btn_qun_close);
		btn_qun_close.setOnClickListener(this);
		TouchUtil.setDelegate(this, btn_qun_close);		
		
		ListView lv_search_result = findViewById(R.id.lv_search_result);
		lv_search_result.setAdapter(adapter_search);
		lv_search_result.setOnItemClickListener(this);

		mPullDownView = (PullDownView) findViewById(R.id.lv_recommend);
		mPullDownView.setOnPullDownListener(this);

		lv_recommend = mPullDownView.getListView();
		lv_recommend.setAdapter(mAdapter);
		lv_recommend.setOnItemClickListener(this);
		mPullDownView.enableAutoFetchMore(true, 1);
	}

	private void setListenr() {
		findViewById(R.id.ll_home_top_search).setOnClickListener(this);
		et_search.addTextChangedListener(new TextWatcher() {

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
				// Editable.toString never yields null here, so contains can lower-case the key
				// without a null check.
				search_key = s.toString();
				if (!TextUtils.isEmpty(search_key)) {
					tv_search_key.setText(getResources().getString(
							R.string.search_str)
							+ ": " + search_key);
					tv_search_key.setVisibility(View.VISIBLE);
					ll_search_content.setVisibility(View.VISIBLE);
				} else {
					ll_search_content.setVisibility(View.GONE);
					tv_search_key.setText(search_key);
					tv_search_key.setVisibility(View.GONE);
				}
				// Filtering runs even for an empty key, which matches every group whose name or
				// pinyin is non-null; those results are hidden because the search panel is gone.
				search_data.clear();
				for (AdviceGroup group : list_data) {
					if (contains(group.name, search_key) || contains(group.pinyin, search_key)) {
						search_data.add(group);
					}
				}
				adapter_search.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Maps each server JSON object to an AdviceGroup; missing keys give "" from optString and 0
	 * from optInt, and a null or invalid input list gives an empty result.
	 */
	private List<AdviceGroup> getRecommendData(List<JSONObject> recommend_data) {
		final List<AdviceGroup> list = new ArrayList<AdviceGroup>();
		if (T.valid(recommend_data)) {
			for (int i = 0; i < recommend_data.size(); i++) {
				JSONObject jo = recommend_data.get(i);
				final AdviceGroup ug = new AdviceGroup();
				ug.v_blue_lable = 0;
				ug.iconPath = jo.optString("icon");
				ug.id = jo.optString("id");
				// The same "name" value fills both the child-group name and the searchable name.
				ug.group_name_son = jo.optString("name");
				ug.name = jo.optString("name");
				JSONObject optJSONObject = jo.optJSONObject("parent");
				if (T.valid(optJSONObject)) {
					ug.group_name_father = optJSONObject.optString("name");
				}
				ug.group_member_count = jo.optInt("member_count");
				ug.group_lib_count = jo.optInt("weibo_count");
				ug.pinyin = jo.optString("pinyin");
				ug.group_last = jo.optString("description");
				ug.top = 0;
				list.add(ug);
			}
		}
		return list;
	}

	private void onSearchReady() {
		tv_home_title.setVisibility(View.GONE);
		ll_search.setVisibility(View.VISIBLE);
		et_search.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(et_search, 0);
	}

	/**
	 * Clearing the text fires afterTextChanged, which hides the results and sets search_key to "",
	 * so later clicks use list_data again.
	 */
	private void onSearchCancled() {
		tv_home_title.setVisibility(View.VISIBLE);
		ll_search.setVisibility(View.INVISIBLE);
		et_search.setText("");
		hideSoftInput(this, et_search);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_cancle:
			onSearchCancled();
			break;
		case R.id.btn_qun_close:
			// Clears the query through the same text watcher but leaves the search bar open.
			et_search.setText("");
			break;			
		case R.id.ll_home_top_search:
			onSearchReady();
			break;
		case R.id.tv_search_key:
			Intent intent2 = new Intent(this, SearchActivity.class);
			intent2.putExtra("searchContent", search_key);
			startActivity(intent2);
			break;
		}
	}

	/**
	 * Finds the first JSON object in jsonList whose "id" equals the group's id and opens it; with
	 * no match nothing happens, and a null jsonList or id is swallowed by the catch.
	 */
	private void startNewPage(AdviceGroup ug) {
		try {
			for (JSONObject json : jsonList) {
				if (ug.id.equals(json.optString("id"))) {
					StartActivityUtils.jumpQun(mContext, json);
					return;
				}
			}
		} catch (NullPointerException e) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
	}

	@Override
	public void onRefresh() {
		// A fetch starts only when PreStart returns true; the call without arguments leaves mStart
		// at 0, so its result is always applied.
		if (PreStart(this, 1, 1)) {
			new GetRecommendData().execute();
		}
	}

	@Override
	public void onMore() {
		if (PreStart(this, 1, 2)) {
			// Passing 2 tells doInBackground to request from the current list length onward.
			new GetRecommendData().execute(2);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		try {
			AdviceGroup ug;
			// The choice matches which list is visible: a non-empty query means the search results
			// list was clicked.
			if (T.valid(search_key)) {
				ug = search_data.get(position);
			} else {
				ug = list_data.get(position);
			}
			startNewPage(ug);
		} catch (Exception e) {
			// An out-of-range position ends up here instead of crashing the activity.
			e.printStackTrace();
		}
	}

	private class GetRecommendData extends InfoAsyncTask {
		private int mStart=0;
		protected List<JSONObject> doInBackground(Integer... params) {
			super.doInBackground(params);
			Map<String, String> map = new HashMap<String, String>();
			// Only a load-more call on a non-empty list sends "start"; for example 16 loaded
			// groups give start=16 with limit 16, asking for the next 16.
			if (params.length > 0 && params[0] == 2 && !list_data.isEmpty()) {
				mStart= list_data.size();
		        map.put("start", Integer.toString(mStart));
		    }
		    map.put("limit", "16");
		    return CqObjectUtils.toList(WeiBoData.commonResquest(Long.toString(lava.GetMyGid()), "/api/get_recommend_qun_list", map), "qun_list");
		}

		protected void onPostExecute(List<JSONObject> result) {
			// drop a page result whose start offset no longer matches the loaded list
			if (mStart!=0 && mStart!=list_data.size()){
				result=null;
			}
			super.onPostExecute(result);

			// list_data is replaced wholesale from jsonList, not appended from result.
			if (T.valid(result)) {
				list_data.clear();
				list_data.addAll(getRecommendData(jsonList));
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back first closes an open search bar; only a second press reaches the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && ll_search.isShown()) {
			onSearchCancled();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}


	/** Whether text holds key, ignoring case (an empty key matches everything). */
	private static boolean contains(String text, String key) {
		// A null text never matches; a null key would throw, so callers pass only the watcher's
		// non-null string.
		return text != null && text.toLowerCase().contains(key.toLowerCase());
	}
}
