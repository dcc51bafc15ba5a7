/*
 * Lists the phone's contacts so the user can follow those who already have an account or invite
 * the others by phone number, with a search box that filters the list. onCreate registers a
 * broadcast receiver, builds the views and starts CheckAddressTask, which probes the contacts
 * provider on a background thread. If the probe succeeds, ContactsTask builds a ContactsSelector
 * off the UI thread, or an existing one is reloaded on refresh. If the probe fails, a dialog ends
 * the activity. The adapter, click listeners, search watcher, receiver and tasks all share
 * mContactsSelector and listInvited, and when the intent extra "from" equals 1 every exit path
 * starts MainActivity first.
 */
package com.drarotix.qun.create;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.drarotix.qun.activity.AddGroupActivity;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.activity.FriendVerifyActivity;
import com.drarotix.qun.activity.MainActivity;
import com.drarotix.qun.activity.UserMessageActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.PhoneUser;
import com.drarotix.qun.domain.ContactsSelector;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.TouchUtil;

import java.util.ArrayList;

@SuppressLint({"InflateParams", "ViewHolder"})
public class AddFriendActivity extends BaseActivity {

	// Application object, used here for the content resolver and the bound-mobile check, and cast
	// to Xnw when ContactsTask builds the selector.
	private lava mApp= null;
	private EditText et_search_text = null;
	private ListView lv = null;
	private ContactAdapter contactAdapter = null;
	// Stays null until ContactsTask's onPostExecute assigns it, so the adapter reports zero rows
	// and the search watcher skips filtering until then.
	private ContactsSelector mContactsSelector = null;
	private MyReceiver myReceiver = null;
	private Button btn_finish;
	private Button btn_refresh = null;
	// Mobiles whose invitation was confirmed: MyReceiver adds to it only on an
	// ACTION_PHONECONTACT_INVITED broadcast with err 0, and getView and the click handlers read it
	// to show "invited" and skip a second invite.
	private ArrayList<String> listInvited = null;
	// Columns for the probe query in checkAddress, which uses only the row count of the result.
	private final String[] PHONES_PROJECTION = { Phone.DISPLAY_NAME, Phone.NUMBER,
			Photo.PHOTO_ID, Phone.CONTACT_ID, ContactsContract.Data.DATA_VERSION };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("time","3");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		mApp = (lava)getApplication();
		mApp.activityRegister(this);
		mApp = (lava) getApplication();
		listInvited = new ArrayList<String>();
		listInvited.clear();
		if (myReceiver == null) {
			myReceiver = new MyReceiver();
		}
		final IntentFilter filterSynced = new IntentFilter();
		filterSynced.addAction(Constants.ACTION_PHONECONTACTS_SYNCED);
		filterSynced.addAction(Constants.ACTION_PHONECONTACT_INVITED);
		filterSynced.addAction(Constants.ACTION_INVITE_QUN);
		// The three actions drive list refreshes and the invited set; this registration is undone
		// by unregisterReceiver in onDestroy.
		registerReceiver(myReceiver, filterSynced);
		mContactsSelector = null;
		initViews();
		boolean isReload = false;
		// With isReload false, a successful probe always leads to a new ContactsTask rather than a
		// reload.
		new CheckAddressTask(AddFriendActivity.this,isReload).execute();

	}

// 检测手机通讯录动作
	private int checkAddress() {
		// Runs on CheckAddressTask's background thread and returns 0 if the Phone table has at
		// least one row, -1 if it has none, and -2 if anything throws (a SecurityException, or a
		// NullPointerException from getCount when the query returns null).
		int ret = 0;
		final ContentResolver resolver = mApp.getContentResolver();
		try {
			final Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
					PHONES_PROJECTION, null, null, null);
			final int size = phoneCursor.getCount();
			// The cursor is closed right after counting because no row data is read here.
			phoneCursor.close();

			if (0 == size) {
				ret = -1;
			}
		} catch (Exception e) {
			ret = -2;
		}

		return ret;
	}

//访问通讯录失败弹框
	private void dialogNoContatsFound(String finalText) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(finalText);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(getIntent().getIntExtra("from",0)==1)
					startActivity(new Intent(AddFriendActivity.this, MainActivity.class));
				AddFriendActivity.this.finish();
			}
		});
		AlertDialog d = builder.create();
		// With cancel and outside-touch disabled, the button is the only way out, and it always
		// finishes the activity.
		d.setCancelable(false);
		d.setCanceledOnTouchOutside(false);
		d.show();
	}

	// Must run before any task finishes, since ContactsTask, AddFriendTask and MyReceiver all call
	// contactAdapter.notifyDataSetChanged.
	private void initViews() {
		lv = findViewById(R.id.lvp_qunItemList);
		contactAdapter = new ContactAdapter(this);
		lv.setAdapter(contactAdapter);
		lv.setOnItemClickListener(mContactListener);
		btn_finish = findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(getIntent().getIntExtra("from",0)==1)
					startActivity(new Intent(AddFriendActivity.this, MainActivity.class));
				AddFriendActivity.this.finish();
			}
		});
		btn_refresh = findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean hasNetWork = lava.getNetwork(AddFriendActivity.this);
				if(!hasNetWork){
					lava.hint(AddFriendActivity.this, "网络连接不可用，请确认后重试！", false);
					return ;
				}
				// With isReload true, an existing selector is reloaded in place. If the first
				// ContactsTask has not finished yet (selector still null), CheckAddressTask starts
				// a new one instead.
				boolean isReload = true;
				new CheckAddressTask(AddFriendActivity.this,isReload).execute();
			}
		});
		et_search_text = findViewById(R.id.et_search_text);
		et_search_text.addTextChangedListener(new TextWatcher() {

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
                if(mContactsSelector != null){
                    // Leading blanks before the text are trimmed: "  ab" filters on "ab".
                    final String regex = "(?s)^\\s+\\S.*";
                    // Only text with leading blanks followed by a non-blank matches. "  ab "
                    // becomes "ab", while "ab " and "   " go to the else branch unchanged.
                    if (s.toString().matches(regex)) {
                        String str = s.toString().trim();
                        mContactsSelector.start_filter(str);
                    } else if (s != null) {
                        mContactsSelector.start_filter(s.toString());
                    }
                    // The adapter reads counts and rows straight from the selector, so it must be
                    // told to redraw after the filter changes.
                    contactAdapter.notifyDataSetChanged();
                }
			}
		});
		Button btn_qun_close = findViewById(R.id.btn_qun_close);
		btn_qun_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting the text fires afterTextChanged, which passes the empty string to
				// start_filter.
				et_search_text.setText("");
			}
		});
		TouchUtil.setDelegate(this, btn_qun_close);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only shows a hint when the network is down and neither blocks the screen nor reloads.
		boolean hasNetWork = lava.getNetwork(this);
		if(!hasNetWork){
			lava.hint(this, "网络连接不可用，请确认后重试！", false);
			return ;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears a non-empty search first. Only a Back press with an empty search box leaves
		// the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (!TextUtils.isEmpty(et_search_text.getText().toString()))) {
			et_search_text.setText("");
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int from = getIntent().getIntExtra("from", 0);
			if(from == 1){
				startActivity(new Intent(AddFriendActivity.this,MainActivity.class));
			}
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}


	// Branches on PhoneUser.type. A row of type 0 opens the profile with friendAdded false, and
	// type 1 opens it with friendAdded true. Type 2 invites the mobile. Other types do nothing.
	// mContactsSelector is not null-checked, but while it is null the adapter has no rows to
	// click.
	private AdapterView.OnItemClickListener mContactListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			final PhoneUser pc = mContactsSelector.getItem(position);
			int type = pc.type;
			long userid = pc.uid;
			switch (type) {
			case 0:
				Intent itxnw = new Intent();
				itxnw.putExtra("isFromAddFriend", true);
				itxnw.putExtra("friendAdded", false);
				// The uid is passed as a decimal string, e.g. 1234 becomes "1234".
				itxnw.putExtra("userId", Long.toString(userid));
				itxnw.setClass(AddFriendActivity.this, UserMessageActivity.class);
				startActivity(itxnw);

				break;
			case 1:
				Intent it = new Intent();
				it.putExtra("isFromAddFriend", true);
				it.putExtra("friendAdded", true);
				it.putExtra("userId", Long.toString(userid));
				it.setClass(AddFriendActivity.this, UserMessageActivity.class);
				startActivity(it);

				break;
			case 2:
				if (!mApp.isBindMobile()) {
					lava.hint(AddFriendActivity.this, "当前帐户没有绑定手机！", false);
					return;
				}
				// listInvited only grows when a success broadcast arrives, so this check only
				// skips invites that were already confirmed.
				if (!listInvited.contains(pc.mobile)) {
					mContactsSelector.invitePhone(pc.mobile);
				}
				break;
			}
		}
	};

	// Caches a row's child views in its tag so recycled rows skip findViewById.
	private static class ViewHolder{
		TextView tv_name;
		ImageView iv_flag_plus;
		ImageView iv_arrow_right;
		TextView  tv_description;
		LinearLayout llayout_add;

	}
	private class ContactAdapter extends BaseAdapter {
		private Context mContext;

		public ContactAdapter(Context context) {
			mContext = context;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Tells ListView that some rows may be disabled. isEnabled is not overridden, so
			// BaseAdapter's per-row default applies.
			return false;
		}
		@Override
		public int getCount() {
			return mContactsSelector == null ? 0 : mContactsSelector.getCount();
		}

		@Override
		public Object getItem(int position) {
			return (mContactsSelector == null) ? null : mContactsSelector
					.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are unused, and click handlers look rows up by position instead.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder ;
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.add_friend_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
				viewHolder.iv_flag_plus = convertView.findViewById(R.id.iv_flag_plus);
				viewHolder.iv_arrow_right = convertView.findViewById(R.id.iv_arrow_right);
				viewHolder.tv_description = convertView.findViewById(R.id.tv_description);
				viewHolder.llayout_add = convertView.findViewById(R.id.llayout_add);
				convertView.setTag(viewHolder);
			}else{
				viewHolder =(ViewHolder) convertView.getTag();
			}
			// getView is only called while getCount is above zero, which requires a non-null
			// selector, so contact is read from a live selector.
			final PhoneUser contact = (PhoneUser) getItem(position);
			viewHolder.tv_name.setText(contact.nickname);
			final int type = contact.type;

			// Type 0 shows the plus icon, the "add" text and the arrow. Type 1 shows "added" with
			// the arrow. Type 2 hides both icons and shows "invited" or "invite" depending on
			// listInvited.
			switch (type) {
			case 0:
				viewHolder.iv_flag_plus.setVisibility(View.VISIBLE);
				viewHolder.tv_description.setText(R.string.add);
				viewHolder.tv_description.setTextColor(AddFriendActivity.this.getResources().getColor(R.color.color_friend_add_text));
				viewHolder.iv_arrow_right.setVisibility(View.VISIBLE);
				break;
			case 1:

				viewHolder.iv_flag_plus.setVisibility(View.INVISIBLE);
				viewHolder.tv_description.setTextColor(AddFriendActivity.this.getResources().getColor(R.color.color_friend_added));
				viewHolder.tv_description.setText(R.string.added);
				viewHolder.iv_arrow_right.setVisibility(View.VISIBLE);
				break;
			case 2:
				viewHolder.iv_flag_plus.setVisibility(View.INVISIBLE);
				viewHolder.iv_arrow_right.setVisibility(View.INVISIBLE);
				if (listInvited.contains(contact.mobile)) {

					viewHolder.tv_description.setText(R.string.invited);
					viewHolder.tv_description.setEnabled(false);
					viewHolder.tv_description.setTextColor(AddFriendActivity.this.getResources().getColor(R.color.color_friend_added));
				} else {
					viewHolder.tv_description.setTextColor(AddFriendActivity.this.getResources().getColor(R.color.color_friend_invite_text));
					viewHolder.tv_description.setText(R.string.invite);
					viewHolder.tv_description.setEnabled(true);
				}

				break;
			}


			// A new listener is made on each bind so it captures this row's position and type.
			// Type 0 starts a follow request, type 2 repeats the invite logic of mContactListener,
			// and type 1 does nothing.
			viewHolder.llayout_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PhoneUser pc = mContactsSelector.getItem(position);
					long userid = pc.uid;
					if (type == 0) {
						// Only uid is used by the request. The empty group name and prompt are
						// just stored.
						new AddFriendTask(AddFriendActivity.this,"",String.valueOf(userid),"").execute();
					} if(type == 2) {// 邀请本地通讯录中的联系人
						if (!mApp.isBindMobile()) {
							lava.hint(AddFriendActivity.this, "当前帐户没有绑定手机！", false);
							return;
						}
						if (!listInvited.contains(pc.mobile)) {
							mContactsSelector.invitePhone(pc.mobile);
						}
					}
				}
			});
			return convertView;
		}

	}

	// ACTION_INVITE_QUN reloads the selector, while a contacts-synced broadcast only redraws. An
	// invite result with err 0 records the mobile and shows a hint. Any other err, including the
	// default -1 when the extra is missing, only redraws.
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Constants.ACTION_INVITE_QUN.equals(action)) {
				if (mContactsSelector != null) {
					mContactsSelector.reload();
				}
				contactAdapter.notifyDataSetChanged();
			}
			if (Constants.ACTION_PHONECONTACTS_SYNCED.equals(action)) {
				contactAdapter.notifyDataSetChanged();
			}
			if (Constants.ACTION_PHONECONTACT_INVITED.equals(action)) {
				int err = intent.getIntExtra("err", -1);
				if (err == 0) {
					String mobile = intent.getStringExtra("mobile");
					listInvited.add(mobile);
					lava.hint(AddFriendActivity.this, "邀请成功", false);
				}

				contactAdapter.notifyDataSetChanged();
			}
		}
	}


	// Builds the ContactsSelector on a background thread and publishes it in onPostExecute on the
	// UI thread, so the adapter only ever sees a fully built selector.
	private class ContactsTask extends CC.QueryTask {
		private ContactsSelector selector = null;
		public ContactsTask(Context context) {
			super(context,"");
		}

		protected Integer doInBackground(Void... params) {
			selector = new ContactsSelector((Xnw) mApp);
			return selector.getCount();
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The field is assigned even for a result of 0. The count only decides whether a
			// redraw is requested.
			mContactsSelector = selector;
			if (result > 0) {
				contactAdapter.notifyDataSetChanged();
			}
		}
	}

	private class AddFriendTask extends CC.QueryTask {
		private String group_name;
		private String uid;
		private String prompt;

		public AddFriendTask(Context context,String group_name ,String uid,String prompt ) {
			super(context,"");
			this.group_name = group_name;
			this.uid = uid;
			this.prompt = prompt;

		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Sends this account's gid and the target uid to the add_follow endpoint. get, from
			// CC.QueryTask, turns the JSON reply into the code that onPostExecute branches on.
			String jsonData = WeiBoData.addFollowUser(Long.toString(lava.GetMyGid()),
					"/api/add_follow", uid, "" ,  "");

			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A result of 0 opens AddGroupActivity with the "未分组" group and reloads the selector
			// so the row's state updates. A result of -1 opens FriendVerifyActivity, and any other
			// code does nothing.
			if (result == 0) {
				Intent intent = new Intent();
				intent.putExtra("userid", uid);
				intent.putExtra("isFromAddFriend", true);
				intent.putExtra("in_group", "未分组");
				intent.setClass(AddFriendActivity.this, AddGroupActivity.class);
				startActivity(intent);
				mContactsSelector.reload();
			} else if (-1 == result) {
				Intent intent = new Intent();
				intent.setClass(AddFriendActivity.this, FriendVerifyActivity.class);
				intent.putExtra("isFromAddFriend", true);
				intent.putExtra("userid", uid);
				startActivity(intent);
			}
		}
	}

	// Wraps checkAddress so the provider query runs off the UI thread. The isReload flag picks
	// between reloading the existing selector and building a new one.
	private class CheckAddressTask extends CC.QueryTask {
		private boolean isReload = false;
		public CheckAddressTask(Context context,boolean isReload) {
			super(context,"");
			this.isReload = isReload;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return checkAddress();
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (0 == result) {
				if (isReload && mContactsSelector != null) {
					mContactsSelector.reload();
				}else {
					new ContactsTask(AddFriendActivity.this).execute();
				}
			} else if (-1 == result) {
				dialogNoContatsFound("无法访问通讯录");		
			} else if (-2 == result) {
				dialogNoContatsFound("无法访问通讯录");
			}
		}
	}

}
