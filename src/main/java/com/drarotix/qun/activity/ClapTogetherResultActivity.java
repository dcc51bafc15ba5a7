/*
 * Shows the people and quns found nearby, kept live from the application's shared NearerManager.
 * onResume starts the beat and onPause stops it. Each NOTIFY_NEARER_FOUND broadcast updates the
 * title and the create button, then refreshes the list. The adapter holds no copy of the data and
 * reads count and items from the manager on every call. Type 0 entries become qun rows that open
 * QunHome3Activity. Other entries become person rows whose button runs AddFollowUserTask.
 * onDestroy clears the shared list and unregisters the receiver.
 */
package com.drarotix.qun.activity;

import com.drarotix.qun.controller.FriendsManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.NearerManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.ClapSelectActivity;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ClapTogetherResultActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private lava mApp;

	private PressAdapter pressAdapter;
	private ListView lv_press;
	private TextView tv_press_title;
	private Button btn_create_qun;
	private MyReceiver myReceiver;
	private ImageView iv_clip;
	private boolean isQunInvite = false;

	long qunid = 0;
	/**
	 * Becomes true when a broadcast reports at least one nearer, and then Back asks for
	 * confirmation instead of leaving at once.
	 */
	private boolean isNeedShowDialog = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.claptogetherresult);
		// Registration here pairs with unregisterReceiver in onDestroy, so both must use this same
		// instance.
		if (myReceiver == null) {
			myReceiver = new MyReceiver();
		}
		IntentFilter filter = new IntentFilter(Constants.NOTIFY_NEARER_FOUND);
		registerReceiver(myReceiver, filter);

		mApp = (lava) getApplication();
		initView();
		// The adapter reads mApp.mNearerManager on every call, so mApp must be assigned before the
		// list first asks for its rows.
		if (pressAdapter == null) {
			pressAdapter = new PressAdapter(this);
		}
		lv_press.setAdapter(pressAdapter);
		disableAutoFit();
	}

	
	@Override
	protected void onResume()
	{
	    super.onResume();
	    
		// The beat runs only while the screen is in the foreground and is stopped in onPause.
		mApp.mNearerManager.startBeat(this, lava.GetMyGid(), 0L);
	}
	@Override
	protected void onPause()
	{
	    super.onPause();
	    mApp.mNearerManager.stopBeat();
	}

	private void initView() {
		btn_create_qun = findViewById(R.id.btn_create_qun);
		btn_create_qun.setOnClickListener(this);
		tv_press_title = findViewById(R.id.tv_press_title);

		lv_press = findViewById(R.id.lv_press);
		lv_press.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
		lv_press.setOnItemClickListener(this);
		iv_clip = findViewById(R.id.iv_clip);
		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rorate);
		iv_clip.startAnimation(operatingAnim);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_create_qun:
			// The selection screen opens with create_qun_request set to true only when a network
			// connection exists; otherwise a hint is shown and nothing opens.
			boolean isConnected = NetCheck.isConnected();
			if (isConnected) {
				Intent intent = new Intent(this, ClapSelectActivity.class);
				boolean flag = true;

				intent.putExtra("create_qun_request", flag);

				startActivity(intent);
			} else {
				lava.hint(this, "无网络连接，请检查网络！", false);
			}
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The position is checked against the manager's current count because the list can
			// change between layout and tap. An IndexOutOfBoundsException is swallowed, so a stale
			// tap does nothing.
			if (position < mApp.mNearerManager.getCount()) {
				NearerManager.Nearer nearer= mApp.mNearerManager.getItem(position);
					long userid = nearer.uid;
					Intent intent = new Intent(this,
							UserMessageActivity.class);
					intent.putExtra("userId", Long.toString(userid));
					startActivity(intent);
			}
		} catch (IndexOutOfBoundsException e) {

		}
	}

	/**
	 * Applies the visibility to each direct child but not to the view itself. The argument must be
	 * a ViewGroup, or the cast throws.
	 */
	public void setHeaderViewStatus(View footView, int status) {
		ViewGroup vg = (ViewGroup) footView;
		for (int i = 0; i < vg.getChildCount(); i++) {
			vg.getChildAt(i).setVisibility(status);
		}
	}

	/**
	 * Caches the subviews of one row so a recycled row skips the findViewById lookups.
	 */
	private class UserHolder {
		RelativeLayout rl_group_fir, rl_person;
		AsyncImageView aiv_group_icon_double1;
		TextView tv_item_group_name;
		AsyncImageView press_icon;
		TextView press_nick;
		ImageView press_friend;
		Button btn_add_friend;
		TextView tv_qun_in, tv_person_in;
	}

	private class PressAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public PressAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * The count and items are read live from the shared manager, so notifyDataSetChanged must
		 * follow any change to it.
		 */
		public int getCount() {
			return mApp.mNearerManager.getCount();
		}


		public Object getItem(int position) {
			return mApp.mNearerManager.getItem(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final UserHolder viewHolder;
			// A new row is inflated and its holder stored as the tag. A recycled row gets its
			// holder back from that tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.clap_togeter_qun_person_item, null);
				viewHolder = new UserHolder();
				viewHolder.rl_group_fir = (RelativeLayout) convertView
						.findViewById(R.id.rl_group_fir);
				viewHolder.rl_person = (RelativeLayout) convertView
						.findViewById(R.id.rl_person);
				viewHolder.aiv_group_icon_double1 = (AsyncImageView) convertView
						.findViewById(R.id.aiv_group_icon_double1);
				viewHolder.tv_item_group_name = (TextView) convertView
						.findViewById(R.id.tv_item_group_name);

				viewHolder.press_icon = (AsyncImageView) convertView
						.findViewById(R.id.press_icon);
				viewHolder.press_nick = (TextView) convertView
						.findViewById(R.id.press_nick);
				viewHolder.press_friend = (ImageView) convertView
						.findViewById(R.id.press_friend);
				viewHolder.btn_add_friend = (Button) convertView
						.findViewById(R.id.btn_add_friend);
				viewHolder.tv_qun_in = (TextView) convertView
						.findViewById(R.id.tv_qun_in);
				viewHolder.tv_person_in = (TextView) convertView
						.findViewById(R.id.tv_person_in);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (UserHolder) convertView.getTag();
			}

			// Nothing below makes this button visible again, so once hidden it stays hidden on
			// every recycled row.
			if (isQunInvite) {
				viewHolder.btn_add_friend.setVisibility(View.GONE);
			}

			final NearerManager.Nearer nearer= mApp.mNearerManager.getItem(position);

			// Both branches set every view that the other branch changes, because one recycled row
			// can show a qun first and a person later.
			if (nearer.type==0) {
				viewHolder.tv_person_in.setVisibility(View.GONE);
				viewHolder.rl_group_fir.setVisibility(View.VISIBLE);
				viewHolder.rl_person.setVisibility(View.GONE);

				String iconUrl = nearer.iconUrl;
				viewHolder.aiv_group_icon_double1.setPicture(iconUrl, R.drawable.icon_lava1_blue);

				if (null != iconUrl && !"".equals(iconUrl) && iconUrl.startsWith("http://")) {
					viewHolder.aiv_group_icon_double1
							.setPicture(iconUrl);
				} else {
					
					viewHolder.aiv_group_icon_double1
							.setPicture(iconUrl, R.drawable.icon_lava1_blue);
				}

				viewHolder.tv_item_group_name.setText(nearer.qunname);
				// The qun header label appears only on position 0.
				if(position==0){
					viewHolder.tv_qun_in.setVisibility(View.VISIBLE);
				}else{
					viewHolder.tv_qun_in.setVisibility(View.GONE);
				}
				convertView.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent_single = new Intent(
								ClapTogetherResultActivity.this,
								QunHome3Activity.class);
						intent_single.putExtra("isFromRecommend", false);
						intent_single.putExtra("id",
								Long.toString(nearer.qunid));
						intent_single.putExtra("full_name", nearer.account);
						intent_single.putExtra("icon", nearer.iconUrl);
						startActivity(intent_single);
					}
				});
			} else {
				// The person header label appears at the index equal to the number of type 0
				// entries. For example, with quns at positions 0 and 1, getQunCount returns 2 and
				// the label lands on the first person at 2. This holds only when all quns come
				// before any person.
				if(position==getQunCount()){
					viewHolder.tv_person_in.setVisibility(View.VISIBLE);
				}else{
					viewHolder.tv_person_in.setVisibility(View.GONE);
				}
				viewHolder.tv_qun_in.setVisibility(View.GONE);
				viewHolder.rl_group_fir.setVisibility(View.GONE);
				viewHolder.rl_person.setVisibility(View.VISIBLE);

				// The position is captured for the click and checked against the count at click
				// time, since the list may have shrunk in between.
				final int index = position;
				convertView.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						if (index < mApp.mNearerManager.getCount()) {
							NearerManager.Nearer nearer= mApp.mNearerManager.getItem(index);
							long userid = nearer.uid;
							Intent intent = new Intent(
									ClapTogetherResultActivity.this,
									UserMessageActivity.class);
							intent.putExtra("userId", Long.toString(userid));
							startActivity(intent);
						}
					}
				});
				// Any exception while binding the person row is printed, and the row is returned
				// only partly bound.
				try {
					
					String iconUrl = nearer.iconUrl;

					viewHolder.press_icon
							.setPicture(iconUrl, R.drawable.user_default);

					if (null != iconUrl && !"".equals(iconUrl) && iconUrl.startsWith("http://")) {
						viewHolder.press_icon
								.setPicture(iconUrl);
					} else {
						
						viewHolder.press_icon
								.setPicture(iconUrl, R.drawable.user_default);
					}

					viewHolder.press_nick.setText(nearer.account);

					final String user_id = Long.toString(nearer.uid);

					final boolean isFriend = nearer.isFriend;
					// A friend's button is disabled with the added label and style. Otherwise it
					// is enabled with the add label, so both states are reset on recycled rows.
					if (isFriend) {
						viewHolder.press_friend
								.setImageResource(R.drawable.press_togeter_click);
						viewHolder.btn_add_friend.setText("已添加");
						viewHolder.btn_add_friend
								.setTextColor(getResources().getColor(
										R.color.color_friend_added));
						viewHolder.btn_add_friend
								.setBackgroundResource(R.drawable.selector_added_friend_button);
						viewHolder.btn_add_friend.setEnabled(false);
					} else {
						viewHolder.press_friend
								.setImageResource(R.drawable.press_togeter_normal);
						viewHolder.btn_add_friend.setText("加好友");
						viewHolder.btn_add_friend
								.setBackgroundResource(R.drawable.selector_add_friend_button);
						viewHolder.btn_add_friend.setEnabled(true);
						viewHolder.btn_add_friend
								.setTextColor(getResources().getColor(
										R.color.color_friend_invite_add));
					}

					// Each tap starts a new task with this row's user id.
					final Button btnAdd = viewHolder.btn_add_friend;
					viewHolder.btn_add_friend
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View view) {
									new AddFollowUserTask(
											ClapTogetherResultActivity.this,
											user_id, btnAdd).execute();
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return convertView;
		}
	}

	/**
	 * With a count of 3, the title becomes the clap string followed by "(3" plus the people suffix
	 * and ")". A count of zero or less greys out and disables the create button. A positive count
	 * enables it, stops the spinner and hides it. Nothing here restores the spinner.
	 */
	private class MyReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (Constants.NOTIFY_NEARER_FOUND.equals(action)) {
				String title = getResources().getString(R.string._clap);
				String peopleSuffix = getResources().getString(R.string.people_str);
				tv_press_title.setText(title + "(" + mApp.mNearerManager.getCount()
						+ peopleSuffix + ")");
				if (mApp.mNearerManager.getCount() <=0) {
					btn_create_qun.setEnabled(false);
					btn_create_qun.setTextColor(Color.GRAY);
					isNeedShowDialog = false;
				} else {
					btn_create_qun.setTextColor(getResources().getColor(
							R.color.color_friend_invite_text));
					btn_create_qun.setEnabled(true);
					isNeedShowDialog = true;
					iv_clip.clearAnimation();
					iv_clip.setVisibility(View.INVISIBLE);
				}
				pressAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The background step sends the user's own gid, the add_follow path and the target uid to
	 * WeiBoData.addFollowUser. The JSON reply is handled on the UI thread.
	 */
	private class AddFollowUserTask extends AsyncTask<Void, Void, String> {
		private Context context;
		private String uid;

		public AddFollowUserTask(Context context, String uid, Button btn) {
			this.context = context;
			this.uid = uid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			String jsonData = WeiBoData.addFollowUser(
					Long.toString(lava.GetMyGid()), "/api/add_follow",
					uid);
			return jsonData;
		}

		@Override
		protected void onPostExecute(String result) {
			// For errcode 0, the code shows the reply's msg, marks the user as a friend in the
			// shared manager, restarts FriendsManager and redraws so the row shows as added. For
			// errcode -1, it opens FriendVerifyActivity for this uid. Any other code has no
			// effect, and a parse failure is only printed.
			if (T.valid(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int mErr = jsonObject.getInt("errcode");
					if (mErr == 0) {
						String mMsg = jsonObject.getString("msg");
						lava.hint(context, mMsg, true);
						mApp.mNearerManager.setFriend(Long.valueOf(uid), true);
						FriendsManager.getInstance().start(
								mApp, mApp.getMyGid(),false);
						pressAdapter.notifyDataSetChanged();

					} else if (-1 == mErr) {
						Intent intent = new Intent();
						intent.setClass(ClapTogetherResultActivity.this,
								FriendVerifyActivity.class);
						intent.putExtra("isFromAddFriend", true);
						intent.putExtra("userid", uid);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Counts type 0 entries with a full scan of the manager. getView calls this for every person
	 * row, so binding a person row costs time in proportion to the list size.
	 */
	private int getQunCount() {
		int count = 0;
		for (int i = 0; i < mApp.mNearerManager.getCount(); i++) {
			NearerManager.Nearer nearer=mApp.mNearerManager.getItem(i);
			if(nearer.type==0){
				count++;
			}
		}
		return count;

	}
	/**
	 * When results exist, Back shows a confirmation dialog and the event is consumed. "确认"
	 * finishes the activity and "稍后" only dismisses the dialog. In every other case the default
	 * key handling applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinished = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && isNeedShowDialog) {

			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("退出将会丢失当前搜索到的信息!")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setNegativeButton("稍后", null).create().show();
			isFinished = true;
		} else {
			isFinished = super.onKeyDown(keyCode, event);
		}
		return isFinished;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clearing the shared list means the next visit starts with no nearers. The unregister
		// call pairs with the registration in onCreate.
		mApp.mNearerManager.clearNearers();
		unregisterReceiver(myReceiver);
	}

}
