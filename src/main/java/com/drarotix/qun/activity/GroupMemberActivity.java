/*
 * Shows one of three user lists and lets the user search it by nickname. The intent extras choose
 * the list: a group's members (read from a local cache, then refreshed from the server), or the
 * users who read or liked a post. In the "invite_member_to_session" and "create_multi_session"
 * modes, rows can be picked into the mSelected strip, mUsers, and the OK button sends the picks to
 * the server. mList is the single source of rows: notifyChanged replaces it, and the search box
 * filters it through filterList. A broadcast receiver, registered in onCreate and removed in
 * onDestroy, closes the screen when an archive is created.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.QunMemberAdapter;
import com.drarotix.qun.adapter.UserIconAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.common.HorSelect;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.ChatManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberActivity extends BaseActivity implements View.OnClickListener {

	private ListView							lv_group_member;

	private String								mQunId;

	/**
	 * Every loaded row, in server order; it is replaced only through notifyChanged and is shared
	 * by reference with mAdapterMember.
	 */
	private final List<JSONObject>				mList			= new ArrayList<JSONObject>();

	private QunMemberAdapter					mAdapterMember;

	private EditText							et_search_text;
	/**
	 * Shared by reference with the adapter and rebuilt by filter2List from mList on each search
	 * edit, so the list shows only rows whose "nickname" matches.
	 */
	private final List<Integer>					filterList		= new ArrayList<Integer>();

	private lava								mApp;

	private Button								btn_ok;
	/**
	 * The current picks, shared by reference with mUserIconAdapter and mHorSelect, and sent back
	 * to the caller on Back.
	 */
	private ArrayList<FriendData>				mUsers			= new ArrayList<FriendData>();
	private UserIconAdapter						mUserIconAdapter;
	private RelativeLayout						rl_members;
	private HorSelect							mHorSelect;

	/**
	 * Fixed in onCreate from the extras and never changed afterwards; it picks the default title
	 * and the loader.
	 */
	private UTYPE								mUType;
	private long								mWeiboId;

	private MyReceiver							myReceiver		= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.group_member);

		// Registration and activityRegister run before the early finish below, so the
		// unregisterReceiver and activityRemove calls in onDestroy always have a match.
		if (null == myReceiver)
			myReceiver = new MyReceiver();

		IntentFilter filter = new IntentFilter(Constants.ACTION_CREATE_ARCHIVES);
		registerReceiver(myReceiver, filter);

		mApp = (lava) getApplication();
		mApp.activityRegister(this);

		final Intent intent = getIntent();

		// A "qunid" extra that passes T.valid selects group mode. Otherwise "wid" must be
		// positive, or the screen closes before any view is built.
		mQunId = intent.getStringExtra("qunid");
		if (T.valid(mQunId)) {
			mUType = UTYPE.QUN_MEMBER;
		} else {
			mWeiboId = intent.getLongExtra("wid", 0);
			if (mWeiboId <= 0) {
				finish();
				return;
			}
			String type = intent.getStringExtra("wtype");
			// Only the exact value "up" selects the likes list; any other value, or none, selects
			// the readers list.
			if ("up".equals(type))
				mUType = UTYPE.WEIBO_UPER;
			else
				mUType = UTYPE.WEIBO_FOOTPRINTER;
		}

		// initView must run before the loaders, because notifyChanged uses mAdapterMember.
		initView();

		switch (mUType) {
			case QUN_MEMBER:
				initMemberChannelData();
				break;
			case WEIBO_FOOTPRINTER:
				new GetWeiboUserListTask(this, mWeiboId, false, Integer.toString(lava.list_PAGE_SIZE())).execute();
				break;
			default:
				// mUType == UTYPE.WEIBO_UPER
				new GetWeiboUserListTask(this, mWeiboId, true, Integer.toString(lava.list_PAGE_SIZE())).execute();
				break;
		}
		disableAutoFit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_qun_close:
				et_search_text.setText("");
				break;
			case R.id.btn_ok:
				// Both branches build a comma-separated uid string, and the current account's own
				// gid is excluded from it.
				String uids = "";
				StringBuilder sb = new StringBuilder();

				if ("invite_member_to_session".equals(getIntent().getStringExtra("action"))) {

					if (T.valid(mUsers)) {
						String dep = ",";
						try {
							for (int i = 0; i < mUsers.size(); i++) {
								if (uids.length() > 0)
									uids += dep;
								if (mUsers.get(i).uid != mApp.getMyGid())
									uids += mUsers.get(i).uid;
							}
						} catch (NullPointerException e) {

						}
					}
					// 3 is the only action value AddMemberTask acts on; it sends the list to the
					// chat named by the "liaotianId" extra.
					new AddMemberTask(this, uids, 3).execute();
				} else if ("create_multi_session".equals(getIntent().getStringExtra("action"))) {
					if (T.valid(mUsers)) {
						String dep = ",";
						// Example: ids "5,7" with own gid 7 and one pick of uid 9, nickname "A",
						// gives uids "5,9" and the name "A、" followed by the user's display name.
						// Every entry in "ids" must parse as a long.
						String[] persons = getIntent().getStringExtra("ids").split(",");
						int size = persons.length;
						for (int i = 0; i < size; i++) {
							if (Long.valueOf(persons[i]).longValue() != mApp.getMyGid()) {
								if (uids.length() > 0)
									uids += dep;
								uids += persons[i];
							}
						}
						int usersNumber = mUsers.size();
						for (int i = 0; i < usersNumber; i++) {
							if (mUsers.get(i).uid != mApp.getMyGid()) {
								if (uids.length() > 0)
									uids += dep;
								uids += Long.toString(mUsers.get(i).uid);
								sb.append(mUsers.get(i).nickname + "、");
							}
						}
						sb.append(lava.getDisplayName(mApp, mApp.getUid()));

						// size counts every id in "ids" plus every pick, before self is removed;
						// here it is 2 + 1 = 3.
						new CreateMultiSessionTask(this, sb.toString(), uids, size + usersNumber).execute();
					}
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
		mApp.activityRemove(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the two selection modes report their picks back, so the calling screen can
			// restore them. The key event still goes to the superclass, which handles the normal
			// Back.
			if ("invite_member_to_session".equals(getIntent().getStringExtra("action"))
					|| "create_multi_session".equals(getIntent().getStringExtra("action"))) {
				Intent intent = new Intent();
				intent.setAction(Constants.ACTION_BACK_LIAO_QUN_PERSON);
				intent.putExtra("users", mUsers);
				sendBroadcast(intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		// A "title" extra overrides the default title for the list type.
		String title = getIntent().getStringExtra("title");
		if (!T.valid(title)) {
			switch (mUType) {
				case QUN_MEMBER:
					title = "群成员列表";
					break;
				case WEIBO_FOOTPRINTER:
					title = "阅读列表";
					break;
				default:
					title = "赞列表";
					break;
			}
		}
		final TextView tv_title = this.findViewById(R.id.tv_title);
		tv_title.setText(title);

		lv_group_member = this.findViewById(R.id.lv_group_member);
		// In group mode, qunid must be numeric, or parseLong throws; the other modes pass 0.
		mAdapterMember = new QunMemberAdapter(this, filterList, mList, T.valid(mQunId) ? Long.parseLong(mQunId) : 0L);
		// Archive creation uses pick mode without the bottom selection strip; its search box works
		// the same as in the other branch.
		if ("from_create_archives".equals(getIntent().getStringExtra("action"))) {
			mAdapterMember.setPickMode(true);
			lv_group_member.setOnItemClickListener(mAdapterMember);
			lv_group_member.setAdapter(mAdapterMember);

			Button btn_qun_close = this.findViewById(R.id.btn_qun_close);
			btn_qun_close.setOnClickListener(this);
			TouchUtil.setDelegate(this, btn_qun_close);

			et_search_text = this.findViewById(R.id.et_search_text);
			et_search_text.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					String str = s.toString();
					// Filtering runs on each edit, and an empty string is passed through to
					// filter2List as well.
					CqObjectUtils.filter2List(filterList, mList, "nickname", str);
					mAdapterMember.notifyDataSetChanged();
				}
			});

		} else {
			if ("invite_member_to_session".equals(getIntent().getStringExtra("action"))
					|| "create_multi_session".equals(getIntent().getStringExtra("action"))) {
				mAdapterMember.setSelectMode(true);
				rl_members = this.findViewById(R.id.include_bottom);
				rl_members.setVisibility(View.VISIBLE);
				btn_ok = this.findViewById(R.id.btn_ok);
				btn_ok.setOnClickListener(this);
				TouchUtil.setDelegate(this, btn_ok);

				// In these modes the "users" extra must be present, because addAll on a null
				// collection throws NullPointerException.
				mUsers.clear();
				mUsers.addAll((Collection<FriendData>) getIntent().getSerializableExtra("users"));

				// OK stays disabled until at least one user is picked; onRemove and the adapter
				// keep it in step afterwards.
				btn_ok.setEnabled(mUsers.size() > 0);

				mUserIconAdapter = new UserIconAdapter(this, mUsers);
				GridView gv_members = this.findViewById(R.id.gv_members);
				mHorSelect = new HorSelect(btn_ok, gv_members, mUserIconAdapter, new HorSelect.OnRemoveListener() {
					@Override
					public void onRemove(int pos) {
						// Accepts positions 0 through size inclusive. A position equal to the size
						// clears every pick, and any other in-range position removes that one
						// entry.
						if (pos < 0 || pos > mUsers.size()) {
							return;
						}

						if (pos == mUsers.size()) {
							mUsers.clear();
						} else {
							mUsers.remove(pos);
						}

						if (mUsers.size() == 0) {
							btn_ok.setEnabled(false);
						} else {
							btn_ok.setEnabled(true);
						}
						mAdapterMember.notifyDataSetChanged();
					}
				});
				mHorSelect.setType(1);
				mAdapterMember.setConfirmButton(btn_ok);
				mAdapterMember.bindSelection(mUsers, mHorSelect);
				mHorSelect.notifyChanged();
			}
			lv_group_member.setOnItemClickListener(mAdapterMember);
			lv_group_member.setAdapter(mAdapterMember);

			Button btn_qun_close = this.findViewById(R.id.btn_qun_close);
			btn_qun_close.setOnClickListener(this);
			TouchUtil.setDelegate(this, btn_qun_close);

			et_search_text = this.findViewById(R.id.et_search_text);
			et_search_text.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					String str = s.toString();
					CqObjectUtils.filter2List(filterList, mList, "nickname", str);
					mAdapterMember.notifyDataSetChanged();
				}
			});

		}

	}

	private void initMemberChannelData() {

		// The cache file is keyed by account and group, so cached rows appear at once and the
		// server fetch below then replaces them.
		String str_qun = CacheData.readCache(mApp.getMyGid(), "qunmember" + mQunId + ".json");

		if (str_qun != null && (!str_qun.equals(""))) {
			try {
				JSONObject jobj = new JSONObject(str_qun);
				JSONArray mem_list = jobj.optJSONArray("user_list");
				notifyChanged(mem_list);
			} catch (NullPointerException e) {
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		new QunMemberListTask(this, mQunId).execute();
	}

	@SuppressLint("ShowToast")
	public List<JSONObject> json2List(String json, String title) {

		List<JSONObject> list = new ArrayList<>();

		try {
			if (T.valid(json)) {
				JSONObject jobj = new JSONObject(json);

				// getInt throws if "errcode" is absent; the catch below then turns that into a
				// null result.
				if (jobj.getInt("errcode") != 0) {
					String msg = jobj.optString("msg");

					lava.Loge("Qun", "json2List msg=" + msg);
					lava.Loge("Qun", "json2List " + json);
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
					list = null;
				} else {

					JSONArray json_list = jobj.getJSONArray(title);
					if (T.valid(json_list)) {
						for (int i = 0; i < json_list.length(); ++i) {
							JSONObject jsobj = json_list.getJSONObject(i);
							list.add(jsobj);
						}
					} else {
						// This may run on a background thread, so the toast is shown on the
						// main thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(GroupMemberActivity.this, "暂无成员", Toast.LENGTH_SHORT).show();
							}
						});

						lava.Loge("Qun", "err json2List.getJSONArray(" + title + ") " + json);
					}
				}
			} else
				lava.Loge("Qun", "json2List jsonData=null");
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}

		return list;
	}

	/**
	 * A null array leaves mList empty. The filter is reset before the redraw so that no stale
	 * filter entries outlive the rows they pointed to.
	 */
	private void notifyChanged(JSONArray items) {
		mList.clear();
		if (items != null)
			CqObjectUtils.AddToList(mList, items);
		mAdapterMember.resetFilter();
		mAdapterMember.notifyDataSetChanged();
	}

	private class QunMemberListTask extends CC.GetArrayTask {
		String qunId;

		public QunMemberListTask(Context context, String qunId) {
			super(context, "");
			this.qunId = qunId;
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			// Asks for page 1 with a page size of 999, so large groups come back in one call.
			String json = WeiBoData.getQunFansList(Long.toString(lava.GetMyGid()), "/api/get_qun_fans_list", qunId, "1",
					"999");

			JSONArray result = parseArray(json, "user_list");

			// The cache is written only for a valid result, so a failed fetch keeps the previous
			// cache file.
			if (T.valid(result)) {
				CacheData.writeCache(lava.GetMyGid(), "qunmember" + qunId + ".json", json);
			}
			return result;
		}

		@Override
		protected void onPostExecute(JSONArray user_list) {
			super.onPostExecute(user_list);
			// Runs on the main thread. A null result goes to notifyChanged and empties the list.
			notifyChanged(user_list);
		}
	}

	private class AddMemberTask extends CC.QueryTask {
		private String	uids;
		private int		action;

		public AddMemberTask(Context context, String uids, int action) {
			super(context, "", true);
			this.uids = uids;
			this.action = action;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Any action other than 3 returns -1, so onPostExecute then does nothing.
			int code = -1;
			if (action == 3) {
				String json = WeiBoData.inviteMemberToSession(Long.toString(lava.GetMyGid()),
						"/api/invite_member_to_session",
						getIntent().getStringExtra("liaotianId"), uids);
				code = get(json);
			}

			return code;
		}

		@Override
		protected void onPostExecute(Integer code) {
			super.onPostExecute(code);

			// On success, the group list is told to refresh, chat data for the session is updated,
			// home data is reloaded and the screen closes. "liaotianId" must be numeric here.
			if (code == 0) {
				sendBroadcast(new Intent(Constants.ACTION_REFRESH_QUN));

				ChatManager.startUpdate(lava.GetMyGid(), 2,
						Long.parseLong(getIntent().getStringExtra("liaotianId")));

				mApp.mHomeDataManager.start(mApp, mApp.getMyGid(), null, false);
				finish();
			}
		}
	}

	private class CreateMultiSessionTask extends CC.QueryTask {
		private String	name;
		private String	uids;
		private int		size;

		public CreateMultiSessionTask(Context context, String name, String uids, int size) {
			super(context, "", true);
			this.name = name;
			this.uids = uids;
			this.size = size;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String json = WeiBoData.searchQunMember(Long.toString(lava.GetMyGid()), "/api/create_multi_session",
					name, uids);

			return get(json);
		}

		@Override
		protected void onPostExecute(Integer code) {
			super.onPostExecute(code);
			// On success, it opens the new session with the "qid" from the reply. member_count
			// adds one to size for the current user.
			if (code == 0) {
				mApp.mChatListManager.start(GroupMemberActivity.this, lava.GetMyGid(), false);
				Intent intent = new Intent(GroupMemberActivity.this, MessageListActivity.class);
				intent.putExtra("name", name);
				intent.putExtra("id", mJson.optString("qid"));
				intent.putExtra("uid", lava.GetMyGid());
				intent.putExtra("member_count", size + 1);
				intent.putExtra("type", 2);
				intent.putExtra("create_multi_session_success", true);
				startActivity(intent);
				finish();
				sendBroadcast(new Intent(Constants.ACTION_FINISH_PRIVATE_LIAO));
			}
			// A toast is shown whenever the reply object fails T.valid, whatever the code was.
			if (!T.valid(mJson)) {
				Toast.makeText(GroupMemberActivity.this, "未能发出邀请，请稍候再试", Toast.LENGTH_LONG).show();
			}
		}
	}

	private enum UTYPE {
		QUN_MEMBER,
		WEIBO_FOOTPRINTER,
		WEIBO_UPER;
	}

	public class GetWeiboUserListTask extends CC.GetArrayTask {
		long	wid;
		boolean	is_up;
		String	limit;

		public GetWeiboUserListTask(Context context, long wid, boolean up, String inLimit) {
			super(context, "");
			this.wid = wid;
			is_up = up;
			this.limit = inLimit;
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			JSONArray result;

			if (is_up) {
				String json = WeiBoData.listWeiboPaged(Long.toString(lava.GetMyGid()), "/api/get_log_up_list", mWeiboId
						+ "", "1",
						limit);
				result = parseArray(json, "praise_list");
			} else {
				String json = WeiBoData.listWeiboPaged(Long.toString(lava.GetMyGid()), "/api/get_log_footprint_list",
						mWeiboId + "", "1", limit);
				result = parseArray(json, "fp_list");
			}

			return result;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			super.onPostExecute(result);

			// Only a valid result replaces the rows, so a failed page load keeps what is already
			// shown.
			if (T.valid(result)) {
				notifyChanged(result);
			}
		}
	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// Only the archive-created action is registered, and it closes this picker.
			if (Constants.ACTION_CREATE_ARCHIVES.equals(action))
				finish();
		}

	}
}
