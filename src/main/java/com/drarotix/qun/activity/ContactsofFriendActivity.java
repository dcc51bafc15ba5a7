/*
 * Shows the user's phone contacts as friend candidates and marks each one as addable, already
 * added or invitable. When the local filter finds nothing, it switches to a server-side user
 * search. The ContactsSelector cs holds the contact list, and ContactAdapter reads it directly, so
 * after a reload, filter or invite the list only needs notifyDataSetChanged. Typing filters cs
 * locally; if nothing matches, a timer sends message 0 to CbHandler, which swaps the ListView to
 * UserAdapter and starts SearchUserTask, whose results fill jsonList. Broadcasts for contact sync,
 * phone invites and group invites dismiss the progress dialog and redraw the list; successful
 * phone invites are remembered in listInvited.
 */
package com.drarotix.qun.activity;

import com.drarotix.qun.Xnw;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.datadefine.PhoneUser;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.domain.ContactsSelector;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.AsyncImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsofFriendActivity extends BaseActivity {

	private lava mApp = null;
	private EditText et_search_text = null;
	private ListView lv = null;
	private ContactAdapter contactAdapter = null;
	private ContactsSelector cs = null;
	private MyReceiver myReceiver = null;

	private XnwProgressDialog xnwDialog;
	private Button btn_refresh = null;
	private TextView tv_title;
	private Timer mSearchTimer;
	/**
	 * True while the list shows server search results through userAdapter; CbHandler sets it, and
	 * afterTextChanged clears it when the search box becomes empty.
	 */
	private boolean mIsSearch = false;
	/**
	 * Backing list for UserAdapter, shared with SearchUserTask, which replaces its whole content
	 * on each successful search.
	 */
	private final List<JSONObject> jsonList = new ArrayList<JSONObject>();
	private UserAdapter userAdapter;

	/**
	 * Mobiles whose invite broadcast reported err 0; getView uses it to show the invited state,
	 * and a click skips invites already in it. It lives only as long as this activity instance.
	 */
	private ArrayList<String> listInvited = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_contacts_of_friend);

		tv_title = findViewById(R.id.tv_title);
		tv_title.setText("推荐好友");

		setContentView(R.layout.activity_add_friend);

		mApp = (lava) this.getApplication();
		mApp.activityRegister(this);

		mApp = (lava) getApplication();
		xnwDialog = new XnwProgressDialog(this, "");

		listInvited = new ArrayList<String>();// 已发送邀请 列表
		listInvited.clear();

		// 实例化自定义的广播Receiver
		if (myReceiver == null)
			myReceiver = new MyReceiver();

		// 创建IntentFilter对象
		IntentFilter filterSynced = new IntentFilter();
		filterSynced.addAction(Constants.ACTION_PHONECONTACTS_SYNCED);
		filterSynced.addAction(Constants.ACTION_PHONECONTACT_INVITED);
		filterSynced.addAction(Constants.ACTION_INVITE_QUN);
		// The receiver stays registered from here until onDestroy, so broadcasts are handled even
		// while the activity is in the background.
		registerReceiver(myReceiver, filterSynced);

		// cs must exist before initViews, because setting contactAdapter on the ListView lets it
		// call getCount, which reads cs.
		cs = new ContactsSelector((Xnw) getApplication());

		this.initViews();

		// userAdapter is first attached to the list by CbHandler after the search delay, so
		// creating it after initViews is early enough.
		userAdapter = new UserAdapter(this);
	}

	private void initViews() {

		lv = findViewById(R.id.lvp_qunItemList);

		contactAdapter = new ContactAdapter(this);
		lv.setAdapter(contactAdapter);
		lv.setOnItemClickListener(mContactListener);

		btn_refresh = findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog shown here is dismissed only in MyReceiver, so it stays visible until
				// one of the registered broadcasts arrives.
				boolean hasNetWork = lava.getNetwork(ContactsofFriendActivity.this);
				if (hasNetWork) {
					if (xnwDialog != null)
						xnwDialog.show();
					cs.reload();
				} else {
					lava.hint(ContactsofFriendActivity.this, "网络连接不可用，请确认后重试！", false);
				}
			}
		});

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
				String str = s.toString().trim(); // 关键词
				// With an empty box while showing search results, the list goes back to the
				// contacts adapter and listener. Any other text, or an empty box outside search
				// mode, is only filtered locally.
				if (!T.valid(str) && mIsSearch) {// 搜索框为空
					mIsSearch = false;
					cs.start_filter(str);
					lv.setAdapter(contactAdapter);
					lv.setOnItemClickListener(mContactListener);
					contactAdapter.notifyDataSetChanged();
				} else {
					cs.start_filter(str);
					contactAdapter.notifyDataSetChanged();
					// Each edit cancels the pending timer, so the server search fires only after
					// 2000 ms without further typing.
					if (mSearchTimer != null) {
						mSearchTimer.cancel();
						mSearchTimer = null;
					}
					// A server search is scheduled only when the local filter leaves no contacts
					// and the keyword passes T.valid. For example, typing "ab" with no match
					// schedules a search, and typing "c" within 2000 ms cancels it and schedules
					// one for "abc".
					if (contactAdapter.getCount() == 0 && T.valid(str)) {
						// 2秒之后没有再输入的话，就把搜索的内容发送给服务器搜索
						final Timer timer = new Timer();
						mSearchTimer = timer;
						mSearchTimer.schedule(new TimerTask() {
							public void run() {
								// TimerTask runs on the Timer's own thread, so it only posts a
								// message and lets mHandler touch the views.
								mHandler.sendEmptyMessage(0);
								// Cancelling its own Timer ends that thread; a later cancel
								// through mSearchTimer on the same Timer has no further effect.
								timer.cancel();
							}
						}, 2000);
					}
				}
			}

		});

		Button btn_qun_close = findViewById(R.id.btn_qun_close);
		btn_qun_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged, which restores the contacts list if
				// search results were showing.
				et_search_text.setText("");
			}

		});
		TouchUtil.setDelegate(this, btn_qun_close);
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean hasNetWork = lava.getNetwork(this);
		if (hasNetWork) {
			// Contacts are reloaded each time the activity returns to the foreground; unlike the
			// refresh button, no progress dialog is shown here.
			cs.reload();
		} else {
			lava.hint(this, "网络连接不可用，请确认后重试！", false);
		}
	}

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Every registered action dismisses the dialog first, whichever one the refresh is
			// waiting for.
			if (xnwDialog != null && xnwDialog.isShowing()) {
				xnwDialog.dismiss();
			}

			if (Constants.ACTION_INVITE_QUN.equals(action)) {
				cs.reload();
				contactAdapter.notifyDataSetChanged();
			}
			if (Constants.ACTION_PHONECONTACTS_SYNCED.equals(action)) {
				contactAdapter.notifyDataSetChanged();
			}
			if (Constants.ACTION_PHONECONTACT_INVITED.equals(action)) {
				// The default of -1 makes a missing err extra count as a failure, so only err 0
				// records the mobile and shows the success hint.
				int err = intent.getIntExtra("err", -1);
				if (err == 0) {
					String mobile = intent.getStringExtra("mobile");
					listInvited.add(mobile);
					lava.hint(ContactsofFriendActivity.this, "邀请成功", false);
				}
				// The list is redrawn on success or failure, so a newly invited row switches to
				// the invited label.
				contactAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 好友
	 */
	private class ContactAdapter extends BaseAdapter {
		private Context mContext;

		public ContactAdapter(Context context) {
			mContext = context;
		}

		/**
		 * Returning false tells the ListView that not every row is treated as enabled.
		 */
		public boolean areAllItemsEnabled() {
			return false;
		}

		public int getCount() {
			// Count and items come straight from cs, so the rows reflect whatever filter cs
			// currently holds.
			return cs.getCount();
		}

		public Object getItem(int position) {
			return cs.getItem(position);
		}

		public long getItemId(int position) {
			// Ids are ignored by mContactListener, so every row reports 0.
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			// Rows are inflated once and then reused through the ViewHolder tag, so each branch
			// below must reset every view it touches.
			if (convertView == null) {
				LayoutInflater mInflater = LayoutInflater.from(mContext);
				convertView = mInflater.inflate(R.layout.add_friend_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
				viewHolder.iv_flag_plus = convertView.findViewById(R.id.iv_flag_plus);
				viewHolder.iv_arrow_right = convertView.findViewById(R.id.iv_arrow_right);
				viewHolder.tv_description = convertView.findViewById(R.id.tv_description);
				viewHolder.llayout_add = convertView.findViewById(R.id.llayout_add);// 加为好友
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			PhoneUser contact = (PhoneUser) getItem(position);
			viewHolder.tv_name.setText(contact.nickname);

			// Type 0 shows the add label with a plus icon, type 1 the added label, and type 2
			// either invited or invite depending on listInvited. A type outside 0 to 2 leaves the
			// recycled row's views as they were.
			final int type = contact.type;
			switch (type) {
			case 0:
				viewHolder.iv_flag_plus.setVisibility(View.VISIBLE);
				viewHolder.tv_description.setText(R.string.add);
				viewHolder.tv_description.setTextColor(getResources().getColor(R.color.color_friend_add_text));
				viewHolder.iv_arrow_right.setVisibility(View.VISIBLE);
				break;
			case 1:
				viewHolder.iv_flag_plus.setVisibility(View.INVISIBLE);
				viewHolder.tv_description.setTextColor(getResources().getColor(R.color.color_friend_added));
				viewHolder.tv_description.setText(R.string.added);
				viewHolder.iv_arrow_right.setVisibility(View.VISIBLE);
				break;
			case 2:
				viewHolder.iv_flag_plus.setVisibility(View.INVISIBLE);
				viewHolder.iv_arrow_right.setVisibility(View.INVISIBLE);
				// The disabled state and colour are set again in the else branch, because a
				// recycled row may still carry the invited state from another contact.
				if (listInvited.contains(contact.mobile)) {
					viewHolder.tv_description.setText(R.string.invited);
					viewHolder.tv_description.setEnabled(false);
					viewHolder.tv_description.setTextColor(getResources().getColor(R.color.color_friend_added));
				} else {
					viewHolder.tv_description.setTextColor(getResources().getColor(R.color.color_friend_invite_text));
					viewHolder.tv_description.setText(R.string.invite);
					viewHolder.tv_description.setEnabled(true);
				}
				break;
			}

			// The click listener is set for type 0 and cleared for other types, so a recycled row
			// does not keep a listener bound to an old position.
			if (type != 0) {
				viewHolder.llayout_add.setOnClickListener(null);
				viewHolder.llayout_add.setClickable(false);
			}
			if (type == 0) {
				viewHolder.llayout_add.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The contact is looked up again by position at click time, and only its
						// uid is passed to AddFriendTask.
						PhoneUser pc = (PhoneUser) cs.getItem(position);
						final long userid = pc.uid;
						new AddFriendTask(ContactsofFriendActivity.this, "", String.valueOf(userid), "").execute();
					}
				});
			}

			return convertView;
		}

	}

	private static class ViewHolder {
		TextView tv_name;
		ImageView iv_flag_plus;
		TextView tv_description;
		ImageView iv_arrow_right;
		LinearLayout llayout_add;
	}

	/*
	 * 添加好友
	 */
	private class AddFriendTask extends CC.QueryTask {
		private String uid;

		public AddFriendTask(Context ctx, final String group_name, final String uid, final String prompt) {
			super(ctx, "", true);
			this.uid = uid;
		}

		@Override
		protected Integer doInBackground(Void... params) {

			// Posts an add_follow request with the current user's gid and the target uid; get
			// turns the response into the Integer result.
			String str = WeiBoData.addFollowUser(Long.toString(lava.GetMyGid()), "/api/add_follow", uid, "", "");

			return get(str);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only a result of exactly -1 opens FriendVerifyActivity for this uid; every other
			// result just finishes the base task.
			if (result != 0 && -1 == result) {
				Intent intent = new Intent();
				intent.setClass(ContactsofFriendActivity.this, FriendVerifyActivity.class);
				intent.putExtra("isFromAddFriend", true);
				intent.putExtra("userid", uid);
				ContactsofFriendActivity.this.startActivity(intent);
			}
		}

	}

	/*
	 * 搜索用户
	 */
	private class SearchUserTask extends CC.GetArrayTask {
		private String content;

		public SearchUserTask(Context ctx, final String content) {
			super(ctx, null);
			this.content = content;
		}

		@Override
		protected JSONArray doInBackground(Void... params) {

			// Asks the server for users matching the keyword; parseArray returns the array stored
			// under "data_list".
			String str = WeiBoData.searchMemberByKeyword(Long.toString(lava.GetMyGid()), "/api/get_search_user", content);

			return parseArray(str, "data_list");
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			super.onPostExecute(result);
			// On errCode 0 an empty result still clears jsonList, so results from an earlier
			// search do not stay on screen under the hint.
			if (errCode == 0) {
				if (result.length() == 0) {
					lava.hint(ContactsofFriendActivity.this, "真遗憾，没有搜索到符合条件的。", true);
				}
				jsonList.clear();
				CqObjectUtils.AddToList(jsonList, result);
				userAdapter.notifyDataSetChanged();
			}
		}
	}

	private static class CbHandler extends Handler {
		/**
		 * A weak reference lets a pending delayed search message arrive without keeping a
		 * destroyed activity alive; if the activity is gone, the message is dropped.
		 */
		WeakReference<ContactsofFriendActivity> mActivity;

		CbHandler(ContactsofFriendActivity activity) {
			mActivity = new WeakReference<ContactsofFriendActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ContactsofFriendActivity theActivity = mActivity.get();
			if (theActivity != null) {
				switch (msg.what) {
				case 0:
					// The box is read when the message arrives, so the request uses the text as it
					// is after the delay, untrimmed, and is skipped if T.valid rejects it.
					String content = theActivity.et_search_text.getText().toString();
					if (T.valid(content)) {
						theActivity.mIsSearch = true;
						theActivity.lv.setAdapter(theActivity.userAdapter);
						theActivity.lv.setOnItemClickListener(theActivity.mSearchListener);
						theActivity.new SearchUserTask(theActivity, content).execute();
					}
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * Created during activity construction, so the handler belongs to the thread that builds the
	 * activity, which is the one allowed to update views.
	 */
	private CbHandler mHandler = new CbHandler(this);

	private AdapterView.OnItemClickListener mSearchListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

			JSONObject jsonObject = (JSONObject) userAdapter.getItem(position);
			if (jsonObject != null) {

				try {
					// optString gives an empty string when "id" is missing, so UserMessageActivity
					// may receive an empty userId.
					String userid = jsonObject.optString("id");
					Intent intent = new Intent(ContactsofFriendActivity.this, UserMessageActivity.class);
					intent.putExtra("userId", userid);
					ContactsofFriendActivity.this.startActivity(intent);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

	private AdapterView.OnItemClickListener mContactListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			PhoneUser pc = (PhoneUser) cs.getItem(position);
			final int type = pc.type;
			final long userid = pc.uid;
			Intent it;
			switch (type) {
			// Types 0 and 1 both open the profile screen and differ only in the friendAdded flag.
			case 0:
				Intent itxnw = new Intent();
				// 添加好友从 ContactsofFriendActivity 进入
				itxnw.putExtra("isFromAddFriend", true);
				itxnw.putExtra("friendAdded", false);
				itxnw.putExtra("userId", Long.toString(userid));
				itxnw.setClass(ContactsofFriendActivity.this, UserMessageActivity.class);
				ContactsofFriendActivity.this.startActivity(itxnw);
				break;
			case 1:
				it = new Intent();
				// 添加好友从 ContactsofFriendActivity 进入
				it.putExtra("isFromAddFriend", true);
				it.putExtra("friendAdded", true);
				it.putExtra("userId", Long.toString(userid));
				it.setClass(ContactsofFriendActivity.this, UserMessageActivity.class);
				ContactsofFriendActivity.this.startActivity(it);
				break;
			case 2:
				// A phone invite needs the current account to have a bound mobile. A number
				// already in listInvited is not invited again, and the outcome comes back through
				// the ACTION_PHONECONTACT_INVITED handling in MyReceiver.
				boolean flagBind = mApp.isBindMobile();
				if (!flagBind) {
					// 未绑定用户
					lava.hint(ContactsofFriendActivity.this, "当前帐户没有绑定手机！", false);
				} else {
					if (!listInvited.contains(pc.mobile)) {
						cs.invitePhone(pc.mobile);
					}
				}
				break;
			}

		}

	};

	private class UserAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public UserAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return jsonList.size();
		}

		public Object getItem(int position) {
			return jsonList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row and never reuses convertView.
			View itemView = inflater.inflate(R.layout.user_followfan_item, null);
			try {
				JSONObject jsonObject = jsonList.get(position);
				AsyncImageView followIcon = itemView.findViewById(R.id.user_follow_icon);
				// getString throws when "icon" or "nickname" is missing; the catch still returns
				// the row with whatever was filled before the failure.
				String iconUrl = jsonObject.getString("icon");
				followIcon.setPicture(iconUrl, R.drawable.user_default);
				TextView followNick = itemView.findViewById(R.id.user_follow_nick);
				followNick.setText(jsonObject.getString("nickname"));
				TextView userDescription = itemView.findViewById(R.id.user_follow_content);
				userDescription.setText(jsonObject.optString("description"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return itemView;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// BACK键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the search box holds text, Back only clears it and consumes the key; the next
			// Back reaches the default handling.
			if (!TextUtils.isEmpty(et_search_text.getText().toString())) {
				et_search_text.setText("");
				result = true;
			}
		}
		if (!result) {
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate, so the receiver is not left registered
		// after the activity is gone.
		unregisterReceiver(myReceiver);
	}
}
