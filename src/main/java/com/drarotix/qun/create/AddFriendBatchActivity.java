/*
 * Shows the phone's address-book contacts in a pinned-header list with a letter side bar, where
 * the user can open a member's profile, invite a plain contact by phone, or, in batch mode, pick
 * several members to pass to the batch friend-verify screen. Startup is a chain: CheckAddressTask
 * probes the contacts provider, and on success it starts ContactsTask, which builds the
 * ContactsSelector off the main thread and then wires the adapter, side bar and item clicks.
 * MyReceiver, registered in onCreate and unregistered in onDestroy, updates the invited and
 * waiting lists, reloads the selector and toggles batch mode. mUsers and userCheckedUids hold the
 * batch selection and are shared with the adapter and HorSelect.
 */
package com.drarotix.qun.create;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.activity.FriendVerifyBatchActivity;
import com.drarotix.qun.activity.MainActivity;
import com.drarotix.qun.activity.UserMessageActivity;
import com.drarotix.qun.adapter.AllPersonAdapter;
import com.drarotix.qun.adapter.UserXnwIconAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.common.HorSelect;
import com.drarotix.qun.datadefine.PhoneUser;
import com.drarotix.qun.domain.ContactsSelector;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.view.listviewpin.PinnedHeaderListView;

import java.util.ArrayList;

/**
 * 通讯录邀人
 */
@SuppressLint({"InflateParams", "ViewHolder"})
public class AddFriendBatchActivity extends BaseActivity implements View.OnClickListener {
	
	// Application object; it supplies the content resolver, the bound-mobile check, and the Xnw
	// instance that the selector and adapter are given.
	private lava mApp = null;
	// 输入框
	private EditText et_search_text = null;
	private PinnedHeaderListView lv = null;
	private AllPersonAdapter adapter = null;
	private ContactsSelector mContactsSelector = null;
	private Button btnBatch,btn_ok;
	private MyReceiver myReceiver = null;	
	private TextView tv_refresh = null;
	// Mobile numbers whose invite broadcast reported err 0; item clicks skip inviting these again,
	// and the adapter receives the same list.
	private ArrayList<String> listInvited = null;
	// Uids awaiting verification, filled from ACTION_XNW_WAIT and from the "invited" extra of a
	// batch result.
	private ArrayList<Long> listWaiting = null;
	// Written by the synced broadcast on the main thread and polled by CheckAddressTask on its
	// worker thread; it is reset before each reload.
	public boolean mReceiveReloadBoardcast;

	// Used only to count phone rows in checkAddress.
	private final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID,
			Phone.DATA_VERSION };

	// Toggled by the batch button and by ACTION_BATCH_XNW; when true the bottom selection bar and
	// the rows' check boxes are shown.
	private boolean isBatch = false;
	// onRemove drops the same index from this list and userCheckedUids, so the two are expected to
	// hold matching entries in the same order.
	private final ArrayList<PhoneUser> mUsers = new ArrayList<PhoneUser>();
	private final ArrayList<Long> userCheckedUids = new ArrayList<Long>();
	private RelativeLayout rl_members;
	private UserXnwIconAdapter mUserIconAdapter;
	private HorSelect mHorSelect;
	private SideBar sideBar;
	private TextView mDialogText;
	private WindowManager mWindowManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_qun_friend_v4);		
		
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		listInvited = new ArrayList<String>();
		listInvited.clear();
		listWaiting = new ArrayList<Long>();
		listWaiting.clear();
		
		if (myReceiver == null) {
			myReceiver = new MyReceiver();
		}

		IntentFilter filterSynced = new IntentFilter();
		filterSynced.addAction(Constants.ACTION_PHONECONTACTS_SYNCED);
		filterSynced.addAction(Constants.ACTION_PHONECONTACT_INVITED);
		filterSynced.addAction(Constants.ACTION_INVITE_QUN);
		filterSynced.addAction(Constants.ACTION_BATCH_XNW);
		filterSynced.addAction(Constants.ACTION_ADD_XNW);
		filterSynced.addAction(Constants.ACTION_XNW_WAIT);
		registerReceiver(myReceiver, filterSynced);

		// isReload is false here, so a successful probe goes on to start ContactsTask; until that
		// task runs, mContactsSelector stays null.
		new CheckAddressTask(this, false).execute();
		mContactsSelector = null;

		initViews();
	}
	
	// Returns 0 when the provider has at least one phone row and -1 when it has none. It returns
	// -2 when the query or the count throws, which includes a null cursor raising a
	// NullPointerException.
	private int checkAddress(){
		int result=0;
		ContentResolver resolver = mApp.getContentResolver();
		try {
			// 获得手机通讯录信息
			Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
					PHONES_PROJECTION, null, null, null);
			int count=phoneCursor.getCount();
			phoneCursor.close();
			if(count==0)
				result=-1;
		} catch (Exception e) {
			result=-2;
		}
		return result;
	}
	
	// Modal prompt that only the OK button can close; when the activity was started with extra
	// "from" set to 1, OK opens MainActivity before finishing.
	private void dialogNoContatsFound(String msg) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							android.content.DialogInterface dialog, int which) {
						dialog.dismiss();
						int from = getIntent().getIntExtra("from", 0);
						if (from==1) {
							startActivity(new Intent(
									AddFriendBatchActivity.this,
									MainActivity.class));
						}
						finish();
					}
				});
		final android.app.AlertDialog d = builder.create();
		d.setCancelable(false);
		d.setCanceledOnTouchOutside(false);
		d.show();	
	}

	private void initViews() {
		rl_members = findViewById(R.id.bottom);
		rl_members.setVisibility(View.GONE);
		
		lv = findViewById(R.id.lv_qunfriend);	
		
		btnBatch =  (Button) findViewById(R.id.btn_chosefriend);
		// Flips batch mode; the bar and label change at once, but the rows switch only once the
		// adapter exists.
		btnBatch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isBatch=!isBatch;
				if (isBatch) {
					btnBatch.setText("取消");
					rl_members.setVisibility(View.VISIBLE);
				} else {
					btnBatch.setText("批量");
					rl_members.setVisibility(View.GONE);
				}
				if(adapter!=null)
					adapter.setShowCheckbox(isBatch); // batch mode = the rows' check boxes
			}
		});
		tv_refresh =  findViewById(R.id.tv_refresh);
		tv_refresh.setVisibility(View.VISIBLE);
		// A refresh needs a network connection and runs CheckAddressTask with isReload true, which
		// reloads the selector and waits for the synced broadcast.
		tv_refresh.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				boolean hasNetWork = lava.getNetwork(AddFriendBatchActivity.this);
				if (!hasNetWork) {
					lava.hint(AddFriendBatchActivity.this, "网络连接不可用，请确认后重试！", false);
				} else {
					boolean isReload = true;
					new CheckAddressTask(AddFriendBatchActivity.this, isReload).execute();
				}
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
				if (mContactsSelector != null) {
					// Input that starts with whitespace before other text is trimmed before
					// filtering. Any other text is passed through unchanged.
					String regex = "(?s)^\\s+\\S.*";
					// Example: "  Tom" matches and is filtered as "Tom"; "   " alone has no
					// non-space character, so it does not match and is filtered as typed.
					if (s.toString().matches(regex)) {
						String str = s.toString().trim();
						mContactsSelector.start_filter(str);
					} else if (s != null) {
						mContactsSelector.start_filter(s.toString());
					}
					// adapter may still be null here. mContactsSelector and the adapter are both
					// set by ContactsTask, though the selector is assigned first, on the
					// background thread.
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
			}
		});
		// 清空输入框
		Button btn_qun_close = findViewById(R.id.btn_qun_close);
		btn_qun_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_search_text.setText("");
			}
		});
		TouchUtil.setDelegate(this, btn_qun_close);

		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setText("添加");
		btn_ok.setOnClickListener(this);
		// Disabled until something is selected; onRemove and the adapter, through
		// setConfirmButton, change its state afterwards.
		btn_ok.setEnabled(false);
		TouchUtil.setDelegate(this, btn_ok);

		mUserIconAdapter = new UserXnwIconAdapter(this, mUsers);
		GridView gv_members = findViewById(R.id.gv_members);
		mHorSelect = new HorSelect(btn_ok, gv_members, mUserIconAdapter, new HorSelect.OnRemoveListener() {
			
			@Override
			public void onRemove(int pos) {
				// A pos equal to the list size clears the whole selection, and a smaller pos
				// removes that single index. Example: with 3 selected, pos 3 empties both lists
				// and pos 1 removes the second entry. The button is then enabled only if users
				// remain, and the list is redrawn so its check boxes match.
				if (pos >= 0 && pos <= mUsers.size()) {
					if (pos == mUsers.size()) {
						mUsers.clear();
						userCheckedUids.clear();
					} else {
						mUsers.remove(pos);
						userCheckedUids.remove(pos);
					}
					if (mUsers.size() == 0) {
						btn_ok.setEnabled(false);
					}else{
						btn_ok.setEnabled(true);
					}
					adapter.notifyDataSetChanged();
				}
				
			}
		});

		// Letter overlay for the side bar, added straight to the window as a translucent view that
		// takes neither focus nor touches and starts hidden; onDestroy removes it.
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.qun_friend_dialog, null);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.addView(mDialogText, lp);
		mDialogText.setVisibility(View.INVISIBLE);
		sideBar = findViewById(R.id.sideBar);
		sideBar.setTextView(mDialogText);		
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 检查网络
		boolean hasNetWork = lava.getNetwork(AddFriendBatchActivity.this);
		if (!hasNetWork) {
			lava.hint(AddFriendBatchActivity.this, "网络连接不可用，请确认后重试！", false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press only clears a non-empty search. A later one returns to MainActivity
		// when "from" is 1, then finishes, and still passes the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& !TextUtils.isEmpty(et_search_text.getText().toString())) {
			et_search_text.setText("");
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			int from = getIntent().getIntExtra("from", 0);
			if (from==1) {
				startActivity(new Intent(this,
						MainActivity.class));
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The overlay is detached from the side bar and the window before super.onDestroy, and the
		// receiver registered in onCreate is unregistered after it.
		if (mDialogText != null) {
			sideBar.setTextView(null);
			mWindowManager.removeView(mDialogText);
		}		
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}

	// Builds the ContactsSelector on the worker thread. On a non-negative count it installs the
	// pinned header and the adapter, seeded with the invited, waiting and selected lists and the
	// current batch flag.
	private class ContactsTask extends CC.QueryTask {

		public ContactsTask(Context context) {
			super(context, "");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			mContactsSelector = new ContactsSelector((Xnw) mApp);
			return mContactsSelector.getCount();
		}

		@SuppressWarnings("static-access")
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result >= 0) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View pinnedHeaderView = inflater.inflate(
						R.layout.section_row_view, lv, false);
				lv.setPinnedHeaderView(pinnedHeaderView);

				adapter = new AllPersonAdapter(AddFriendBatchActivity.this,
						mContactsSelector, listInvited, listWaiting,isBatch,mUsers,mHorSelect,(Xnw) mApp);
				adapter.setSelectedIds(userCheckedUids);
				lv.setAdapter(adapter);
				// Posted so that the list height is read after layout; the side bar gets one
				// twenty-eighth of it, e.g. 840 px gives 30.
				sideBar.post(new Runnable() {
					@Override
					public void run() {
						int height = lv.getHeight();
						sideBar.setListView(lv, height / 28, adapter);
					}
				});
				lv.setOnItemClickListener(mContactListener);
				adapter.setConfirmButton(btn_ok);
			} 
		}
	}

	// Each action has its own if-block, so an intent is matched against all of them in turn.
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Constants.ACTION_INVITE_QUN.equals(action)) {
				mContactsSelector.reload();
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
			if (Constants.ACTION_PHONECONTACTS_SYNCED.equals(action)) {
				mReceiveReloadBoardcast = true;
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
			if (Constants.ACTION_PHONECONTACT_INVITED.equals(action)) {
				// err defaults to -1, so a missing extra counts as a failure; only a success
				// records the mobile number and shows a hint.
				int err = intent.getIntExtra("err", -1);
				if(err==0){
					String mobile = intent.getStringExtra("mobile");
					listInvited.add(mobile);
					lava.hint(AddFriendBatchActivity.this, "邀请成功", false);
				}
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
			if (Constants.ACTION_XNW_WAIT.equals(action)) {
				mContactsSelector.reload();
				long uid = intent.getLongExtra("uid", 0);
				// A uid of 0 counts as missing and is not added.
				if (uid != 0) {
					listWaiting.add(uid);
				}
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
			
			if (Constants.ACTION_ADD_XNW.equals(action)) {
				mContactsSelector.reload();
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
			// A batch result clears the selection and flips batch mode, then re-marks every
			// contact in the selector before reloading it.
			if (Constants.ACTION_BATCH_XNW.equals(action)) {
				mUsers.clear();
				userCheckedUids.clear();
				mUserIconAdapter.notifyDataSetChanged();
				mHorSelect.notifyChanged();
				isBatch=!isBatch;
				if (isBatch) {
					btnBatch.setText("取消");
					rl_members.setVisibility(View.VISIBLE);
				} else {
					btnBatch.setText("批量");
					rl_members.setVisibility(View.GONE);
				}
				adapter.setShowCheckbox(isBatch);

				int size = mContactsSelector.getCount();
				final String followed = intent.getStringExtra("followed");
				final String invited = intent.getStringExtra("invited");
				for (int j = 0; j < size; j++) {
					PhoneUser pc = mContactsSelector.getItem(j);
					String uid = String.valueOf(pc.uid);
					// uid "0" marks a contact without an account as type 2. Wrapping both sides in
					// commas matches whole IDs only: for followed "12,345", ",12,345," contains
					// ",345," but not ",34,". Followed IDs become type 1, invited ones type 3 and
					// also join listWaiting.
					if (!"0".equals(uid)) {
						// 迅牛用户已经是好友
						if (("," + followed + ",").contains("," + uid + ",")) {
							pc.type = 1;
						} else if (("," + invited + ",").contains("," + uid + ",")) {
							pc.type = 3;
							listWaiting.add(pc.uid);
						}
					} else {
						pc.type = 2;
					}
				}
				mContactsSelector.reload();
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}

		}
	}

	// Dispatches on the clicked contact's type. Type 0 opens the profile outside batch mode and
	// toggles selection inside it; types 1 and 3 open the profile with friendAdded true; type 2
	// sends a phone invite.
	private AdapterView.OnItemClickListener mContactListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			PhoneUser pc = mContactsSelector.getItem(position);
			int type = pc.type;
			long userid = pc.uid;
			switch (type) {
			case 0:// 迅牛成员
				if(!isBatch){
					Intent itxnw = new Intent();
					itxnw.putExtra("isFromAddFriend", true);
					itxnw.putExtra("friendAdded", false);
					itxnw.putExtra("userId",Long.toString(userid));
					itxnw.setClass(AddFriendBatchActivity.this, UserMessageActivity.class);
					startActivity(itxnw);
				}else{
					AllPersonAdapter.ViewHolder viewHolder = (AllPersonAdapter.ViewHolder) view.getTag();
					boolean isChecked = viewHolder.checkBox.getState() == 2; // 2 = checked, 0 = not
					isChecked = !isChecked;
					if(isChecked){
						adapter.selectUser(pc);
					}else{
						adapter.deselectUser(pc);
					}
					viewHolder.checkBox.setState(isChecked ? 2 : 0);
					
				}
				break;
			case 1:
			case 3:// 迅牛的好友
				Intent it = new Intent();
				it.putExtra("isFromAddFriend", true);
				it.putExtra("friendAdded", true);
				it.putExtra("userId",Long.toString(userid));
				it.setClass(AddFriendBatchActivity.this, UserMessageActivity.class);
				startActivity(it);
				break;
			case 2:// 通讯录联系人，发邀请
				// Invites need a mobile bound to the current account, and a number already in
				// listInvited is not invited again.
				if (!mApp.isBindMobile()) {
					lava.hint(AddFriendBatchActivity.this, "当前帐户没有绑定手机！", false);
					break;
				}
				if (!listInvited.contains(pc.mobile))
					mContactsSelector.invitePhone(pc.mobile);
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_ok:
			// Joins the selected uids with commas, e.g. 5 and 9 give "5,9," and the last comma is
			// dropped to give "5,9", then hands the string to the batch verify screen.
			if(T.valid(mUsers)){
				int size=mUsers.size();
				StringBuilder sb = new StringBuilder();
				for(int i=0; i<size; i++){
					PhoneUser pc = mUsers.get(i);
					String uid=String.valueOf(pc.uid);
					sb.append(uid+",");
				}
				String uids=sb.deleteCharAt(sb.length() - 1).toString();
				intent = new Intent();
				intent.setClass(this, FriendVerifyBatchActivity.class);
				intent.putExtra("target_uid_str", uids);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
		
	// Probes the contacts provider and, on a refresh, also reloads the existing selector and waits
	// for the sync to finish.
	private class CheckAddressTask extends CC.QueryTask {
		private boolean isReload = false;
		
		public CheckAddressTask(Context context, boolean isReload) {
			super(context, "");
			this.isReload = isReload;
		}

		@Override
		protected Integer doInBackground(Void... params) {			
			int result=checkAddress();
			// A refresh reloads only once a ContactsTask has assigned mContactsSelector, and
			// tv_refresh can be tapped before then.
			if(result==0&&isReload&&mContactsSelector!=null){
				mReceiveReloadBoardcast=false;
				mContactsSelector.reload();
				// Sleeps in one-second steps for at most 60 rounds, ending early once the synced
				// broadcast sets the flag or the thread is interrupted, so a refresh waits about a
				// minute at most.
				for (int i = 0; i < 60; i++) {
					try {
						Thread.sleep(1000);
						if (mReceiveReloadBoardcast) {
							break;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
			}
			return result;		
		}

		@SuppressWarnings("static-access")
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// After a successful refresh nothing more runs here, because the synced broadcast
			// redraws the list. Results -1 and -2 both show the same prompt.
			if (result == 0) {
				if (!isReload) {
					new ContactsTask(AddFriendBatchActivity.this).execute();
				}
			} else if (result == -1) {
				dialogNoContatsFound("无法访问通讯录");
			} else if (result == -2) {
				dialogNoContatsFound("无法访问通讯录");
			}
		}
	}
}
