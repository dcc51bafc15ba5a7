package com.drarotix.qun.activity.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.QunHome3Activity;
import com.drarotix.qun.data.FriendCircleLoader;
import com.drarotix.qun.data.MessageUtil;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.datadefine.PageItem;
import com.drarotix.qun.utils.Actions;
import com.drarotix.qun.utils.DisplayUtil;
import com.drarotix.qun.utils.JsonHelper;
import com.drarotix.qun.utils.LoadingDialog;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.lava;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class FindMainPageActivity extends BaseAsyncFindMainSrvActivity
		implements View.OnClickListener, PullDownView.OnPullDownListener {
	private PageAdapter adapter;

	private ListView listView;

	private TextView titleView;

	private LoadingDialog loadingDialog2 = null;

	private View friendCircleContainer;
	private View findFriendView;
	private View unreadView;

	private lava app;
	private PageCache pageCache;
	private FriendCircleReceiver friendCircleReceiver;

	private class FriendCircleReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int unread = MessageUtil.getUnreadCount(intent);
			if (unread > 0) {
				updateUnreadBadge();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_main_page);

		app = (lava) getApplication();
		pageCache = new PageCache(app.getAccountId());

		friendCircleReceiver = new FriendCircleReceiver();
		IntentFilter filter = new IntentFilter(
				Actions.ACTION_UNREAD_CHANGED);
		registerReceiver(friendCircleReceiver, filter);

		initViews();

		titleView.setText(R.string.square_str);
		titleView.setTextColor(0xffffffff);
		int pad = DisplayUtil.dpToPx(this, 10.0F);
		titleView.setPadding(0, pad, 0, pad);

		((ViewGroup) titleView.getParent()).setBackgroundColor(getResources()
				.getColor(R.color.black_3d3d3d));

		initFriendCircleHeader();

		adapter = new PageAdapter(this, dataList, pageCache);
		listView.setAdapter(adapter);

		List<FriendData> dataList2 = parsePageList(pageCache.getPageJson());
		if (StringUtils.isNotEmpty(dataList2)) {
			dataList.addAll(dataList2);
		}

		showLoading();
		adapter.notifyDataSetChanged();
		pullDownView.enableAutoFetchMore(false, 1);
		pullDownView.notifyDidLoad();
		loadPages();
		onCreateFinished();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		if (BaseActivity.isLargeScreen()) {
			refreshLayout();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideLoading();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
		case Configuration.ORIENTATION_PORTRAIT:
			refreshLayout();
			break;
		default:
			break;
		}
	}

	private void adjustFriendCircleSize() {
		ViewGroup.LayoutParams lp = friendCircleContainer.getLayoutParams();
		int w = screenWidth;
		int h = (int) (0.322 * w);
		lp.height = h;
		friendCircleContainer.setLayoutParams(lp);
		int leftMargin = (int) (0.24 * w);
		FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) findFriendView
				.getLayoutParams();
		lp2.setMargins(leftMargin, 0, 0, 0);
		findFriendView.setLayoutParams(lp2);
	}

	private void refreshLayout() {
		adjustFriendCircleSize();
		adapter.setScreenWidth(this, screenWidth);
	}

	private void initFriendCircleHeader() {
		View v = LayoutInflater.from(this).inflate(
				R.layout.find_main_friend_circle, null);
		friendCircleContainer = v.findViewById(R.id.fl_find_main_friend_circle);
		findFriendView = v.findViewById(R.id.fl_find_friend_circle);
		unreadView = v.findViewById(R.id.iv_unread);
		int w = screenWidth;
		int leftMargin = (int) (0.24 * w);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) findFriendView
				.getLayoutParams();
		lp.setMargins(leftMargin, 0, 0, 0);
		findFriendView.setLayoutParams(lp);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int h = (int) (0.322 * dm.widthPixels);
		ViewGroup.LayoutParams lp2 = friendCircleContainer.getLayoutParams();
		lp2.height = h;
		friendCircleContainer.setLayoutParams(lp2);

		friendCircleContainer.setOnClickListener(this);

		listView.addHeaderView(v);

		updateUnreadBadge();
	}

	private void updateUnreadBadge() {
		boolean unread = MessageUtil.getFriendCircleUnreadCount(this) != 0;
		unreadView.setVisibility(unread ? View.VISIBLE : View.GONE);
	}

	private void initViews() {
		TextView leftView = (TextView) findViewById(R.id.tv_left);
		RelativeLayout rightView = (RelativeLayout) findViewById(R.id.rl_right);
		if (leftView != null) {
			leftView.setVisibility(View.GONE);
		}

		if (rightView != null) {
			rightView.setVisibility(View.GONE);
		}
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.XNW_FindMainPageActivity_1));
		pullDownView = (PullDownView) findViewById(R.id.find_sub_page_listview);
		pullDownView.setOnPullDownListener(this);
		listView = pullDownView.getListView();
		listView.setVerticalScrollBarEnabled(false);
		listView.setCacheColorHint(getResources().getColor(
				R.color.transparent));
		listView.setSelector(R.color.transparent);
		listView.setDivider(null);
		listView.setDividerHeight(0);
	}

	@Override
	public void onRefresh() {
		if (checkNetwork(this, 1, 1)) {
			loadPages();

			FriendCircleLoader.prepare();
			FriendCircleLoader.load(app, app.getAccountId(), false);
		}
	}

	private void loadPages() {
		new PageLoadTask().execute(new Integer[] { 1 });
	}

	@Override
	public void onMore() {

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
		unregisterReceiver(friendCircleReceiver);
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		sendBroadcast(new Intent(Actions.ACTION_FIND_BACK));
	}

	private List<FriendData> parsePageList(JSONObject pageJson) {
		List<FriendData> pages = null;
		try {
			// 构造page_list
			JSONArray pageArray = pageJson.optJSONArray("page_list");
			pages = new ArrayList<FriendData>();

			JSONArray itemList;
			FriendData page;
			PageItem item;
			String tplName;
			int len1 = pageArray.length();
			for (int i = 0; i < len1; i++) {
				page = new FriendData();
				JSONObject o = pageArray.optJSONObject(i);
				tplName = o.optString("tpl_name");
				page.tplType = "C".equalsIgnoreCase(tplName) ? 1 : "B"
						.equalsIgnoreCase(tplName) ? 2
						: "D".equalsIgnoreCase(tplName) ? 3
								: "F".equalsIgnoreCase(tplName) ? 4
										: "A".equalsIgnoreCase(tplName) ? 5
												: "E".equalsIgnoreCase(tplName) ? 6
														: "G".equalsIgnoreCase(tplName) ? 7
																: "H".equalsIgnoreCase(tplName) ? 8
																		: "I".equalsIgnoreCase(tplName) ? 9
																				: "J".equalsIgnoreCase(tplName) ? 10
																						: "K".equalsIgnoreCase(tplName) ? 11
																								: 1;

				itemList = o.optJSONArray("item_list");
				int len2 = itemList.length();
				for (int i2 = 0; i2 < len2; i2++) {
					item = new PageItem();
					JSONObject o2 = itemList.optJSONObject(i2);
					item.showType = o2.optInt("show_type");
					item.type = o2.optString("type");
					item.wxh = o2.optString("wxh");
					item.fileId = o2.optString("fileid");
					item.title = o2.optString("title");
					item.chId = o2.optString("ch_id");
					item.chName = o2.optString("ch_name");
					item.qid = o2.optString("qid");
					item.textAlign = o2.optString("text_align");
					item.mediumPicUrl = o2.optString("medium_pic_url");
					item.bigPicUrl = o2.optString("big_pic_url");
					if (BaseActivity.isLargeScreen()) {
						item.picUrl = item.bigPicUrl;
					} else {
						item.picUrl = item.mediumPicUrl;
					}
					if (page.tplType == 1 && StringUtils.isNotEmpty(item.wxh)) {
						String[] ss = item.wxh.split("x");
						if (ss.length == 2) {
							int w = Integer.valueOf(ss[0]);
							int h = Integer.valueOf(ss[1]);
							if (h > 0) {
								item.ratio = h * 1.0 * 1 / w;
							}
						}
					}
					item.rawJson = o2.toString();
					page.items.add(item);
				}
				pages.add(page);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			pages = null;
		}
		return pages;
	}

	private void showLoading() {
		if (loadingDialog2 == null || !loadingDialog2.isShowing()) {
			loadingDialog2 = new LoadingDialog(this, "");
			loadingDialog2.show();
		}
	}

	private void hideLoading() {
		if (loadingDialog2 != null && loadingDialog2.isShowing()) {
			loadingDialog2.dismiss();
		}
		loadingDialog2 = null;
	}

	private class PageLoadTask extends MainSrvTask {

		List<FriendData> pages;

		@Override
		protected void onPostExecute(List<FriendData> result) {
			@SuppressWarnings("unchecked")
			List<FriendData> pages = (List<FriendData>) result;
			onResult(pages);
		}

		@Override
		protected List<FriendData> doInBackground(Integer... params) {
			return loadData(params);
		}

		@Override
		protected List<FriendData> loadData(Integer... params) {
			super.loadData(params);

			JSONObject pageJson = null;
			String json = pageCache.requestPages();
			if (json == null) {
				pageJson = pageCache.getPageJson();
				pages = parsePageList(pageJson);
			} else {
				// a non-null response carries the server's error
				try {
					if (StringUtils.isNotEmpty(json)) {
						JSONObject rs = new JSONObject(json);
						status = JsonHelper.getInt(rs, "errcode", -1);
						msg = JsonHelper.getString(rs, "msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return pages;
		}

		@Override
		protected void onResult(List<FriendData> result) {
			super.onResult(result);
			hideLoading();
			pullDownView.enableAutoFetchMore(false, 1);
			adapter.notifyDataSetChanged();
		}
	}

}
