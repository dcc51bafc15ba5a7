/*
 * Shows the discovery square page as a pull-down list whose first row is a tappable friend-circle
 * banner. On create, the list is filled from a cached JSON copy while a progress dialog shows, and
 * then a background task asks the server for the home data, passing the `pub_time` of the last
 * non-empty result as `ts`. The task parses `page_list` through `setData`, keeps the newest
 * non-empty response in `jsonOldData` and falls back to it when the server sends an empty list.
 * Rotation, and a restart on tablets, resize the banner and let the adapter recompute its sizes.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.FindMainPageAdapter;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.FindMainPageData;
import com.drarotix.qun.datadefine.FindMainPageItemData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class FindMainPageActivity extends BaseAsyncFindMainSrvActivity implements PullDownView.OnPullDownListener,
		View.OnClickListener {

	private ListView mListView;
	private lava mApp;
	private FindMainPageAdapter mAdapter;

	private TextView tv_left;
	private TextView tv_title;
	private View fl_find_main_friend_circle;
	private View tv_find_friend_circle;
	/**
	 * Timestamp sent as the `ts` parameter; it is 0 whenever there is no usable earlier data, so
	 * the server sees a first request.
	 */
	private long ts;
	/** 保存最新的数据，当服务器返回空时使用 **/
	private String jsonOldData;
	private XnwProgressDialog mDlg;
	/**
	 * File name under which the last non-empty server response is cached, keyed by the user's gid.
	 */
	String jsonName = "meFindMain.json";

	public FindMainPageActivity() {
		super();
		ts = 0;
		mDlg = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order below matters: `initView` must run first because it sets `mListView`, and the
		// header is added before `setAdapter`.
		setContentView(R.layout.activity_find_main_page);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		initView();
		tv_title.setText(R.string.square_str);
		tv_title.setTextColor(Color.WHITE);
		int dip10 = DensityUtil.dip2px(this, 10.0F);
		tv_title.setPadding(0, dip10, 0, dip10);
		ViewGroup parent = (ViewGroup) tv_title.getParent();
		parent.setBackgroundColor(getResources().getColor(
				R.color.black_3d3d3d));
		/**添加header*/
		addHeadOrFootView();

		// The adapter shares `jsonList`, so the cached items appended next appear once
		// `notifyDataSetChanged` runs.
		mAdapter = new FindMainPageAdapter(this, jsonList);
		mListView.setAdapter(mAdapter);
		String jsonData = CacheData.readCache(mApp.getMyGid(), jsonName);
		if (T.valid(jsonData)) {
			// Keeping the cached text here lets `getDiscoveryData` derive `ts` from it and lets
			// the task reuse it if the server returns an empty list.
			jsonOldData = jsonData;
			List<FindMainPageData> list = setData(jsonData);
			if (T.valid(list)) {
				jsonList.addAll(list);
			}
		}
		showCarAnimation();
		mAdapter.notifyDataSetChanged();
		mPullDownView.enableAutoFetchMore(false, 1);
		getDiscoveryData();
		disableAutoFit();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (BaseActivity.isTablet()) {
			reRefreshUI();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissCarAnimationDlg();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:// 横屏
			reRefreshUI();
			break;
		case Configuration.ORIENTATION_PORTRAIT:// 竖屏
		reRefreshUI();
			break;
		default:
			break;
		}
	}

	/**
	 * Banner height is 0.322 of the screen width and the label's left margin is 0.24 of it; for a
	 * 1080 px width that gives 347 px and 259 px after the int casts.
	 */
	private final void reSetHeaderView() {
		android.view.ViewGroup.LayoutParams headerLp = fl_find_main_friend_circle
				.getLayoutParams();
		headerLp.height = (int) (mScreenWidth * 0.322);
		fl_find_main_friend_circle.setLayoutParams(headerLp);
		int leftPadding = (int) (mScreenWidth * 0.24);
		android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) tv_find_friend_circle
				.getLayoutParams();
		lp.setMargins(leftPadding, 0, 0, 0);
		tv_find_friend_circle.setLayoutParams(lp);
	}

	/**
	 * Called on rotation and on tablet restarts, so both the header and the adapter's item sizes
	 * follow the current `mScreenWidth`.
	 */
	private final void reRefreshUI() {
		// 重置对应的header的大小
		reSetHeaderView();
		mAdapter.getSizeWithNotifyUI(this, mScreenWidth);
	}

	/**
	 * Inflates the banner layout without a parent and applies the same proportions as
	 * `reSetHeaderView`. Here the height is taken from the display metrics width, while the margin
	 * uses `mScreenWidth`.
	 */
	private final void addHeadOrFootView() {
		View mHeaderView = LayoutInflater.from(this).inflate(
				R.layout.find_main_friend_circle, null);
		fl_find_main_friend_circle = mHeaderView
				.findViewById(R.id.fl_find_main_friend_circle);
		tv_find_friend_circle = mHeaderView
				.findViewById(R.id.tv_find_friend_circle);
		int leftPadding = (int) (mScreenWidth * 0.24);

		android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) tv_find_friend_circle
				.getLayoutParams();
		lp.setMargins(leftPadding, 0 , 0, 0);
		tv_find_friend_circle.setLayoutParams(lp);
		
		android.view.ViewGroup.LayoutParams headerLp = fl_find_main_friend_circle
				.getLayoutParams();
		headerLp.height = (int) (getResources().getDisplayMetrics().widthPixels * 0.322);
		fl_find_main_friend_circle.setLayoutParams(headerLp);
		
		// The banner is the only view this activity registers as a click target; `onClick` sends
		// it to `QunHome3Activity` with `friends_circle` set.
		fl_find_main_friend_circle.setOnClickListener(this);
		mListView.addHeaderView(mHeaderView);
		
	}

	@SuppressWarnings({ "null", "deprecation" })
	private void initView() {
		tv_left = findViewById(R.id.tv_left);
		tv_left.setVisibility(View.INVISIBLE);
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText("发现频道");
		mPullDownView = (PullDownView) findViewById(R.id.find_sub_page_listview);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setCacheColorHint(getResources().getColor(
				R.color.transparent));
		mListView.setSelector(R.color.transparent);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
	}

	@Override
	public void onRefresh() {
		if (!PreStart(this, 1, 1)) {
			return;
		}
		getDiscoveryData();
	}

	/**
	 * `ts` becomes the saved `pub_time` only if `jsonOldData` parses and its `page_list` is
	 * non-empty. Missing data, an empty list or a parse error all reset it to 0.
	 */
	private void getDiscoveryData() {
		try {
			if (T.valid(jsonOldData)) {
				JSONObject o = new JSONObject(jsonOldData);
				// The array is looked up under "page_list", as in the rest of this class.
				JSONArray list = (o.optJSONArray("page_list"));
				if (T.valid(list) && list.length() > 0) {
					ts = o.optLong("pub_time");
				} else {
					ts = 0;
				}

			} else {
				ts = 0;
			}

		} catch (JSONException e) {
			ts = 0;
			e.printStackTrace();
		}
		// The argument 1 marks a refresh; `onMore` passes 2 with the current `ts`.
		new GetDiscoveryHomeTask(ts)
				.execute(1);

	}

	@Override
	public void onMore() {
		if (!PreStart(this, 1, 2)) {
			return;
		}
		new GetDiscoveryHomeTask(ts)
				.execute(2);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_find_main_friend_circle:
			startActivity(new Intent(this, QunHome3Activity.class)
					.putExtra("friends_circle", true));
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
	/**
	 * Each task keeps its own copy of `ts`, so later changes to the activity field do not alter a
	 * request already started.
	 */
	private class GetDiscoveryHomeTask extends InfoAsyncTask{
		List<FindMainPageData> mData;
		
		private long ts;
		
		public GetDiscoveryHomeTask( long ts) {
			super();
			this.ts=ts;
		}
		@Override
		protected List<FindMainPageData> doInBackground(Integer... params) {
			// The server reply is read in three ways. A non-empty `page_list` replaces
			// `jsonOldData` and is parsed. An empty list with no earlier data yields null. An
			// empty list with earlier data yields the earlier items.
			super.doInBackground(params);
			String url;
			String jsonData;
			url="/api/get_discovery_home";
			jsonData = WeiBoData.request(
					mApp.getMyGid()+"", url, Collections.singletonMap("ts", String.valueOf(ts)));
			try {
				if (T.valid(jsonData)) {
					JSONObject jsonObj = new JSONObject(jsonData);
					if (CqObjectUtils.validmsg(jsonObj)) {
						JSONArray array = jsonObj.optJSONArray("page_list");
						if(array.length() > 0 ){
							jsonOldData = jsonData;
							// The disk cache is written only when `mType` equals 1, so the cached
							// file holds what was returned for that request kind.
							if(mType == 1){
							CacheData.writeCache(lava.GetMyGid(), jsonName,
									jsonData);
							}
							mData = setData(jsonData);
							return mData;
						}else if(!T.valid(jsonOldData)) {
							return null;
						}else{
							// 服务器返回空列表时使用上次保存的数据
							JSONObject o = new JSONObject(jsonOldData);
							JSONArray list1 = (o.optJSONArray("page_list"));
							if(list1.length() > 0){
								// `mData` is a field of this task, so for a fresh task it is
								// normally still unset here and the saved JSON gets parsed again.
								if(T.valid(mData)){
									return mData;
								}
								mData =  setData(jsonOldData);
								return mData;
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(List<FindMainPageData> result) {
			super.onPostExecute(result);
			// Closes the loading dialog opened in `onCreate` and refreshes the list views from the
			// shared data.
			dismissCarAnimationDlg();
			mPullDownView.enableAutoFetchMore(false, 1);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		// After the activity is finished, a broadcast asks listeners to refresh their discovery
		// data.
		super.onBackPressed();
		// 通知刷新发现页数据
		sendBroadcast(new Intent(Constants.ACTION_REFRESH_FIND_DATA));
	}

	/**
	 * Turns a JSON response into one `FindMainPageData` per `page_list` entry, each holding items
	 * from its `item_list`. It returns null on a `JSONException` or a `NullPointerException`, for
	 * example when `page_list` or `item_list` is missing, or when an entry is not an object.
	 */
	public List<FindMainPageData> setData(String jsonData) {
		try {
			JSONObject jsonObj = new JSONObject(jsonData);
			JSONArray array = jsonObj.optJSONArray("page_list");
			List<FindMainPageData> mData = new ArrayList<FindMainPageData>();
			int length = array.length();
			for (int i = 0; i < length; i++) {
				FindMainPageData data = new FindMainPageData();
				JSONObject obj = array.optJSONObject(i);
				String tplName = obj.optString("tpl_name");
				// 模板名映射为列表项类型，未知模板按 C 处理
				if ("C".equalsIgnoreCase(tplName)) {
					data.type = 1;
				} else if ("B".equalsIgnoreCase(tplName)) {
					data.type = 2;
				} else if ("D".equalsIgnoreCase(tplName)) {
					data.type = 3;
				} else if ("F".equalsIgnoreCase(tplName)) {
					data.type = 4;
				} else if ("A".equalsIgnoreCase(tplName)) {
					data.type = 5;
				} else if ("E".equalsIgnoreCase(tplName)) {
					data.type = 6;
				} else if ("G".equalsIgnoreCase(tplName)) {
					data.type = 7;
				} else if ("H".equalsIgnoreCase(tplName)) {
					data.type = 8;
				} else if ("I".equalsIgnoreCase(tplName)) {
					data.type = 9;
				} else if ("J".equalsIgnoreCase(tplName)) {
					data.type = 10;
				} else if ("K".equalsIgnoreCase(tplName)) {
					data.type = 11;
				} else {
					data.type = 1;
				}
				JSONArray array2 = obj.optJSONArray("item_list");
				int length2 = array2.length();
				for (int j = 0; j < length2; j++) {
					FindMainPageItemData item = new FindMainPageItemData();
					JSONObject object2 = array2.optJSONObject(j);
					item.showType = object2.optInt("show_type");
					item.type = object2.optString("type");
					item.wxh = object2.optString("wxh");
					item.fileid = object2.optString("fileid");
					item.title = object2.optString("title");
					item.chId = object2.optString("ch_id");
					item.chName = object2.optString("ch_name");
					item.qid = object2.optString("qid");
					item.textAlign = object2.optString("text_align");
					item.medium_pic_url = object2.optString("medium_pic_url");
					item.big_pic_url = object2.optString("big_pic_url");
					// Tablets display the large picture URL and other devices the medium one; both
					// URLs are still kept on the item.
					if (BaseActivity.isTablet()) {
						item.pic_url = item.big_pic_url;
					} else {
						item.pic_url = item.medium_pic_url;
					}
					// Only type 1 rows get an aspect ratio. A `wxh` of "640x480" splits into w=640
					// and h=480, giving an `hToW` of 0.75. Values without exactly one "x", or with
					// h of 0 or less, leave `hToW` unset.
					if (data.type == 1
							&& T.valid(item.wxh)) {
						String[] split = item.wxh.split("x");
						if (split != null && split.length == 2) {
							int w = Integer.valueOf(split[0]);
							int h = Integer.valueOf(split[1]);
							if (h > 0) {
								item.hToW = 1.0 * h / w;
							}
						}
					}
					// The raw item JSON is kept next to the parsed fields.
					item.jsonStr = object2.toString();
					data.ItemDataList.add(item);
				}
				mData.add(data);
			}
			return mData;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	private void showCarAnimation() {
		// A new dialog is created only when none is currently showing, so repeated calls do not
		// stack dialogs.
		if (mDlg == null || !mDlg.isShowing()) {
			mDlg = new XnwProgressDialog(this, "");
			mDlg.show();
		}

	}

	private void dismissCarAnimationDlg() {
		if (mDlg != null && mDlg.isShowing()) {
			mDlg.dismiss();
		}
		// Clearing the reference whether or not the dialog was showing makes the next
		// `showCarAnimation` build a fresh dialog.
		mDlg = null;
	}

}
