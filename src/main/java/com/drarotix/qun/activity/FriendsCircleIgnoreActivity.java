/*
 * Shows one of two user lists, picked by the "ignore" or "forbidden" intent extra. onCreate reads
 * both extras and fills the inherited jsonList from a per-user cache file, so rows appear before
 * any network call. onResume and pull-to-refresh then start a FriendsCircleTask that fetches the
 * matching server list and may rewrite that cache. The task passes its parsed "user_list" entries
 * to the inherited task handling. The adapter draws jsonList rows, and a tap copies the row's
 * fields into a UserMessage opened in UserMessageActivity.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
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
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.UserMessage;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsCircleIgnoreActivity extends BaseAsyncSrvActivity implements
		android.widget.AdapterView.OnItemClickListener,
		PullDownView.OnPullDownListener {
	public static final int NOTIFICATION_TYPE_COMMIT_WORK = 9;
	public static final int NOTIFICATION_TYPE_APPRAISE_WORK = 10;
	private ListView mListView;

	private lava mApp;
	/**
	 * Holds the raw "ignore" extra; its exact value, not just its presence, later picks the
	 * endpoint and cache file.
	 */
	private String ignoreExtra;
	private String forbiddenExtra;

	/**
	 * Reads rows straight from the inherited jsonList, so any change to that list needs
	 * notifyDataSetChanged before the ListView shows it.
	 */
	private IgnoreOrForibiddenMsgAdapter mAdapter;

	@Override
	public BaseAdapter GetAdapter() {
		return mAdapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mApp = (lava) getApplication();
		setContentView(R.layout.friends_circle_ignore_page);
		// Paired with activityRemove in onDestroy; both must stay so the registration does not
		// outlive the activity.
		mApp.activityRegister(this);

		mPullDownView = (PullDownView) findViewById(R.id.pdv_ignore_listview);
		mPullDownView.setOnPullDownListener(this);

		mListView = mPullDownView.getListView();
		mListView.setDivider(getResources().getDrawable(
				R.drawable.listview_line_2));
		mListView.setOnItemClickListener(this);

		mAdapter = new IgnoreOrForibiddenMsgAdapter(this);
		mListView.setAdapter(mAdapter);
		// onMore is empty, so turning automatic fetch-more off keeps the list from asking for
		// further pages.
		mPullDownView.enableAutoFetchMore(false, 1);
		
		Intent intent = getIntent();
		ignoreExtra = intent.getStringExtra("ignore");
		forbiddenExtra = intent.getStringExtra("forbidden");

		// data stays null when neither extra passes T.valid, so nothing is parsed and the title
		// keeps its layout text.
		String data = null;
		TextView tv_ignore_tittle = findViewById(R.id.tv_ignore_tittle);
		// The ignore extra wins when both are set; the cache file names here must match the ones
		// FriendsCircleTask writes.
		if (T.valid(ignoreExtra)) {
			data = CacheData.readCache(lava.GetMyGid(),
					"friendscircleignore.json");
			tv_ignore_tittle.setText(R.string.ignore_tittle);
		} else if (T.valid(forbiddenExtra)) {
			data = CacheData.readCache(lava.GetMyGid(),
					"friendscircleforbidden.json");
			tv_ignore_tittle.setText(R.string.forbidden_tittle);
		}
		if (T.valid(data)) {
			// Cached rows are appended before onResume starts the network task, so the last saved
			// list shows at once.
			parseSystemNotify(data);
			mAdapter.notifyDataSetChanged();
			mPullDownView.notifyDidLoad();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
        // The extra's value, not a fixed key, selects the endpoint in the task: doInBackground
        // compares it to "ignore" and "forbidden", so any other value fetches nothing. When
        // neither extra is set, forbiddenExtra is null and the task fetches nothing.
        if (T.valid(ignoreExtra)) {
            FriendsCircleTask friendsCircleTask = new FriendsCircleTask(ignoreExtra);
			friendsCircleTask.execute(1);
        }else {
            FriendsCircleTask friendsCircleTask = new FriendsCircleTask(forbiddenExtra);	
			friendsCircleTask.execute(1);
        } 
	}

	/**
	 * Appends the "user_list" entries of json to jsonList without clearing earlier rows; a null
	 * parse is logged and returns false, a result onCreate ignores.
	 */
	private boolean parseSystemNotify(String json) {
		boolean success = true;
		List<JSONObject> list = json2List(json, "user_list");
		if (list == null) {
			lava.Loge("friendscircle",
					getClass().getName() + " json=null");
			success = false;
		} else {
			jsonList.addAll(list);
		}
		return success;
	}

	/**
	 * Fetches one list for the given extra, which is matched by exact string value against
	 * "ignore" and "forbidden".
	 */
	private class FriendsCircleTask extends InfoAsyncTask {
		private String extra;

		public FriendsCircleTask(String extra) {
			super();
			this.extra = extra;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<JSONObject> doInBackground(Integer... params) {
			super.doInBackground(params);
			List<JSONObject> json = null;
			String friendscirclemsg = null;
			if ("ignore".equals(extra)) {
				friendscirclemsg = WeiBoData.refreshGroup(
						Long.toString(lava.GetMyGid()),
						"/api/get_hyq_ignore_list");
			} else if ("forbidden".equals(extra)) {
				friendscirclemsg = WeiBoData.refreshGroup(
						Long.toString(lava.GetMyGid()),
						"/api/get_hyq_foridden_list");
			}

			// A null or empty response counts as failure: nothing is cached, the error is logged
			// and null is returned.
			boolean bSuccess = ((friendscirclemsg != null) && (!"".equals(friendscirclemsg)));
			if (bSuccess) {
				// The cache file is rewritten only when mType is 1, using the same file names
				// onCreate reads.
				if (mType == 1) {
					if (extra.equals("ignore")) {
						CacheData.writeCache(lava.GetMyGid(),
								"friendscircleignore.json",
								friendscirclemsg);
					} else if (extra.equals("forbidden")) {
						CacheData.writeCache(lava.GetMyGid(),
								"friendscircleforbidden.json",
								friendscirclemsg);
					}
				}
				// The same "user_list" key as parseSystemNotify, so cached and fresh data parse
				// alike.
				json = BaseAsyncSrvActivity.json2List(friendscirclemsg,
						"user_list");
			} else {
				lava.Loge("jk",
						"err: friendscirclemsg " + friendscirclemsg);
			}
			return json;
		}

		@Override
		protected void onPostExecute(List<JSONObject> result) {

			super.onPostExecute(result);
			// Posting defers the enableAutoFetchMore call until after the base onPostExecute has
			// returned and the current UI pass ends.
			mPullDownView.post(new Runnable() {
				@Override
				public void run() {
					mPullDownView.enableAutoFetchMore(false, 0);
				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores taps past the loaded rows; for example, with five rows a position of 5 returns
		// without reading jsonList.
		if (jsonList == null || jsonList.size() <= 0
				|| position >= jsonList.size())
			return;
		JSONObject jsonObject = jsonList.get(position);
		String iconUrl = jsonObject.optString("icon");
		String name = jsonObject.optString("nickname");
		// optInt and optString give 0 or "" for missing keys, so a row lacking fields still opens
		// a profile.
		int gender = jsonObject.optInt("gender");
		String userid = jsonObject.optString("id");
		String description = jsonObject.optString("description");
		String follow_count = jsonObject.optString("follow_count");
		String weibo_count = jsonObject.optString("weibo_count");
		int isFollow = jsonObject.optInt("is_follow");
		UserMessage userMessage = new UserMessage();
		userMessage.setId(userid);
		userMessage.setIcon(iconUrl);
		userMessage.setNick(name);
		userMessage.setDescription(description);
		userMessage.setFollow_count(follow_count);
		userMessage.setWeibo_count(weibo_count);
		userMessage.setIsFollow(isFollow);
		userMessage.setGender(gender);

		Intent intent = new Intent(this, UserMessageActivity.class);
		Bundle bundle = new Bundle();
		// The user id travels twice: inside the serialized UserMessage and as the separate
		// "userId" extra.
		bundle.putSerializable("userMessage", userMessage);
		intent.putExtras(bundle);
		intent.putExtra("userId", userid);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
	}

	@Override
	public void onRefresh() {
		// A refresh starts only when PreStart accepts; the extra is then chosen the same way
		// onResume chooses it.
		if (PreStart(this, 1, 1)) {
            if (T.valid(ignoreExtra)) {
                FriendsCircleTask friendsCircleTask = new FriendsCircleTask(ignoreExtra);
    			friendsCircleTask.execute(1);
            }else {
                FriendsCircleTask friendsCircleTask = new FriendsCircleTask(forbiddenExtra);    
    			friendsCircleTask.execute(1);
            }
		}
	}

	@Override
	public void onMore() {
	}

	private class IgnoreOrForibiddenMsgAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public IgnoreOrForibiddenMsgAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Counts the shared jsonList itself, so the adapter always reflects whatever the
			// activity and tasks have appended.
			return jsonList.size();
		}

		@Override
		public Object getItem(int position) {
			return jsonList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is just the row position, matching the position onItemClick indexes into
			// jsonList.
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates only when no recycled view is offered; the ViewHolder kept in the tag saves
			// repeated findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.friends_circle_ignore_forbidden_item, null);
				holder.aiv_friends_circle_friend_icon = (AsyncImageView) convertView
						.findViewById(R.id.aiv_friends_circle_friend_icon);
				holder.tv_friends_circle_friend_nick = (TextView) convertView
						.findViewById(R.id.tv_friends_circle_friend_nick);
				holder.iv_friends_circle_select = (ImageView) convertView
						.findViewById(R.id.iv_friends_circle_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				// getString throws on a missing "icon" or "nickname"; the catch then rebinds the
				// row with defaults, so a recycled row does not keep the previous user's data.
				JSONObject jsonObject = jsonList.get(position);
				String iconPath = jsonObject.getString("icon");
				holder.aiv_friends_circle_friend_icon.setPicture(iconPath,
						R.drawable.user_default);
				String nickname = jsonObject.getString("nickname");
				holder.tv_friends_circle_friend_nick.setText(nickname);
				// Every row gets the same friends_circle_ignore_item_right image, whatever the
				// user data.
				holder.iv_friends_circle_select
						.setImageResource(R.drawable.friends_circle_ignore_item_right);
			} catch (JSONException e) {
				e.printStackTrace();
				JSONObject jsonObject = jsonList.get(position);
				holder.aiv_friends_circle_friend_icon.setPicture(
						jsonObject.optString("icon"), R.drawable.user_default);
				holder.tv_friends_circle_friend_nick.setText(jsonObject
						.optString("nickname"));
				holder.iv_friends_circle_select
						.setImageResource(R.drawable.friends_circle_ignore_item_right);
			}
			return convertView;
		}
	}

	/**
	 * Holds the icon, nickname and image views of one row layout, so getView can rebind a recycled
	 * row directly.
	 */
	private class ViewHolder {
		AsyncImageView aiv_friends_circle_friend_icon;
		TextView tv_friends_circle_friend_nick;
		ImageView iv_friends_circle_select;
	}
}
