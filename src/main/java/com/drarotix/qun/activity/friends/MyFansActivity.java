/*
 * Lists the user's fans in a PullDownView, showing the cached "my_fans.json" first and reloading
 * page 1 when a passport exists. onRefresh and onMore each run a MyFansTask that loads a page of
 * 20 in the background and returns the parsed "user_list" to the base class. The task branches on
 * the inherited type: a type-1 load with error code 0 rewrites the cache and zeroes the fans
 * unread count, while a successful type-2 load moves the page counter on. Tapping a row opens that
 * user's detail page.
 */
package com.drarotix.qun.activity.friends;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.activity.userinfo.utils.NameRuleUtil;
import com.drarotix.qun.adapter.QunMemberAdapter;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * “我的粉丝”列表页面
 */
public final class MyFansActivity extends BaseAsyncSrvActivity implements
		PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private QunMemberAdapter memberAdapter;
	private TextView titleView;
	/**
	 * The last page loaded; 0 means none yet, which makes onMore do nothing.
	 */
	private int page;

	private void initView() {
		titleView = findViewById(R.id.tv_title);
		titleView.setText(R.string.fans_str);
		pullDownView = (PullDownView) findViewById(R.id.lv_myfans);
		pullDownView.setOnPullDownListener(this);
		listView = pullDownView.getListView();
		listView.setDivider(null);
		listView.setFastScrollEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setHorizontalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);
	}

	@Override
	public void onMore() {
		if (page <= 0)
			return;
		if (!checkCanLoad(this, 1, 2))
			return;
		// Requests the next page; the shared page counter moves on only when the load
		// succeeds.
		final MyFansTask task = new MyFansTask(Integer.toString(page + 1), Integer
				.toString(20));
		task.execute(Integer.valueOf(2));
	}

	@Override
	public BaseAdapter getAdapter() {
		return memberAdapter;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfanspage);
		initView();
		memberAdapter = new QunMemberAdapter(this, dataList);
		memberAdapter.setHideDescription(true);
		listView.setAdapter(memberAdapter);
		pullDownView.enableAutoFetchMore(false, 0);
		// 从缓存加载数据
		final String work = CacheData.readCache(AppUtils.getLoginUid(),
				"my_fans.json");
		// The cached list goes straight into dataList so it can be shown before any network result
		// arrives.
		if (null != work && !"".equals(work)) {
            List<JSONObject> list = parseUserList(work,
                    "user_list");
			if (T.isNonEmptyList(list)) {
				dataList.addAll(list);
			}
		}
		// Without a passport no request is made and only the cached fans are shown.
		if (AppUtils.hasPassport()) {
				onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		if (!checkCanLoad(this, 1, 1))
			return;
		// Resetting to 0 and then using ++page sends "1" and leaves page at 1, so a later onMore
		// asks for page 2.
		page = 0;
		final MyFansTask task = new MyFansTask(Integer.toString(++page), Integer
				.toString(20));
		task.execute();
	}

	private final class MyFansTask extends InfoAsyncTask {
		private final String page;
		private final String limit;

		public MyFansTask(final String page, final String limit) {
			this.page = page;
			this.limit = limit;
		}

		@Override
		protected List doInBackground(
				final Integer... params){
			super.doInBackground(params);
			final String sr = WeiBoData.listGroupPaged(Long
							.toString(AppUtils.getLoginUid()),
					"/v1/weibo/get_fans_list", page, limit);
			// A null or empty response is logged and yields null.
			if (null != sr && !"".equals(sr)) {
				try {
					final JSONObject json = new JSONObject(sr);
					parseErrorInfo(json);
					// Only a type-1 load with error code 0 overwrites the cache and clears the
					// fans unread count.
					if (1 == type && 0 == errorCode) {
						//更新本地缓存数据
						CacheData.saveIfValid(AppUtils.getLoginUid(), "my_fans.json",
								sr);
						UnreadMgr.setFansCount(MyFansActivity.this, 0);
					}
				} catch (final JSONException e) {
					e.printStackTrace();
				}
                // The list is parsed even when the error code is not 0; parse failures return
                // null.
                return parseUserList(sr, "user_list");
            }else {
				Log.e("jk", "err: WeiBoAtme__" + sr);
			}
			return null;
		}

		@Override
		protected void onPostExecute(final List result) {
			super.onPostExecute(result);
			// The counter moves on only for paging loads with a result and error code 0, so a
			// successful load of "3" sets page to 3.
			if (2 == type && null != result && 0 == errorCode) {
				MyFansActivity.this.page = Integer.parseInt(page);
			}
			// The adapter is notified, and the unread count is zeroed and broadcast, only when
			// dataList holds at least one user.
			if (dataList.size() > 0) {
				memberAdapter.notifyDataSetChanged();
				UnreadMgr.setFansCount(MyFansActivity.this, 0);
			UnreadMgr.sendUnreadBroadcast(MyFansActivity.this, false);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * 解析 JSON 字符串中 arrayKey 对应的数组，出错时返回 null
	 */
	private List<JSONObject> parseUserList(final String result,
                                           final String arrayKey) {
		// A missing key or malformed JSON ends in the catch, while an empty array or empty input
		// gives an empty list.
		List<JSONObject> list = new ArrayList<>();
		try {
			if (T.isNotEmpty(result)) {
				final JSONObject json = new JSONObject(result);
				final JSONArray array = json.getJSONArray(arrayKey);
				if (T.isNonEmptyJsonArray(array)) {
					for (int i = 0; i < array.length(); i++) {
						final JSONObject item = array.getJSONObject(i);
						list.add(item);
					}
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The display name passed on is picked by NameRuleUtil from the remark, nickname, nick,
        // account and uid fields.
        JSONObject p = dataList.get(position);
        String uid = SJ.getString(p, "id");
        String nick = NameRuleUtil.ruleName(p.optString("remark"), p.optString("nickname"), p.optString("nick"), p.optString("account"), uid);
        UserDetailActivity.startWithStringUid(this, nick, uid);
    }
}
