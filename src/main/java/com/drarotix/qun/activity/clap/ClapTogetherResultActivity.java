/*
 * Runs the live clap session through the shared app.clapData. onCreate registers for
 * CLAP_RESULT_ACTION and opens the clap, onResume starts the data source, onPause stops it, and
 * onDestroy closes and releases it. Each broadcast refreshes the title count, the create-group
 * button and the list, whose adapter reads app.clapData directly. Rows with type 0 show a group
 * entry, and other rows show a person with an add-friend button. That button runs AddFriendTask
 * against /api/add_follow: success marks the member as a friend and syncs friends, and errcode -1
 * opens the friend verification screen. Back asks for confirmation once any member is present.
 */
package com.drarotix.qun.activity.clap;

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
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.contacts.FriendVerifyActivity;
import com.drarotix.qun.activity.userinfo.UserMessageActivity;
import com.drarotix.qun.d.ApiClient;
import com.drarotix.qun.d.DataSync;
import com.drarotix.qun.d.ClapData;
import com.drarotix.qun.j.UserNavigator;
import com.drarotix.qun.j.StringUtils;
import com.drarotix.qun.utils.ActionConstants;
import com.drarotix.qun.j.NetworkUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.dialog.AppDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ClapTogetherResultActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private PersonChangeReceiver receiver;
	private Xnw app;
	private TextView titleView;
	private PersonAdapter adapter;
	private ListView listView;
	private Button createQunButton;
	private ImageView clipImage;
	/**
	 * Only read in getView; when true, each row's add button is set GONE.
	 */
	private boolean hideAddButton = false;
	/**
	 * Set by the receiver from the clap member count; makes the Back key show a confirmation
	 * dialog.
	 */
	private boolean hasMembers = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.claptogetherresult);
		if (receiver == null) {
			receiver = new PersonChangeReceiver();
		}
		IntentFilter filter = new IntentFilter(ActionConstants.CLAP_RESULT_ACTION);
		registerReceiver(receiver, filter);
		app = (Xnw) getApplication();
		// Paired with closeClap in onDestroy.
		app.openClap();
		initViews();
		if (adapter == null)
			adapter = new PersonAdapter(this);
		listView.setAdapter(adapter);
		disableAutoFit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The session is started on every resume (uid, 0) and stopped in onPause, so results are
		// only collected while the screen is visible.
		app.clapData.start(this, Xnw.getUid(), 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		app.clapData.stop();
	}

	private void initViews() {
		createQunButton = (Button) findViewById(R.id.btn_create_qun);
		createQunButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_press_title);
		listView = (ListView) findViewById(R.id.lv_press);
		listView.setDivider(this.getResources().getDrawable(
				R.drawable.listview_line_2));
		listView.setOnItemClickListener(this);
		clipImage = (ImageView) findViewById(R.id.iv_clip);
		// The rotating image keeps spinning until the first non-empty result clears it in the
		// receiver.
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.anim_rorate);
		clipImage.startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_create_qun:
			if (NetworkUtils.isConnected()) {
				// Opens the contact picker in create-group mode, which hides its all-friends row
				// and bottom bar.
				Intent intent = new Intent(this, ClapSelectActivity.class);
				intent.putExtra("create_qun_request", true);
				startActivity(intent);
			} else {
				Xnw.showToast(this, this.getString(R.string.XNW_ClapTogetherResultActivity_1),
						false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Checks the position against the current size because the data can shrink between
			// drawing and clicking; an out-of-range index from get is also caught and ignored.
			if (position < app.clapData.size()) {
				ClapData.ClapMember person = app.clapData.get(position);
				long userId = person.userId;
				Intent intent = new Intent(this, UserMessageActivity.class);
				intent.putExtra("userId", Long.toString(userId));
				startActivity(intent);
			}
		} catch (IndexOutOfBoundsException e) {
		}
	}

	/**
	 * Counts members with type 0. getView compares a row's position with this count to place the
	 * person header: with type-0 entries at positions 0 and 1, the header appears on position 2.
	 */
	private int countPendingPersons() {
		int number = 0;
		for (int i = 0; i < app.clapData.size(); i++) {
			ClapData.ClapMember person = app.clapData.get(i);
			if (person.type == 0) {
				number++;
			}
		}
		return number;
	}

	private class PersonChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ActionConstants.CLAP_RESULT_ACTION.equals(action)) {
				String press = getResources().getString(R.string._clap);
				String people = getResources().getString(R.string.people_str);
				// Title is the clap label followed by the current member count and the people
				// label in parentheses.
				titleView.setText(press + "(" + app.clapData.size() + people + ")");
				// With no members, the button is disabled and greyed and Back skips the
				// confirmation dialog.
				if (app.clapData.size() <= 0) {
					createQunButton.setEnabled(false);
					createQunButton.setTextColor(Color.GRAY);
					hasMembers = false;
				} else {
					createQunButton.setTextColor(getResources().getColor(R.color.color_friend_invite_text));
					createQunButton.setEnabled(true);
					hasMembers = true;
					// The animation is stopped once and the image stays hidden, even if a later
					// broadcast reports zero members.
					clipImage.clearAnimation();
					clipImage.setVisibility(View.INVISIBLE);
				}
				// Needed because the adapter reads app.clapData live and has no copy to update.
				adapter.notifyDataSetChanged();
			}
		}
	}

	private class ViewHolder {
		AsyncImageView avatar;
		TextView nickName;
		TextView personTag;
		TextView qunTag;
		Button addButton;
		ImageView friendFlag;
		RelativeLayout groupLayout;
		RelativeLayout personLayout;
		AsyncImageView groupIcon;
		TextView groupName;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Returns true to consume Back while the dialog is shown; only the positive button
		// finishes, and the negative button just dismisses.
		if (keyCode == KeyEvent.KEYCODE_BACK && hasMembers) {
			new AppDialog.DialogBuilder(this)
					.setTitle(getString(R.string.XNW_AddAllFriendActivity_3))
					.setMessage(getString(R.string.XNW_ClapTogetherResultActivity_4))
					.setPositiveButton(getString(R.string.XNW_ClapTogetherResultActivity_5),
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int which) {
									finish();
								}
							})
					.setNegativeButton(getString(R.string.XNW_ClapTogetherResultActivity_6), null)
					.create().display();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.closeClap();
		// Release follows closeClap, after the receiver can no longer trigger UI updates from this
		// screen.
		app.clapData.release();
		unregisterReceiver(receiver);
	}

	private class PersonAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public PersonAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Count and items come straight from app.clapData, so any change there must be
			// followed by notifyDataSetChanged.
			return app.clapData.size();
		}

		@Override
		public Object getItem(int position) {
			return app.clapData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.clap_togeter_qun_person_item, null);
				holder = new ViewHolder();
				holder.groupLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_group_fir);
				holder.personLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_person);
				holder.groupIcon = (AsyncImageView) convertView
						.findViewById(R.id.aiv_group_icon_double1);
				holder.groupName = (TextView) convertView
						.findViewById(R.id.tv_item_group_name);
				holder.avatar = (AsyncImageView) convertView
						.findViewById(R.id.press_icon);
				holder.nickName = (TextView) convertView
						.findViewById(R.id.press_nick);
				holder.friendFlag = (ImageView) convertView
						.findViewById(R.id.press_friend);
				holder.addButton = (Button) convertView
						.findViewById(R.id.btn_add_friend);
				holder.qunTag = (TextView) convertView.findViewById(R.id.tv_qun_in);
				holder.personTag = (TextView) convertView.findViewById(R.id.tv_person_in);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (hideAddButton) {
				holder.addButton.setVisibility(View.GONE);
			}

			final ClapData.ClapMember person = app.clapData.get(position);
			// Type 0 is a group row; its section tag is shown only on position 0.
			if(person.type == 0) {
				if(position == 0) {
					holder.qunTag.setVisibility(View.VISIBLE);
				} else {
					holder.qunTag.setVisibility(View.GONE);
				}
				holder.personTag.setVisibility(View.GONE);
				holder.groupLayout.setVisibility(View.VISIBLE);
				holder.personLayout.setVisibility(View.GONE);
				String url = person.icon;
				holder.groupIcon.a(url, R.drawable.icon_lava1_blue);
				if (url != null && !"".equals(url) && url.startsWith("http://")) {
					holder.groupIcon.setPicture(url);
				} else {
					holder.groupIcon.a(url, R.drawable.icon_lava1_blue);
				}
				holder.groupName.setText(person.qunName);
				// A group row click opens the group by qunId instead of a user profile.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						UserNavigator.openById(ClapTogetherResultActivity.this, Long.toString(person.qunId));
					}
				});
			} else {
				// The person section tag goes on the row whose index equals the number of type-0
				// entries.
				if(position == countPendingPersons()) {
					holder.personTag.setVisibility(View.VISIBLE);
				} else {
					holder.personTag.setVisibility(View.GONE);
				}
				holder.qunTag.setVisibility(View.GONE);
				holder.groupLayout.setVisibility(View.GONE);
				holder.personLayout.setVisibility(View.VISIBLE);
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Position is checked again at click time because the listener outlives
						// the data it was bound with.
						if (position < app.clapData.size()) {
							long userId = app.clapData.get(position).userId;
							Intent intent = new Intent(ClapTogetherResultActivity.this, UserMessageActivity.class);
							intent.putExtra("userId", Long.toString(userId));
							startActivity(intent);
						}
					}
				});
				try {
					String url = person.icon;
					holder.avatar.a(url, R.drawable.user_default);
					if (url != null && !"".equals(url)
							&& url.startsWith("http://")) {
						holder.avatar.setPicture(url);
					} else {
						holder.avatar.a(url, R.drawable.user_default);
					}
					holder.nickName.setText(person.nick);
					// Captured as a final string so the click listener below can pass it to
					// AddFriendTask.
					final String friendIdStr = Long.toString(person.userId);
					// Existing friends get a disabled "added" button; others get an enabled add
					// button, so recycled rows are always fully reset.
					if (person.isFriend) {
						holder.friendFlag
								.setImageResource(R.drawable.press_togeter_click);
						holder.addButton
								.setText(getString(R.string.XNW_ClapTogetherResultActivity_2));
						holder.addButton.setTextColor(getResources().getColor(
								R.color.color_friend_added));
						holder.addButton
								.setBackgroundResource(R.drawable.selector_added_friend_button);
						holder.addButton.setEnabled(false);
					} else {
						holder.friendFlag
								.setImageResource(R.drawable.press_togeter_normal);
						holder.addButton
								.setText(getString(R.string.XNW_ClapTogetherResultActivity_3));
						holder.addButton
								.setBackgroundResource(R.drawable.selector_add_friend_button);
						holder.addButton.setEnabled(true);
						holder.addButton.setTextColor(getResources().getColor(R.color.color_friend_invite_add));
					}
					final Button button = holder.addButton;
					holder.addButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Each click starts a new task that posts the follow request for this
							// row's user.
							new AddFriendTask(ClapTogetherResultActivity.this, friendIdStr, button).execute();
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
	 * Sends the follow request off the UI thread and applies the result on it; it uses the outer
	 * activity's app and adapter.
	 */
	private class AddFriendTask extends AsyncTask<Void, Void, String> {

		private Context context;
		private String friendId;

		public AddFriendTask(Context context, String friendId, Button button) {
			this.context = context;
			this.friendId = friendId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			return requestAddFriend(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleAddFriendResult(result);
		}

		protected String requestAddFriend(Void... params) {
			String myId = Long.toString(Xnw.getUid());
			// Posts to /api/add_follow with the current user's id and the target id, returning the
			// raw response text.
			String result = ApiClient.requestUserAction(myId, "/api/add_follow", friendId);
			return result;
		}

		protected void handleAddFriendResult(String result) {
			JSONObject object = null;
			// An empty response is ignored; a malformed one is caught as JSONException and only
			// printed.
			if (StringUtils.isNotEmpty(result)) {
				try {
					object = new JSONObject(result);
					int errcode = object.getInt("errcode");
					if (errcode == 0) {
						Xnw.showToast(context, object.getString("msg"), true);
						// Marks the member as a friend so the next getView shows the disabled
						// "added" button, then syncs the friend list.
						app.clapData.setFriend(Long.valueOf(friendId), true);
						DataSync.syncFriends(app, app.getAccount());

						adapter.notifyDataSetChanged();
					} else if (-1 == errcode) {
						Intent intent = new Intent();
						intent.setClass(ClapTogetherResultActivity.this,
								FriendVerifyActivity.class);
						intent.putExtra("isFromAddFriend", true);
						intent.putExtra("userid", friendId);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
