/*
 * Lets the user invite people into a group, named by the "qunid" intent extra, from one list that
 * shows the user's app friends first and the device's phone contacts after them. onCreate loads
 * both sources into jsonList and mContactList, and the adapter maps each list position onto one of
 * them. Tapping a row's button or a section header's button starts InviteToJoinQunTask. On a zero
 * result that task marks the sent ids or numbers as invited in mapNumber and refreshes the list.
 * getView reads a mapNumber value for every row, so both loaders add each key as false before the
 * adapter is attached.
 */
package com.drarotix.qun.create;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.PhoneContact;
import com.drarotix.qun.db.DbComer;
import com.drarotix.qun.db.DbFriends;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.GestureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class XnwFriendPhoneContactActivity extends GestureActivity{
	private lava mApp;
	private ListView lv_qunfriend;
	private Friend_Contact_Adapter friend_contact_adapter;
	/**
	 * Set once a batch invite for the friends section succeeds; the friends header button then
	 * shows as already invited and is disabled. The field below does the same for the contacts
	 * section.
	 */
	private boolean isAllFriendInvited = false;
	private boolean isAllContactsInvited = false;
	
	/**
	 * Phone contacts with a non-empty normalized number, in the order the contacts query sorted
	 * them; they fill the rows after the friend rows.
	 */
	private final ArrayList<PhoneContact> mContactList = new ArrayList<PhoneContact>();
	/**
	 * Sorted friend records from the local database; they fill the first jsonList.size() rows and
	 * each is read through its "id" value.
	 */
	private final List<JSONObject> jsonList = new ArrayList<JSONObject>();
	private final List<Integer> filterList = new ArrayList<Integer>();
	private MyReceiver myReceiver = null;
	private String qunid;
	/**
	 * Value of the intent's "ids" extra, passed through to DbFriends when loading and sorting
	 * friends.
	 */
	private String mIDs;
	/**
	 * Friend ids, as decimal strings, and phone numbers share this one map; an entry turns true
	 * once an invite to it succeeds.
	 */
	private HashMap<String, Boolean> mapNumber = new HashMap<String, Boolean>();//发送过加群请求么？
	/**
	 * Order matters here: initView creates the adapter, mIDs is read before initFriendList2 needs
	 * it, and the adapter is attached only after both lists and mapNumber are filled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qun_friend_contact_page);
		mApp = (lava) this.getApplication();
		mApp.activityRegister(this);
		DbComer.notifyChanged(lava.GetMyGid());
		initView();
		qunid = getIntent().getStringExtra("qunid");
		mIDs = getIntent().getStringExtra("ids");
		if(null == myReceiver){
			myReceiver = new MyReceiver();
		}
		IntentFilter filter = new IntentFilter(Constants.ACTION_INVITE_QUN);
		// An ACTION_INVITE_QUN broadcast makes the receiver restart the friends manager; the same
		// receiver is also handed to UnreadMgr.
		registerReceiver(myReceiver, filter);
		UnreadMgr.registerUnreadFilter(this, myReceiver);
		initFriendList2();
		getPhoneContacts();
		lv_qunfriend.setAdapter(friend_contact_adapter);
	}
	
	/**
	 * Reads every phone-number row, sorted by the provider's sort_key, into mContactList and adds
	 * each normalized number to mapNumber as not invited. A contact with several numbers gives one
	 * entry per number, and a number seen twice shares one map key. A null cursor leaves the list
	 * unchanged.
	 */
	private void getPhoneContacts() {
		final ContentResolver resolver = getContentResolver();
		final Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null,
				null, "sort_key COLLATE LOCALIZED asc");
		if (phoneCursor != null) {
			mContactList.clear();
			// Catalog letter of the previously kept contact, used to spot entries that arrive out
			// of alphabetical order.
			char last = ' ';
			while (phoneCursor.moveToNext()) {
				// 得到号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				phoneNumber = PhoneUtils.mobileIt(phoneNumber);// 规范化号码
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber)) {
					continue;
				}
				final PhoneContact contact = new PhoneContact();
				contact.number = phoneNumber;
				contact.name = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				contact.id = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
				mapNumber.put(phoneNumber, false);
				// 有头像时得到联系人Uri
				Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
				contact.photo = null;
				if (photoid > 0) {
					final Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.id);
					contact.photo = uri;
				}
				if (!T.valid(contact.name)) {
					contact.name = " ";
				}
				// 得到拼音
				contact.pinyin = PingYinUtil.getPingYin(contact.name);
				if (!T.valid(contact.pinyin)) {
					contact.pinyin = " ";
				}
				// The catalog is the uppercased first letter of the pinyin, so "zhang" gives "Z";
				// it stays "#" when the pinyin is not valid.
				contact.catalog = "#";
				if (T.valid(contact.pinyin)) {
					contact.catalog = contact.pinyin.substring(0, 1).toUpperCase(Locale.US);
				}

				char first = contact.catalog.charAt(0);
				// 下面主要处理多音字
				if (first < last && mContactList.size() > 0) {
					if (!PingYinUtil.isMultiPinYin(contact.name)) {
						for (int i = mContactList.size() - 1; i >= 0; i--) {
							final PhoneContact ct = mContactList.get(i);
							if (ct.catalog.charAt(0) <= first) {
								break;
							}
							ct.catalog = String.valueOf(first);
						}
					} else {
						first = last;
					}
				}
				last = first;
				mContactList.add(contact);
			}
			phoneCursor.close();
		}
	}
	
	
	private void initView(){
		lv_qunfriend = findViewById(R.id.lv_qunfriend);
		lv_qunfriend.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
		// The adapter reads jsonList and mContactList directly, so entries loaded after this point
		// show once it is attached or notified.
		friend_contact_adapter = new Friend_Contact_Adapter(XnwFriendPhoneContactActivity.this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows on return so that invited states set while paused are shown.
		friend_contact_adapter.notifyDataSetChanged();
	}
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that UnreadMgr counts as unread updates, a result above zero, are not
			// handled here.
			int ct = UnreadMgr.isAction(intent);
			if (ct > 0) {
				return;
			}
			final String action = intent.getAction();
			if (Constants.ACTION_INVITE_QUN.equals(action)) {
				if (mApp.mFriendsManager != null) {
					// An invite broadcast restarts the friends manager for the current user, when
					// the app has one.
					mApp.mFriendsManager.start(XnwFriendPhoneContactActivity.this.mApp, mApp.getMyGid(), true);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the app's registry and unregisters the receiver registered in
		// onCreate.
		mApp.activityRemove(this);
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
	}

	/**
	 * Column order must match the index constants below; "data1" is the number column of phone
	 * data rows.
	 */
	private static final String[] PHONES_PROJECTION = new String[] { "display_name", "data1", "photo_id",
			"contact_id" };
	/** 联系人显示名称 **/
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	/** 电话号码 **/
	private static final int PHONES_NUMBER_INDEX = 1;
	/** 头像ID **/
	private static final int PHONES_PHOTO_ID_INDEX = 2;
	/** 联系人的ID **/
	private static final int PHONES_CONTACT_ID_INDEX = 3;
	//加载好友列表
	private void initFriendList2() {
		// Loads the current user's friends through DbFriends, sorts them and adds each friend id
		// to mapNumber as not invited. A friend whose "id" fails to parse is logged and gets no
		// map key.
		jsonList.clear();
		filterList.clear();
		final JSONArray zu = DbFriends.getFriends((int)lava.GetMyGid(), mIDs);
		final List<JSONObject> list = DbFriends.sortFriends(zu, mIDs);
		if (T.valid(list)){
			jsonList.addAll(list);
			for(JSONObject obj : list){
				try {
					mapNumber.put(Long.toString(obj.getLong("id")), false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	//邀请加群
	private class InviteToJoinQunTask extends CC.QueryTask {
		/**
		 * Sends one invite when flag is true, with a single id or number, or a batch when flag is
		 * false, with comma-separated ids or numbers, for group teamid. isFriend picks which
		 * section's all-invited flag a successful batch sets.
		 */
		private long teamid;
		private String inviteAddress;
		private boolean flag;
		private boolean isFriend;

		public InviteToJoinQunTask(Context context,long mTeamId, String uid_str, 
				boolean flag,boolean isFriend) {
			super(context, R.string.server_proc, true);
			this.teamid = mTeamId;
			this.inviteAddress = uid_str;
			this.flag = flag;
			this.isFriend = isFriend;
		}

		/**
		 * Runs off the main thread, and the two endpoints differ only in taking one invitee or
		 * many. get turns the server reply into the integer handed to onPostExecute, where 0
		 * counts as success.
		 */
		@Override
		protected Integer doInBackground(Void... arg) {
			String str = "";
			final int ret;
			if(flag){ //单个邀请,调用邀请接口
				str = WeiBoData.setInviteAddress(Long.toString(lava.GetMyGid()),
						"/api/invite_to_qun", Long.toString(teamid), inviteAddress);
			}else{ //批量邀请，调用多邀请接口
				str = WeiBoData.setInviteAddressStr(Long.toString(lava.GetMyGid()),
						"/api/multi_invite_to_qun", Long.toString(teamid), inviteAddress);
			}
			ret = get(str);
			return ret;
		}

		/**
		 * A non-zero result leaves every invited state as it was. A single invite marks only a key
		 * that a loader already added.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(result != 0){
				return;
			}
			if(flag){//单个邀请
				if(mapNumber.containsKey(inviteAddress)){
					mapNumber.put(inviteAddress, true);
				}
			}else{//批量邀请
				// A batch invite marks every sent id or number as invited, and sets the
				// all-invited flag of the section that sent it, once the server accepted it.
				final String[] strings = inviteAddress.split(",");
				// Splitting "12,34" gives the keys "12" and "34"; a piece not added by a loader
				// becomes a new key.
				for(String mobleNumber : strings){
					mapNumber.put(mobleNumber, true);
				}
				if(isFriend){
					isAllFriendInvited = true;
				}else{
					isAllContactsInvited = true;
				}
			}
			// Redrawing lets getView pick up the new flags and map values.
			friend_contact_adapter.notifyDataSetChanged();
		}
	}

	private static class ViewHolder{
		public TextView tv_classify;//标题：xnw好友和手机联系人
		public Button btn_invite_all;//全部邀请
		public AsyncImageView friend_icon;//好友和手机联系人icon
		public TextView friend_nick;//好友和手机联系人昵称
		public TextView tv_number;//好友和手机联系人号码/邮箱
		public Button btn_invite_to_qun;//邀请按钮
		public RelativeLayout rl_title;
	}

	class InviteSingleJoinQunClickListener implements View.OnClickListener {
		/**
		 * Id or phone number taken from the row's tv_number text when the listener was bound.
		 */
		String id = "";

		InviteSingleJoinQunClickListener(String id) {
			this.id = id;
		}

		// 邀请好友加群
		@Override
		public void onClick(View v) {
			// Nothing is sent without a group id, and qunid must parse as a long. The friend flag
			// passed here has no effect on a single invite.
			if (T.valid(qunid)) {
					new InviteToJoinQunTask(XnwFriendPhoneContactActivity.this,Long.valueOf(qunid), id,
							true, true).execute();
			}
		}
	}

	class InviteAllJoinQunClickListener implements View.OnClickListener {
		boolean isFriend = false;
		
		InviteAllJoinQunClickListener(boolean isFriend) {
			this.isFriend = isFriend;
		}

		/**
		 * Joins every id or number of the chosen section with commas and sends them in one batch
		 * request; friends with ids 12 and 34 give "12,34". JSON errors while reading ids are only
		 * logged.
		 */
		@Override
		public void onClick(View v) {
			if (T.valid(qunid)) {
				String qun = "";
				if (isFriend) {
						for (int i = 0; i < jsonList.size(); i++) {
							if(qun.length() > 0){
								qun += ",";
							}
							try {
								qun += jsonList.get(i).getLong("id");
							} catch (JSONException e) {
								e.printStackTrace();
							};
						}
				} else {
						for (int i = 0; i < mContactList.size(); i++) {
							if(qun.length() > 0){
								qun += ",";
							}
							qun += mContactList.get(i).number;
						}
				}
				new InviteToJoinQunTask(XnwFriendPhoneContactActivity.this, Long.valueOf(qunid), qun,
						false,isFriend).execute();
			}
		}
	}

	private class Friend_Contact_Adapter extends BaseAdapter {
		private Context mContext;
		public Friend_Contact_Adapter(Context context){
			mContext = context;
		}
		
		@Override
		public int getCount() {
			// Friend rows come first, then contact rows: with 3 friends and 5 contacts there are 8
			// rows, and position 3 is contact 0.
			return jsonList.size() + mContactList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not a record; rows are built from the lists directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled across both sections, so each branch sets the properties it
			// depends on: header and number visibility, icon visibility, and both buttons' look
			// and enabled state.
			ViewHolder viewHolder = null;
			if (null == convertView) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.qun_friend_contact_item, null);
				viewHolder = new ViewHolder();
				viewHolder.rl_title = convertView.findViewById(R.id.rl_title);
				viewHolder.tv_classify = convertView.findViewById(R.id.tv_classify);
				viewHolder.btn_invite_all = convertView.findViewById(R.id.btn_invite_all);
				viewHolder.friend_icon = convertView.findViewById(R.id.friend_icon);
				viewHolder.friend_nick = convertView.findViewById(R.id.friend_nick);
				viewHolder.tv_number = convertView.findViewById(R.id.tv_number);
				viewHolder.btn_invite_to_qun = convertView.findViewById(R.id.btn_invite_to_qun);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// For friend rows, the first one carries the friends header with its invite-all
			// button. tv_number holds the friend id but stays hidden, so that the single-invite
			// listener can read it.
			if (jsonList.size() > 0 && position < jsonList.size()) {
				if(position == 0){
					viewHolder.tv_number.setVisibility(View.GONE);
					viewHolder.rl_title.setVisibility(View.VISIBLE);
					viewHolder.tv_classify.setText(R.string.xnw_friend);
					viewHolder.btn_invite_all.setOnClickListener(new InviteAllJoinQunClickListener(true));
					if(isAllFriendInvited){
						viewHolder.btn_invite_all.setBackgroundDrawable(null);
						viewHolder.btn_invite_all.setText("已全部邀请");
						viewHolder.btn_invite_all.setTextColor(Color.GRAY);
						viewHolder.btn_invite_all.setEnabled(false);
					}else{
						viewHolder.btn_invite_all.setBackgroundResource(R.drawable.selector_invite_button);
						viewHolder.btn_invite_all.setText("全部邀请");
						viewHolder.btn_invite_all.setTextColor(getResources().getColor(R.color.color_friend_invite));
						viewHolder.btn_invite_all.setEnabled(true);
					}
				}else{
					viewHolder.rl_title.setVisibility(View.GONE);
					viewHolder.tv_number.setVisibility(View.GONE);
				}
				try {
					final JSONObject jsonObject = jsonList.get(position);
					String friendId = Long.toString(jsonObject.getLong("id"));
					viewHolder.tv_number.setText(friendId);
					String iconUrl = jsonObject.optString("icon");
					viewHolder.friend_icon.setPicture(iconUrl, R.drawable.user_default);
					String nickName = jsonObject.optString("nickname");
					if (!T.valid(nickName)) {
					}
					viewHolder.friend_nick.setText(QunSrcUtil.getDisplayName(jsonObject));
					// Unboxing a missing key throws NullPointerException, which the catch below
					// swallows, leaving the button as the recycled row had it.
					if(mapNumber.get(friendId)){//表示已发送过加群请求
						viewHolder.btn_invite_to_qun.setBackgroundDrawable(null);
						viewHolder.btn_invite_to_qun.setText("已邀请");
						viewHolder.btn_invite_to_qun.setTextColor(Color.GRAY);
						viewHolder.btn_invite_to_qun.setEnabled(false);
					}else{
						viewHolder.btn_invite_to_qun.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_invite_button));
						viewHolder.btn_invite_to_qun.setText("邀请");
						viewHolder.btn_invite_to_qun.setTextColor(getResources().getColor(R.color.color_friend_invite));
						viewHolder.btn_invite_to_qun.setEnabled(true);
					}
				} catch (NullPointerException e) {
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// For contact rows, the index into mContactList is position minus jsonList.size(), and
			// index 0 carries the contacts header.
			if (mContactList.size()>0 && position - jsonList.size() < mContactList.size()
					&&position >= jsonList.size()) {
				if(position - jsonList.size() == 0){
					viewHolder.rl_title.setVisibility(View.VISIBLE);
					viewHolder.tv_classify.setText(R.string.phone_contacts);
					viewHolder.btn_invite_all.setOnClickListener(new InviteAllJoinQunClickListener(false));
					if(isAllContactsInvited){
						viewHolder.btn_invite_all.setBackgroundDrawable(null);
						viewHolder.btn_invite_all.setText("已全部邀请");
						viewHolder.btn_invite_all.setTextColor(Color.GRAY);
						viewHolder.btn_invite_all.setEnabled(false);
					}else{
						viewHolder.btn_invite_all.setBackgroundResource(R.drawable.selector_invite_button);
						viewHolder.btn_invite_all.setText("全部邀请");
						viewHolder.btn_invite_all.setTextColor(getResources().getColor(R.color.color_friend_invite));
						viewHolder.btn_invite_all.setEnabled(true);
					}
				}else{
					viewHolder.rl_title.setVisibility(View.GONE);
				}
				viewHolder.tv_number.setVisibility(View.VISIBLE);
				PhoneContact contact = mContactList.get(position - jsonList.size());
				String number = contact.number;
				String contactname = contact.name;
				viewHolder.friend_nick.setText(contactname);
				viewHolder.tv_number.setText(number);
				// Contacts show no icon, so the else branch turns the icon back on for friend rows
				// that reuse this view.
				viewHolder.friend_icon.setVisibility(View.GONE);
				number = contact.number;
				// Each listed number has a key here, because getPhoneContacts added every number
				// it kept.
				if(mapNumber.get(number)){//表示已发送过加群请求
					viewHolder.btn_invite_to_qun.setBackgroundDrawable(null);
					viewHolder.btn_invite_to_qun.setText("已邀请");
					viewHolder.btn_invite_to_qun.setTextColor(Color.GRAY);
					viewHolder.btn_invite_to_qun.setEnabled(false);
				}else{
					viewHolder.btn_invite_to_qun.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_invite_button));
					viewHolder.btn_invite_to_qun.setText("邀请");
					viewHolder.btn_invite_to_qun.setTextColor(getResources().getColor(R.color.color_friend_invite));
					viewHolder.btn_invite_to_qun.setEnabled(true);
				}
			}else{
				viewHolder.friend_icon.setVisibility(View.VISIBLE);
			}
			// Bound after both branches so that it reads the id or number just written to
			// tv_number.
			viewHolder.btn_invite_to_qun.setOnClickListener(new InviteSingleJoinQunClickListener(viewHolder.tv_number.getText().toString()));
			return convertView;
		}
		
	}
	
}
