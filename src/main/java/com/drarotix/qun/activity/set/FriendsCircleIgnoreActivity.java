/*
 * Lists the users in one of two friends-circle lists and opens a user's detail page on tap. The
 * list is chosen by which of the "ignore" or "forbidden" intent extras is non-empty. onCreate sets
 * the title and fills the list at once from a per-user cached JSON file. Each resume and each
 * pull-down refresh starts a FriendsCircleTask, which fetches the list from the server, saves the
 * JSON back to the cache and parses its user_list entries. dataList and pullDownView are shared
 * state inherited from the base class.
 */
package com.drarotix.qun.activity.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友圈-屏蔽的人和禁止观看人
 */
public final class FriendsCircleIgnoreActivity extends BaseAsyncSrvActivity
		implements AdapterView.OnItemClickListener, PullDownView.OnPullDownListener {

	/**
	 * These extra values are passed to FriendsCircleTask as its type; the task fetches only when
	 * the value is exactly "ignore" or "forbidden".
	 */
	private String ignoreValue;
	private String forbiddenValue;
	private IgnoreOrForibiddenMsgAdapter adapter;
	private Xnw app;

	private ListView listView;

	/**
	 * Empty because automatic fetch-more is disabled; the whole list comes from one request.
	 */
	@Override
	public void onMore() {
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (Xnw) getApplication();
		setContentView(R.layout.friends_circle_ignore_page);
		// Registered with the application object here and removed again in onDestroy.
		app.addActivity(this);
		pullDownView = (PullDownView) findViewById(R.id.pdv_ignore_listview);
		pullDownView.setOnPullDownListener(this);
		listView = pullDownView.getListView();
		listView.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
		listView.setOnItemClickListener(this);
		adapter = new IgnoreOrForibiddenMsgAdapter(this);
		listView.setAdapter(adapter);
		pullDownView.enableAutoFetchMore(false, 1);

		Intent intent = getIntent();
		ignoreValue = intent.getStringExtra("ignore");
		forbiddenValue = intent.getStringExtra("forbidden");

		TextView tv_tittle = findViewById(R.id.tv_ignore_tittle);

		// If neither extra is set, no cache is read and the title keeps its layout text.
		String cacheJson = null;
		if (ValueUtil.isNotEmpty(ignoreValue)) {
			cacheJson = CacheData.readCache(AppUtils.getLoginUid(),
					"friendscircleignore.json");
			tv_tittle.setText(R.string.ignore_tittle);
		} else if (ValueUtil.isNotEmpty(forbiddenValue)) {
			cacheJson = CacheData.readCache(AppUtils.getLoginUid(),
					"friendscircleforbidden.json");
			tv_tittle.setText(R.string.forbidden_tittle);
		}

		// Cached rows are shown before the network result, so the list is filled while the task
		// runs.
		if (ValueUtil.isNotEmpty(cacheJson)) {
			parseUserList(cacheJson);
			adapter.notifyDataSetChanged();
			pullDownView.notifyDidLoad();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on positions outside dataList are ignored.
		if (dataList != null && dataList.size() > 0
				&& position < dataList.size()) {
			JSONObject interestObject = (JSONObject) dataList.get(position);
			String friend_nick = interestObject.optString("nickname");
			String friend_id = interestObject.optString("id");
			UserDetailActivity.startWithStringUid(this, friend_nick, friend_id);
		}
	}

	@Override
	public void onRefresh() {
		// Returns early when checkCanLoad refuses, so no task starts.
		if (!checkCanLoad(this, 1, 1)) {
			return;
		}
		if (ValueUtil.isNotEmpty(ignoreValue)) {
			new FriendsCircleTask(ignoreValue).execute(1);
		} else {
			new FriendsCircleTask(forbiddenValue).execute(1);
		}
	}

	@Override
	protected void onResume() {
		// A fresh fetch runs on every resume, including the first one right after onCreate, so the
		// cached rows are refreshed at once.
		super.onResume();
		if (ValueUtil.isNotEmpty(ignoreValue)) {
			new FriendsCircleTask(ignoreValue).execute(1);
		} else {
			new FriendsCircleTask(forbiddenValue).execute(1);
		}
	}

	/**
	 * Appends the parsed user_list entries to dataList without clearing it first; if parsing
	 * yields null, it logs and returns false.
	 */
	private boolean parseUserList(String json) {
		List list = parseJsonList(json, "user_list");
		if (list == null) {
			AppUtils.logError("friendscircle",
					FriendsCircleIgnoreActivity.class.getName() + " json=null");
			return false;
		}
		dataList.addAll(list);
		return true;
	}

	private final class IgnoreOrForibiddenMsgAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		public IgnoreOrForibiddenMsgAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated only when no recycled view is given; the looked-up child views are
			// kept in the tag for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.friends_circle_ignore_forbidden_item, null);
				holder.avatar = (AsyncImageView) convertView
						.findViewById(R.id.aiv_friends_circle_friend_icon);
				holder.nickname = (TextView) convertView
						.findViewById(R.id.tv_friends_circle_friend_nick);
				holder.selectIcon = (ImageView) convertView
						.findViewById(R.id.iv_friends_circle_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A row missing "icon" or "nickname" makes getString throw. The trace is printed, and
			// the fields not yet set keep whatever the recycled row showed.
			try {
				JSONObject friendObj = (JSONObject) dataList.get(pos);
				String iconUrl = friendObj.getString("icon");
				holder.avatar.setImageUrl(iconUrl, R.drawable.user_default);

				String nickName = friendObj.getString("nickname");
				holder.nickname.setText(nickName);

				holder.selectIcon.setImageResource(R.drawable.arrow_right_sel);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}

	private final class ViewHolder {
		AsyncImageView avatar;
		TextView nickname;
		ImageView selectIcon;
	}

	private final class FriendsCircleTask extends InfoAsyncTask {

		/**
		 * The list kind for this fetch, compared with the literal strings "ignore" and
		 * "forbidden".
		 */
		private final String type2;

		public FriendsCircleTask(String type) {
			super();
			this.type2 = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List doInBackground(Integer... params) {
			super.doInBackground(params);
			String json = null;
			// The two kinds call different server paths, both for the login uid.
			if ("ignore".equals(type2)) {
				json = WeiBoData.refreshGroup(Long.toString(AppUtils
						.getLoginUid()), "/v1/weibo/get_hyq_ignore_list");
			} else if ("forbidden".equals(type2)) {
				json = WeiBoData.refreshGroup(Long.toString(AppUtils
						.getLoginUid()), "/v1/weibo/get_hyq_foridden_list");
			}

			// A null or empty response returns null and leaves the cache untouched.
			if (json == null || "".equals(json)) {
				AppUtils.logError("jk", "err: friendscirclemsg " + json);
				return null;
			} else {
				// The response is saved only when the inherited type is 1, the refresh case. It
				// goes to the same file that onCreate reads.
				if (type == 1) { // refresh

					if (type2.equals("ignore")) {
						CacheData.saveIfValid(AppUtils.getLoginUid(),
								"friendscircleignore.json", json);
					} else if (type2.equals("forbidden")) {
						CacheData.saveIfValid(AppUtils.getLoginUid(),
								"friendscircleforbidden.json", json);
					}
				}

				return parseJsonList(json, "user_list");
			}
		}

		@Override
		protected void onPostExecute(List result) {
			super.onPostExecute(result);
			// Automatic fetch-more is switched off again after each load, posted to the pull-down
			// view's message queue.
			pullDownView.post(new Runnable() {
				@Override
				public void run() {
					pullDownView.enableAutoFetchMore(false, 0);
				}
			});
		}

	}
}
