/*
 * Shows and edits the settings of one chat. The chat is either a group session, named by the qunid
 * extra, or a one-to-one chat, named by the target extra. onCreate picks the mode and fills a
 * member grid from the launching intent, a disk cache or the server. GetQunTask then loads the
 * session record, and setView applies it to the switches and buttons. Each switch change goes
 * through onCheckedChanged to a background task that calls the server; on failure the task puts
 * the box back through setChecked without re-firing the listener. Dialog buttons and grid tiles
 * start further tasks or screens, and a broadcast receiver closes the screen or reloads members
 * when other screens announce changes.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.activity.search.SearchActivity;
import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.ChatManager;
import com.drarotix.qun.engine.push.PushStatusMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.QunFriendActivity;
import com.drarotix.qun.create.QunMsgActivity;
import com.drarotix.qun.db.ChatListContentProvider;
import com.drarotix.qun.db.DbChat;
import com.drarotix.qun.db.DbChatManager;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings screen for a single chat that acts as its own click, checked-change and grid-item
 * listener. The three callbacks below therefore dispatch on view id or on grid position.
 */
@SuppressLint("InflateParams")
public class MultiChatSetActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	/**
	 * Request codes for startActivityForResult. onActivityResult uses them to tell which text
	 * field the returned "data" extra belongs to.
	 */
	private static final int START_MODIFY_NAME = 1;
	private static final int START_MODIFY_MYCARD = 2;
	private TextView tv_title;
	private MyGridView grid_member;
	private RelativeLayout rl_signal_invite;
	private RelativeLayout rl_mchat_name;
	private RelativeLayout rl_mchat_mycard;
	private RelativeLayout rl_mchat_search;
	private RelativeLayout rl_mchat_clear;
	private FontSizeTextView btn_upgrade_qun;
	private FontSizeTextView btn_dismiss_qun;
	private FontSizeTextView btn_quit_qun;
	private RelativeLayout rl_top;
	/**
	 * Id passed to the server calls. It is the group id when the qunid extra is valid; otherwise
	 * it is replaced by the other user's id from the target extra.
	 */
	private String mTarget;
	/**
	 * Keeps the raw qunid extra after mTarget may have been replaced, so later code can tell the
	 * group mode from the person mode by testing this field.
	 */
	private String mTargetTmp;
	private lava mApp;
	private MyReceiver myReceiver;
	private CheckBox cb_newmsg;
	private CheckBox cb_top;
	private CheckBox cb_showname;
	private TextView tv_mchat_name;
	private TextView tv_mchat_mycard;
	private XnwProgressDialog xnwDialog;
	private String mchat_name;
	private String mchat_mycard;
	/**
	 * Set when the show-name switch changes. onBackPressed sends one refresh broadcast and then
	 * clears it.
	 */
	private boolean isClickShowName;
	/**
	 * True only when the loaded session's uid equals the current user's id. It adds the delete
	 * tile to the grid and shows the upgrade and dismiss buttons instead of quit.
	 */
	private boolean mIsCreator = false;
	/**
	 * True when no valid qunid was given and the screen describes a one-to-one chat.
	 */
	private boolean mIsPerson = false;
	/**
	 * Members in grid order. The adapter, item clicks and the delete listener all index into this
	 * list, so tasks replace its contents in place and then notify the adapter rather than
	 * assigning a new list.
	 */
	private final ArrayList<JSONObject> mMembers = new ArrayList<JSONObject>();
	private MemberAdapter mAdapter;
	/**
	 * Grid mode. In normal mode the grid shows the add tile and, for the creator, a delete tile;
	 * in delete mode it shows per-member remove icons and a cancel tile.
	 */
	private int mGridModel = 1;
	private static final int GRID_MODEL_NORMAL = 1;
	private static final int GRID_MODEL_DELETE = 2;

	/**
	 * Set before opening the friend picker, so that onResume reloads members and the chat list
	 * once the user comes back.
	 */
	private boolean mNeedRefresh = false;

	public static final String PRIVATE_PUSH_CLOSE_STATUS = "0";
	public static final String PRIVATE_PUSH_OPEN_STATUS = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (lava) getApplication();
		setContentView(R.layout.multisessionsetpage);
		mApp.activityRegister(this);
		try {
			myReceiver = new MyReceiver();
			IntentFilter filter = new IntentFilter(Constants.ACTION_CHAT_SELECTED);
			filter.addAction(Constants.ACTION_PUSH_MULTI_CHAT);
			filter.addAction(Constants.ACTION_GENERAL_FINISHSELF);
			filter.addAction(Constants.ACTION_FINISH_PRIVATE_LIAO);
			// The receiver is registered before the parsing steps below. It is in place even if
			// they throw, and onDestroy has a registration to undo.
			registerReceiver(myReceiver, filter);
			initView();
			xnwDialog = new XnwProgressDialog(this, "");

			final Intent intent = getIntent();
			mTarget = intent.getStringExtra("qunid");
			mTargetTmp = mTarget;
			// Only a group session offers the invite entry; a missing or invalid qunid hides it.
			if (T.valid(mTargetTmp)) {
				rl_signal_invite.setVisibility(View.VISIBLE);
			} else {
				rl_signal_invite.setVisibility(View.GONE);
			}
			if (T.valid(mTarget)) {
				new GetQunTask(mTarget).execute();
				// The launching screen hands the member object over by an integer key. Its
				// user_list fills the grid at once, with no server round trip.
				JSONObject members = (JSONObject) StartActivityUtils.remove(intent.getIntExtra(
						"memberjsonid", 0));
				CqObjectUtils.AddToList(mMembers, members.optJSONArray("user_list"));
				// If the handed-over list is empty, the cached copy that GetMemberListTask wrote
				// under the same file name is shown first. A server fetch then replaces it.
				if (mMembers.isEmpty()) {
					String cacheData = CacheData
							.readCache(lava.GetMyGid(), "qunmember" + mTarget + ".json");
					List<JSONObject> json2List = BaseAsyncSrvActivity.json2List(cacheData, "user_list");
					if (T.valid(cacheData)) {
						mMembers.clear();
						mMembers.addAll(json2List);
						mAdapter.notifyDataSetChanged();
					}
					new GetMemberListTask(mTarget).execute();
				}
			} else {
				// Person mode: mTarget now holds the other user's id, while mTargetTmp keeps the
				// invalid qunid.
				mTarget = intent.getStringExtra("target");
				mIsPerson = true;
				try {
					// Builds a single member from the extras, so the grid shows the other person
					// followed by the add tile.
					JSONObject member = new JSONObject();
					member.put("id", mTarget);
					member.put("icon", intent.getStringExtra("icon"));
					member.put("nickname", intent.getStringExtra("nickname"));
					mMembers.add(member);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The top flag is read with 1 as the type argument, where the group path in
				// setView passes 2.
				setChecked(cb_top,
						ChatListManager.isTop(MultiChatSetActivity.this, mApp.getMyGid(),
								1, Long.parseLong(mTarget)));
				initPerson();
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the group-only rows and reads the push state with 1 as the type argument, where
	 * setView passes 3 for a group.
	 */
	private void initPerson() {
		tv_title.setText(R.string.talk_detail);
		findViewById(R.id.rl_showname).setVisibility(View.GONE);
		findViewById(R.id.rl_mchat_name).setVisibility(View.GONE);
		findViewById(R.id.rl_mchat_mycard).setVisibility(View.GONE);
		boolean is_push = PushStatusMgr.isPush(MultiChatSetActivity.this,
				1, Long.parseLong(mTarget));
		setChecked(cb_newmsg, is_push);
	}

	/**
	 * Sets a box from stored or server state without running onCheckedChanged. The listener is
	 * detached first, because otherwise every programmatic change would start another server task.
	 * Reattaching it also gives cb_top its listener for the first time.
	 */
	private void setChecked(final CheckBox cb, final boolean isChecked) {
		if (null != cb) {
			cb.setOnCheckedChangeListener(null);
			cb.setChecked(isChecked);
			cb.setOnCheckedChangeListener(this);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the tasks start, so one return from the friend picker
		// triggers one reload.
		if (mNeedRefresh) {
			mNeedRefresh = false;
			new GetMemberListTask(mTarget).execute();
			mApp.mChatListManager.start(this, lava.GetMyGid(), false);
		}
	}

	private void initView() {
		tv_title = findViewById(R.id.tv_title);
		grid_member = findViewById(R.id.grid_member);
		// Four columns. ColorDrawable(0) is fully transparent, so tapped tiles show no selector
		// highlight.
		grid_member.setNumColumns(4);
		grid_member.setSelector(new ColorDrawable(0));
		mAdapter = new MemberAdapter(this);
		grid_member.setAdapter(mAdapter);
		grid_member.setOnItemClickListener(this);

		rl_signal_invite = findViewById(R.id.rl_signal_invite);
		rl_signal_invite.setOnClickListener(this);

		cb_newmsg = findViewById(R.id.cb_newmsg);
		cb_newmsg.setOnCheckedChangeListener(this);
		cb_showname = findViewById(R.id.cb_showname);
		cb_showname.setOnCheckedChangeListener(this);
		tv_mchat_name = findViewById(R.id.tv_mchat_name);
		rl_top = findViewById(R.id.rl_top);
		rl_top.setOnClickListener(this);
		// cb_top gets no listener here. setChecked attaches one the first time it sets the box
		// from stored state, so that initial state does not start a server call.
		cb_top = findViewById(R.id.cb_top);
		rl_mchat_name = findViewById(R.id.rl_mchat_name);
		rl_mchat_name.setOnClickListener(this);

		tv_mchat_mycard = findViewById(R.id.tv_mchat_mycard);
		rl_mchat_mycard = findViewById(R.id.rl_mchat_mycard);
		rl_mchat_mycard.setOnClickListener(this);
		rl_mchat_search = findViewById(R.id.rl_mchat_search);
		rl_mchat_search.setOnClickListener(this);
		rl_mchat_clear = findViewById(R.id.rl_mchat_clear);
		rl_mchat_clear.setOnClickListener(this);
		btn_upgrade_qun = findViewById(R.id.btn_upgrade_qun);
		btn_upgrade_qun.setOnClickListener(this);
		btn_dismiss_qun = findViewById(R.id.btn_dismiss_qun);
		btn_dismiss_qun.setOnClickListener(this);
		btn_quit_qun = findViewById(R.id.btn_quit_qun);
		btn_quit_qun.setOnClickListener(this);
	}

	/**
	 * Applies the session record from GetQunTask: the name, the push, hide-card and top switches,
	 * the creator-only buttons and the user's own card name. A JSONException stops the remaining
	 * steps, and the steps already done stay applied.
	 */
	private void setView(JSONObject jsonObject) {
		try {
			mchat_name = jsonObject.getString("name");
			if (!T.valid(mchat_name)) {
				// An empty or invalid name falls back to a fixed default label, which is also what
				// the rename screen receives.
				mchat_name = "多人聊天";
			}
			tv_mchat_name.setText(mchat_name);

			boolean is_push = PushStatusMgr.isPush(MultiChatSetActivity.this,
					3, Long.parseLong(mTarget));
			setChecked(cb_newmsg, is_push);
			String chatProp = ChatListManager.getInfo(MultiChatSetActivity.this, mApp.getMyGid(),
					2, Long.parseLong(mTarget));
			if (T.valid(chatProp)) {
				JSONObject jsonObject2 = new JSONObject(chatProp);
				if (T.valid(jsonObject2)) {
					boolean hideCard;
					// The box is checked only when the stored chat info has hide_card equal to 1;
					// any other value or a missing key leaves it unchecked.
					if (SJ.optInt(jsonObject2, "hide_card") == 1) {
						hideCard = true;
					} else {
						hideCard = false;
					}
					setChecked(cb_showname, hideCard);
				}

			}
			setChecked(cb_top,
					ChatListManager.isTop(MultiChatSetActivity.this, mApp.getMyGid(),
							2, Long.parseLong(mTarget)));

			String uid = jsonObject.optString("uid");
			// The uid is compared as text with the current user's id, so a creator whose id is 42
			// matches only the string "42".
			if (T.valid(uid) && uid.equals(Long.toString(lava.GetMyGid()))) {
				mIsCreator = true;
				btn_upgrade_qun.setVisibility(View.VISIBLE);
				btn_dismiss_qun.setVisibility(View.VISIBLE);
				// getCount depends on mIsCreator, so the grid is told to redraw and pick up the
				// extra delete tile.
				mAdapter.notifyDataSetChanged();
			} else {
				mIsCreator = false;
				btn_quit_qun.setVisibility(View.VISIBLE);
			}
			// Read last; a record without qun_card_info throws here and leaves the card text
			// unset.
			mchat_mycard = jsonObject.getJSONObject("qun_card_info").getString("name");
			tv_mchat_mycard.setText(mchat_mycard);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed runs first. The broadcast still goes out afterwards so that other
		// screens redraw names after the show-name switch changed.
		if (isClickShowName) {
			sendBroadcast(new Intent(Constants.ACTION_REFRESH_QUN_NAME_CARD).putExtra("refresh","multi"));
			isClickShowName = false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		try {
			if (position >= 0 && position < mMembers.size()) {
				final JSONObject json = mMembers.get(position);
				final long memberId = SJ.optLong(json, "id");
				// Tapping your own tile does nothing; any other member opens that user's profile.
				if (mApp.getMyGid() != memberId) {
					Intent intent = new Intent(this, UserMessageActivity.class);
					intent.putExtra("userId", json.getString("id"));
					startActivity(intent);
				}
			} else if (position == mMembers.size()) {
				// In delete mode the tile at mMembers.size() is the cancel tile, so tapping it
				// returns the grid to normal mode.
				if (mGridModel == GRID_MODEL_DELETE) {
					mGridModel = GRID_MODEL_NORMAL;
					mAdapter.notifyDataSetChanged();
				} else {
					mNeedRefresh = true;
					Intent intent = new Intent(this, QunFriendActivity.class);
					// Builds a comma-separated id list for the picker; members with ids 10 and 20
					// give "10,20". A member without a numeric id makes getLong throw, and the
					// catch below ends the click.
					String ids = "";
					for (int i = 0; i < mMembers.size(); i++) {
						if (ids.length() > 0) {
							ids = ids + ",";
						}
						ids = ids + mMembers.get(i).getLong("id");
					}
					intent.putExtra("ids", ids);
					// From a one-to-one chat the picker creates a new multi-person session. From a
					// group it invites into the existing session, so it also needs the qunid.
					if (mIsPerson) {
						intent.putExtra("action", "create_multi_session");
					} else {
						intent.putExtra("qunid", mTarget);
						intent.putExtra("action", "invite_member_to_session");
					}
					startActivity(intent);
				}

			} else if (position == mMembers.size() + 1) {
				// The delete tile switches the grid to delete mode; getView then adds remove icons
				// and turns the add tile into the cancel tile.
				mGridModel = GRID_MODEL_DELETE;
				mAdapter.notifyDataSetChanged();
			}
		} catch (NullPointerException e) {
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		switch (id) {
		case R.id.cb_newmsg:
			// The group task is chosen whenever a qunid extra was present at all, even if it is
			// not valid. The top switch below requires T.valid instead.
			if (mTargetTmp != null) {
				new SetQunChatPushTask(mTarget, isChecked).execute();
			} else {
				new SetPrivateChatPushTask(mTarget, isChecked).execute();
			}
			break;
		case R.id.cb_showname:
			// Recorded so that leaving the screen broadcasts a name refresh.
			isClickShowName = true;
			new HideChatCardTask(this, mTarget, isChecked).execute();
			break;
		case R.id.cb_top:
			if (T.valid(mTargetTmp)) {
				// The checked state travels as "1" or "0" and is turned back into a boolean in the
				// task constructors.
				new MakeMultiChatTopTask(mTarget, isChecked ? "1" : "0").execute();
			} else {
				new MakePrivateChatTopTask(mTarget, isChecked ? "1" : "0").execute();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the full member list for a session and caches the raw response. onCreate reads that
	 * cache next time before the server answers.
	 */
	private class GetMemberListTask extends AsyncTask<Void, Void, List<JSONObject>> {

		private String qid;

		public GetMemberListTask(String qid) {
			this.qid = qid;
		}

		@Override
		protected List<JSONObject> doInBackground(Void... params) {
			final String jsonData = WeiBoData.getQunFansList(Long.toString(lava.GetMyGid()),
					"/api/get_qun_fans_list", qid, "1", "9999");
			if (T.valid(jsonData)) {
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					if (CqObjectUtils.validmsg(jsonObject)) {
						// The cache is written only for a response that passes validmsg, so a
						// failed call never overwrites a good cached list.
						CacheData.writeCache(lava.GetMyGid(), "qunmember" + qid + ".json", jsonData);
						return BaseAsyncSrvActivity.json2List(jsonData, "user_list");
					} else {
						lava.Loge("jk", "qunMember__" + jsonData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Returning null tells onPostExecute to keep the list already on screen.
			return null;
		}

		@Override
		protected void onPostExecute(List<JSONObject> result) {
			super.onPostExecute(result);
			// Only a valid result replaces the members; a failed fetch leaves the grid unchanged.
			if (T.valid(result)) {
				mMembers.clear();
				mMembers.addAll(result);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Reloads members when MyReceiver reports a push for this session. Unlike GetMemberListTask it
	 * shows the server's message on error and does not touch the cache.
	 */
	private class GetQunFansTask extends AsyncTask<Void, Void, String> {
		private String qid;

		public GetQunFansTask(String qid) {
			this.qid = qid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			final String jsonData = WeiBoData.getQunFansList(Long.toString(lava.GetMyGid()),
					"/api/get_qun_fans_list", qid, "1", "9999");
			return jsonData;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A response without errcode takes the error branch, because the default value is
				// nonzero.
				final int errcode = jsonObject.optInt("errcode", -9876);
				if (errcode != 0) {
					String msg = jsonObject.optString("msg");
					if (T.valid(msg)) {
						lava.hint(MultiChatSetActivity.this, jsonObject.optString("msg"), false);
					}
				} else {
					// The new list is built separately and swapped in only after parsing succeeds,
					// so the grid never shows a partial list.
					final ArrayList<JSONObject> tmpMembers = new ArrayList<JSONObject>();
					CqObjectUtils.AddToList(tmpMembers, jsonObject.optJSONArray("user_list"));
					mMembers.clear();
					mMembers.addAll(tmpMembers);
					mAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
			}

		}

	}

	/**
	 * Sends the push switch for a one-to-one chat. On failure it puts the box back; on success it
	 * updates the local push record and restarts the chat list.
	 */
	private class SetPrivateChatPushTask extends AsyncTask<Void, Void, String> {
		private String uid;
		private boolean status;

		public SetPrivateChatPushTask(String uid, boolean status) {
			this.uid = uid;
			this.status = status;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			final String jsonData = WeiBoData.setMemberStatus(
					Long.toString(lava.GetMyGid()), "/api/set_chat_push_status", uid,
					status ? "1" : "0");
			return jsonData;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			boolean valid = T.valid(result);
			try {
				if (valid) {
					JSONObject jsonObject = new JSONObject(result);
					String msg = jsonObject.getString("msg");
					// The server's message is shown for both success and failure.
					lava.hint(MultiChatSetActivity.this, msg, false);
					final int mErr = jsonObject.getInt("errcode");
					if (mErr != 0) {
						// The box is flipped back to its state before the tap. setChecked keeps
						// this from starting another request.
						setChecked(cb_newmsg, cb_newmsg.isChecked() ? false : true);
					} else {
						// A checked box calls add_nopush for the target, and an unchecked box
						// calls remove_nopush, with type argument 1.
						if (status) {
							PushStatusMgr.add_nopush(MultiChatSetActivity.this,
									1, Long.parseLong(uid));
						} else {
							PushStatusMgr.remove_nopush(MultiChatSetActivity.this,
									1, Long.parseLong(uid));
						}
						// Restarting the chat list lets other screens pick up the new push state.
						mApp.mChatListManager.start(MultiChatSetActivity.this, lava.GetMyGid(),
								false);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Group version of the push switch. It uses type argument 3 for the local record, and get()
	 * turns the response into the integer code checked below.
	 */
	private class SetQunChatPushTask extends CC.QueryTask {
		private String qid;
		private boolean status;

		public SetQunChatPushTask(String qid, boolean status) {
			super(MultiChatSetActivity.this, "", true);
			this.qid = qid;
			this.status = status;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			final String jsonData = WeiBoData.setQunStatus(
					Long.toString(lava.GetMyGid()), "/api/set_chat_push_status", qid, status ? "1"
							: "0");
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The code treats a result of 0 as success; any other value puts the box back.
			if (result == 0) {
				if (status) {
					PushStatusMgr.add_nopush(MultiChatSetActivity.this, 3,
							Long.parseLong(qid));
				} else {
					PushStatusMgr.remove_nopush(MultiChatSetActivity.this,
							3, Long.parseLong(qid));
				}
				mApp.mChatListManager.start(MultiChatSetActivity.this, lava.GetMyGid(), false);
			} else {
				setChecked(cb_newmsg, !cb_newmsg.isChecked() ? true : false);
			}
		}
	}

	/**
	 * Sends the hide-card setting. On success it writes hide_card into the locally stored chat
	 * info, which setView reads on the next visit.
	 */
	private class HideChatCardTask extends CC.QueryTask {
		private String qid;
		private boolean mEnable;

		public HideChatCardTask(final Context context, final String qid, final boolean enable) {
			super(context, "", true);
			this.qid = qid;
			mEnable = enable;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			final String jsonData = WeiBoData.setHideCard(Long.toString(lava.GetMyGid()),
					"/api/set_groupcard", qid, mEnable ? 1 : 0);
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (0 == result) {
				// The local value mirrors what was sent: 1 when the box is checked, 0 otherwise.
				ChatListManager.updateJson(mContext, mApp.getMyGid(),
						2, Long.parseLong(qid), "hide_card",
						mEnable ? 1 : 0);
				mApp.mChatListManager.start(mContext, mApp.getMyGid(), false);
			}
		}
	}

	/**
	 * Sets or clears the top flag for the group chat through the shared superclass.
	 */
	private class MakeMultiChatTopTask extends CC.MakeChatTopTask {

		public MakeMultiChatTopTask(final String qunid, final String status) {
			super(MultiChatSetActivity.this, 2, Long.parseLong(qunid),
					!"0".equals(status));
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// On failure the box is reset from the stored top flag for chatId rather than simply
			// flipped, so it matches what is actually stored.
			if (0 != result) {
				setChecked(cb_top,
						ChatListManager.isTop(MultiChatSetActivity.this, mApp.getMyGid(),
								2, chatId));
			}
		}
	}

	/**
	 * One-to-one version of the top task, using type argument 1 where the group task uses 2.
	 */
	private class MakePrivateChatTopTask extends CC.MakeChatTopTask {

		public MakePrivateChatTopTask(final String targetid, final String status) {
			super(MultiChatSetActivity.this, 1,
					Long.parseLong(targetid), !"0".equals(status));
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (0 != result) {
				setChecked(cb_top,
						ChatListManager.isTop(MultiChatSetActivity.this, mApp.getMyGid(),
								1, chatId));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// All branches share this intent, which already carries qunid. The rename and card screens
		// use it to know which session they edit.
		final Intent intent = new Intent();
		intent.putExtra("qunid", mTarget);
		switch (v.getId()) {
		case R.id.rl_signal_invite:
			// The invite lookup passes an empty uid and count, and the original qunid.
			new UsersEnteredTask(MultiChatSetActivity.this, "", mTargetTmp, "").execute();
			break;
		case R.id.rl_mchat_name:
			intent.putExtra("mchat_name", mchat_name);
			intent.setClass(MultiChatSetActivity.this, ModifyQunCardActivity.class);
			startActivityForResult(intent, START_MODIFY_NAME);
			break;
		case R.id.rl_mchat_mycard:
			intent.putExtra("mchat_mycard", mchat_mycard);
			intent.setClass(MultiChatSetActivity.this, ModifyQunCardActivity.class);
			startActivityForResult(intent, START_MODIFY_MYCARD);
			break;
		case R.id.rl_mchat_search:
			// The search screen is told that this is a private chat only when the launching intent
			// carried a target extra.
			final String stringExtra = getIntent().getStringExtra("target");
			if (stringExtra != null) {
				intent.putExtra("isprivatechat", true);
			}
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_mchat_clear:
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("您确定要清空聊天内容吗？");
			alert.setNeutralButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alert.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// After confirmation, clears the local history. In person mode it also asks
					// the server to delete the session; it then clears the chat list's
					// last-message text and tells listeners the history was cleared.
					final DbChat db;
					String s = "";
					// Person mode passes type 1 to DbChatManager and the group path passes 2. The
					// server request runs in the background while the local history is cleared
					// right away.
					if (mIsPerson) {
						s = mTarget;
						db = DbChatManager
								.add(lava.GetMyGid(), 1, Long.parseLong(mTarget));
						// 私聊
						new DelPrivateChatSessionTask(mTarget).execute();
						db.clearHistory();
					} else {
						db = DbChatManager
								.add(lava.GetMyGid(), 2, Long.parseLong(mTarget));
						s = mTarget;
						db.clearHistory();
						// Only the group path shows this toast; in person mode
						// DelPrivateChatSessionTask shows the server's message instead.
						Toast.makeText(MultiChatSetActivity.this, "已经清空聊天内容。",
								Toast.LENGTH_SHORT).show();
					}
					ChatListContentProvider.clearLastContent(
							MultiChatSetActivity.this, lava.GetMyGid(), s);
					// Listeners get the is_clear_history extra, so open chat views can drop their
					// messages.
					final Intent intentClearHistory = new Intent(Constants.ACTION_CHAT_SYNCED);
					intentClearHistory.putExtra("is_clear_history", true);
					sendBroadcast(intentClearHistory);
				}
			});
			alert.create().show();
			break;
		case R.id.btn_upgrade_qun:
			new AlertDialog.Builder(MultiChatSetActivity.this)
			.setTitle(R.string.message_prompt)
					.setMessage("高级群可以有自己的日志、频道、多名管理员，公开内容容易被更多人发现。")
					.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					})
					.setPositiveButton("升级", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The upgrade screen receives the current name and the raw qunid, with
							// convert_to_qun set, so it converts this session instead of creating
							// a new group.
							Intent intent = new Intent();
							intent.putExtra("mchat_name", mchat_name);
							intent.putExtra("qid", mTargetTmp);
							intent.putExtra("convert_to_qun", true);
							intent.setClass(MultiChatSetActivity.this, QunMsgActivity.class);
							startActivity(intent);
							dialog.dismiss();
						}
					}).create().show();
			break;
		// Dismiss is shown only to the creator; after confirmation DismissQunTask calls the server
		// and closes the screen on success.
		case R.id.btn_dismiss_qun:
			new AlertDialog.Builder(MultiChatSetActivity.this).setTitle(R.string.message_prompt)
					.setMessage("删除并解散,会自动删除掉所有聊天内容.")
					.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					}).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 删除并解散
							new DismissQunTask(mTarget).execute();
							dialog.dismiss();
						}
					}).create().show();
			break;
		// Quit is shown to non-creators and follows the same confirm-then-task pattern with
		// DeleteFollowQunTask.
		case R.id.btn_quit_qun:
			new AlertDialog.Builder(MultiChatSetActivity.this).setTitle(R.string.message_prompt)
					.setMessage("删除并退出,会自动删除掉所有聊天内容.")
					.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					}).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 删除并退出
							new DeleteFollowQunTask(mTarget).execute();
							dialog.dismiss();
						}
					}).create().show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit changes nothing. On success the stored value is updated too, so the
		// next edit opens with the new text.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case START_MODIFY_NAME:
				String stringExtra = data.getStringExtra("data");
				mchat_name = stringExtra;
				tv_mchat_name.setText(stringExtra);
				break;
			case START_MODIFY_MYCARD:
				String stringExtra2 = data.getStringExtra("data");
				mchat_mycard = stringExtra2;
				tv_mchat_mycard.setText(stringExtra2);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Leaves and dismisses the session on the server with a progress dialog shown. On success it
	 * removes the local chat, broadcasts the change and finishes with a result flag.
	 */
	private class DismissQunTask extends AsyncTask<Void, Void, String> {
		private String qid;

		public DismissQunTask(String qid) {
			this.qid = qid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created in onCreate, so the check only guards against an onCreate that
			// ended early.
			if (xnwDialog != null) {
				xnwDialog.show();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			final String jsonData = WeiBoData.dismissQun(Long.toString(lava.GetMyGid()),
					"/api/exit_multi_session", qid);
			return jsonData;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (xnwDialog != null && xnwDialog.isShowing()) {
				xnwDialog.dismiss();
			}
			if (T.valid(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String msg = jsonObject.getString("msg");
					final int mErr = jsonObject.getInt("errcode");
					// The message is shown before errcode is checked, so the user sees it whether
					// the call succeeded or not.
					lava.hint(MultiChatSetActivity.this, msg, true);
					if (mErr == 0) {
						ChatListManager.deleteChat(MultiChatSetActivity.this, lava.GetMyGid(),
								2, Long.parseLong(qid));
						sendBroadcast(new Intent(Constants.ACTION_CREATE_DISMISS_QUN));
						// Sets dismiss_qun_flag to 1 so the calling screen knows the session is
						// gone and can close as well.
						MultiChatSetActivity.this.setResult(RESULT_OK, new Intent()
								.putExtra("dismiss_qun_flag", 1));
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Sends the same request and handles the result the same way as DismissQunTask; the two differ
	 * only in which button starts them.
	 */
	private class DeleteFollowQunTask extends AsyncTask<Void, Void, String> {
		private String qid;

		public DeleteFollowQunTask(String qid) {
			this.qid = qid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (xnwDialog != null) {
				xnwDialog.show();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			final String jsonData = WeiBoData.dismissQun(Long.toString(lava.GetMyGid()),
					"/api/exit_multi_session", qid);
			return jsonData;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (xnwDialog != null && xnwDialog.isShowing()) {
				xnwDialog.dismiss();
			}
			if (T.valid(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String msg = jsonObject.getString("msg");
					final int mErr = jsonObject.getInt("errcode");
					lava.hint(MultiChatSetActivity.this, msg, true);
					if (mErr == 0) {

						ChatListManager.deleteChat(MultiChatSetActivity.this, lava.GetMyGid(),
								2, Long.parseLong(qid));
						sendBroadcast(new Intent(Constants.ACTION_CREATE_DISMISS_QUN));
						MultiChatSetActivity.this.setResult(RESULT_OK, new Intent()
								.putExtra("dismiss_qun_flag", 1));
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Loads the session record and passes it to setView. An error code or a malformed response
	 * returns null, and the switches keep their current state.
	 */
	private class GetQunTask extends AsyncTask<Void, Void, JSONObject> {
		private String qid;

		public GetQunTask(String qid) {
			this.qid = qid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			String weiBoData = WeiBoData.getQun(Long.toString(lava.GetMyGid()), "/api/get_qun", qid);
			Log.e("jk", "qunset,,," + weiBoData);
			if (weiBoData != null) {
				try {
					JSONObject jsonObject = new JSONObject(weiBoData);
					// The message is only logged; the user sees nothing when loading fails.
					final long mErr = jsonObject.getInt("errcode");
					Log.e("jk", "mErr__" + mErr);
					if (mErr != 0) {
						final String msg = jsonObject.getString("msg");
						Log.e("jk", "msg__" + msg);
					}
					if (mErr == 0) {
						JSONObject qunObject = jsonObject.getJSONObject("qun");
						return qunObject;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (result != null) {
				setView(result);
			}
		}

	}

	/**
	 * Grid adapter over mMembers plus trailing action tiles. What those tiles show depends on
	 * mGridModel and mIsCreator.
	 */
	private class MemberAdapter extends BaseAdapter {

		/**
		 * One shared listener for all remove icons. The tapped member's position is read from the
		 * view tag that getView sets.
		 */
		private final View.OnClickListener mOnClickListenerDelete = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					final Integer pos = (Integer) v.getTag();
					// The bounds check protects against a tag from a recycled view that points
					// past a list that has shrunk since.
					if (pos != null && pos >= 0 && pos < mMembers.size()) {
						final JSONObject json = mMembers.get(pos);
						final String uid = json.getString("id");
						final String nickname = json.getString("nickname");
						DelUserDialog(uid, "移除" + nickname);
					}
				} catch (NullPointerException e) {

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
		private Context mContext;

		MemberAdapter(final Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// An empty list shows nothing, not even the add tile. With 3 members the count is 5
			// for a creator in normal mode, and 4 for others or in delete mode.
			int count = mMembers.size();
			if (count <= 0) {
				return 0;
			} else if (mGridModel == GRID_MODEL_DELETE) {
				return count + 1;
			} else {
				if (mIsCreator) {
					return count + 2;
				} else {
					return count + 1;
				}
			}
		}

		@Override
		public Object getItem(int position) {
			// Positions of action tiles return null, because only member positions map to list
			// entries.
			if (position >= 0 && position < getCount() && position < mMembers.size()) {
				return mMembers.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are recycled, so every branch below must set the icon, text and badge
			// visibility explicitly.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.member_item, null);
				fitFontSize(convertView, null);
			}
			AsyncImageView iv_show = convertView.findViewById(R.id.iv_show);
			ImageView iv_delete = convertView.findViewById(R.id.iv_delete);
			TextView tv_nickname = convertView.findViewById(R.id.tv_nickname);
			ImageView iv_qun_zhu = convertView.findViewById(R.id.iv_qun_zhu);
			// Position 0 never gets a remove icon, even in delete mode.
			if (mGridModel == GRID_MODEL_DELETE && position > 0) {
				// In delete mode the tile after the last member becomes the cancel tile. Returning
				// early skips the add-tile drawing below.
				if (position == mMembers.size()) {
					iv_show.setImageResource(R.drawable.chat_cancel_del_bg);
					tv_nickname.setText("");
					iv_delete.setVisibility(View.GONE);
					iv_qun_zhu.setVisibility(View.GONE);
					return convertView;
				}
				// The tag carries the position for the shared delete listener and is refreshed on
				// each bind because views are reused.
				iv_delete.setTag(Integer.valueOf(position));
				iv_delete.setVisibility(View.VISIBLE);
				iv_delete.setOnClickListener(mOnClickListenerDelete);
			} else {
				iv_delete.setVisibility(View.GONE);
			}

			// In normal mode the first tile after the members is the add tile, and the next one is
			// the delete tile.
			if (position == mMembers.size()) {
				iv_show.setImageResource(R.drawable.quick_add_bg);
				tv_nickname.setText("");
				iv_qun_zhu.setVisibility(View.GONE);
			} else if (position == mMembers.size() + 1) {
				iv_show.setImageResource(R.drawable.chat_delete_bg);
				tv_nickname.setText("");
				iv_qun_zhu.setVisibility(View.GONE);
			} else {
				final JSONObject json = (JSONObject) getItem(position);
				try {
					iv_show.setPicture(json.getString("icon"));
					final String nickname = json.optString("nickname");
					tv_nickname.setText(nickname);
					String identity = json.optString("identity");
					// The "owner" identity gets the owner badge and "master" gets the manager
					// badge; any other value hides the badge.
					if (T.valid(identity) && "owner".equals(identity)) {
						iv_qun_zhu.setImageResource(R.drawable.qun_zhu_bg);
						iv_qun_zhu.setVisibility(View.VISIBLE);
					} else if (T.valid(identity) && "master".equals(identity)) {
						iv_qun_zhu.setImageResource(R.drawable.qun_manger_bg);
						iv_qun_zhu.setVisibility(View.VISIBLE);
					} else {
						iv_qun_zhu.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return convertView;
		}

	}

	/**
	 * Asks for confirmation before removing a member from the current session; msg is the prompt
	 * text built from the member's nickname.
	 */
	private void DelUserDialog(String uid, String msg) {
		AlertDialog dialog = new AlertDialog.Builder(MultiChatSetActivity.this)
				.setTitle(R.string.message_prompt).setMessage(msg)
				.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						new DelUserTask(mTarget, uid).execute();
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	/**
	 * Removes one user from the session with a progress dialog shown. On success it refreshes the
	 * chat list, reloads the member grid and triggers a chat update.
	 */
	private class DelUserTask extends AsyncTask<Void, Void, String> {
		private String qid;
		private String uid;

		public DelUserTask(String qid, String uid) {
			this.qid = qid;
			this.uid = uid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (xnwDialog != null) {
				xnwDialog.show();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			final String jsondata = WeiBoData.deleteGuardian(Long.toString(lava.GetMyGid()),
					"/api/remove_user_from_multi_session", qid, uid, null);
			return jsondata;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (xnwDialog != null && xnwDialog.isShowing()) {
				xnwDialog.dismiss();
			}
			if (T.valid(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					final int mErr = jsonObject.getInt("errcode");
					String msg = jsonObject.getString("msg");
					lava.hint(MultiChatSetActivity.this, msg, true);
					// The grid is reloaded from the server rather than edited locally, so it
					// reflects the server's list after the removal.
					if (mErr == 0) {
						mApp.mChatListManager.start(MultiChatSetActivity.this, lava.GetMyGid(),
								false);
						new GetMemberListTask(qid).execute();
						ChatManager.startUpdate(lava.GetMyGid(), 2, Long.parseLong(qid));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Balances the activity registration and the receiver registration made in onCreate.
		super.onDestroy();
		mApp.activityRemove(this);
		unregisterReceiver(myReceiver);
	}

	/**
	 * Reacts to app-wide broadcasts. A chat selection or a private-chat finish closes this screen,
	 * a finish-self broadcast closes it only after a group was created, and a push for this
	 * session reloads the members.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The create_qun_success extra is read up front but is only used for the finish-self
			// action.
			final boolean create_qun_success = intent.getBooleanExtra("create_qun_success", false);
			if (action.equals(Constants.ACTION_CHAT_SELECTED)) {
				MultiChatSetActivity.this.finish();
			} else {
				if (action.equals(Constants.ACTION_PUSH_MULTI_CHAT)) {
					String qid = intent.getStringExtra("qid");
					// Pushes for other sessions are ignored, so only this screen's member list is
					// reloaded.
					if (qid.equals(mTarget)) {
						new GetQunFansTask(mTarget).execute();
					}
				}

				if (create_qun_success && Constants.ACTION_GENERAL_FINISHSELF.equals(action)) {
					finish();
				}
				if (Constants.ACTION_FINISH_PRIVATE_LIAO.equals(action)
						|| Constants.ACTION_FINISH_PRIVATE_LIAO.equals(action)) {
					finish();
				}
			}

		}

	}

	/**
	 * Checks the invite state of the session, then opens either the code-entry screen or the
	 * countdown screen.
	 */
	private class UsersEnteredTask extends CC.QueryTask {
		private String qid;
		private String uid;
		private String old_count;

		public UsersEnteredTask(final Context context, final String uid, final String qid,
				final String old_count) {
			super(context, "");
			this.qid = qid;
			this.uid = uid;
			this.old_count = old_count;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			final String jsonData = WeiBoData.searchQunKeyword(uid, qid, old_count,
					"/api/view_code_invite");
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (0 == result) {
				String code = mJson.optString("code");
				// A code of "0" opens the input screen. Any other code is passed on to the
				// countdown screen together with ttl and member_total from the same response.
				if ("0".equals(code)) {
					final Intent it = new Intent();
					it.setClass(MultiChatSetActivity.this, SecretSignalInputActivity.class);
					it.putExtra("type", 1);
					it.putExtra("qid", qid);
					MultiChatSetActivity.this.startActivity(it);
				} else if (!"0".equals(code)) {
					final Intent it = new Intent();
					it.setClass(MultiChatSetActivity.this, SecretSignalCountDown.class);
					final int ttl = mJson.optInt("ttl");
					final int member_total = mJson.optInt("member_total");
					it.putExtra("type", 1);
					it.putExtra("code", code);
					it.putExtra("ttl", ttl);
					it.putExtra("qid", qid);
					it.putExtra("member_total", member_total);
					MultiChatSetActivity.this.startActivity(it);

				}
			}
		}
	}

	/**
	 * Asks the server to delete the one-to-one session after its history is cleared.
	 */
	private class DelPrivateChatSessionTask extends AsyncTask<Void, Void, String> {

		private String targetid;

		public DelPrivateChatSessionTask(String targetid) {
			this.targetid = targetid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			final String jsonData = WeiBoData.blockTarget(
					Long.toString(lava.GetMyGid()), "/api/del_session", targetid);
			return jsonData;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (T.valid(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The message and the chat-list restart run whatever errcode says, as long as
					// the response is valid JSON.
					String msg = jsonObject.optString("msg");
					lava.hint(MultiChatSetActivity.this, msg, false);
					mApp.mChatListManager.start(MultiChatSetActivity.this, lava.GetMyGid(), false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

}
