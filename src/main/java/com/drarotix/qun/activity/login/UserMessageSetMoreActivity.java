/*
 * Lets the user change settings for the friend whose uid arrives in the launching intent: the mark
 * text, a star flag and the not-look and let-not-look flags, with links to the mark and complaints
 * screens. Each checkbox change starts one of three BaseAsyncTask subclasses that issues a GET. On
 * result code 0 the task updates local friend data or sends a broadcast. On any other code it puts
 * the box back with its listener detached, so the rollback does not send a second request.
 * MarkChangeReceiver copies a changed mark into markText.
 */
package com.drarotix.qun.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.friends.ComplaintsActivity;
import com.drarotix.qun.activity.friends.MarkSetActivity;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.engine.FriendDbHelper;
import com.drarotix.qun.engine.FriendUtils;
import com.drarotix.qun.lava;
import com.drarotix.qun.engine.task.BaseAsyncTask;
import com.drarotix.qun.util.Actions;

public class UserMessageSetMoreActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private TextView titleView;

	private TextView markText;

	private CheckBox starBox;

	private CheckBox notLookBox;

	private CheckBox letNotLookBox;

	private RelativeLayout markLayout;

	private RelativeLayout recommendLayout;

	private RelativeLayout complaintsLayout;

	private RelativeLayout starLayout;

	/**
	 * Created and registered in onCreate and unregistered in onDestroy; those two calls must stay
	 * paired, since unregistering a receiver that was never registered throws.
	 */
	private MarkChangeReceiver receiver = null;

	/**
	 * Read from the intent; when false the star row is hidden and starBox gets no listener, so
	 * star requests are only sent for followed users.
	 */
	private boolean isFollowing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_msg_set_more);

		if (receiver == null) {
			receiver = new MarkChangeReceiver();
		}

		// Stays registered until onDestroy, so a mark change broadcast while another screen is on
		// top still updates markText.
		IntentFilter filter = new IntentFilter(Actions.ACTION_MARK_CHANGED);
		registerReceiver(receiver, filter);

		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.XNW_UserMessageSetMoreActivity_1));

		markText = (TextView) findViewById(R.id.tv_mark_is);
		String mark = getIntent().getStringExtra("mark");
		// Kept as a string; when isFollowing is true it must parse as a long, because the
		// Long.valueOf call below throws NumberFormatException otherwise.
		final String uid = getIntent().getStringExtra("uid");
		isFollowing = getIntent().getBooleanExtra("isFollowing", false);
		markText.setText(mark);

		markLayout = (RelativeLayout) findViewById(R.id.rl_mark);
		recommendLayout = (RelativeLayout) findViewById(R.id.rl_recommend_to);
		complaintsLayout = (RelativeLayout) findViewById(R.id.rl_complaints);

		markLayout.setOnClickListener(this);
		recommendLayout.setOnClickListener(this);
		complaintsLayout.setOnClickListener(this);

		starLayout = (RelativeLayout) findViewById(R.id.llayout_3);
		starBox = (CheckBox) findViewById(R.id.cb_star);

		notLookBox = (CheckBox) findViewById(R.id.cb_not_look);
		letNotLookBox = (CheckBox) findViewById(R.id.cb_letnot_look);

		// Both extras are ints where any nonzero value means set; a missing extra reads as 0 and
		// leaves its box unchecked.
		int in_my_ignorelist = getIntent().getIntExtra("in_my_ignorelist", 0);
		int in_my_forbidden_list = getIntent().getIntExtra("in_my_forbidden_list", 0);

		// Initial states are applied before any listener is attached, so restoring them here does
		// not fire onCheckedChanged and send requests.
		notLookBox.setChecked(in_my_ignorelist != 0);
		letNotLookBox.setChecked(in_my_forbidden_list != 0);

		if (isFollowing) {
			starLayout.setVisibility(View.VISIBLE);
			boolean isStar = FriendUtils.isStarFriend(this, Long.valueOf(uid));
			starBox.setChecked(isStar);
			starBox.setOnCheckedChangeListener(this);
		} else {
			starLayout.setVisibility(View.GONE);
		}

		notLookBox.setOnCheckedChangeListener(this);
		letNotLookBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_mark:
				Intent intent = new Intent();
				intent.setClass(this, MarkSetActivity.class);
				// The uid is forwarded from this screen's own intent and the mark from markText,
				// so the editor starts from the latest shown text, including updates delivered by
				// the receiver.
				intent.putExtra("uid", getIntent().getStringExtra("uid"));
				intent.putExtra("mark", markText.getText().toString());
				startActivity(intent);
				break;
			case R.id.rl_complaints:
				Intent intent2 = new Intent();
				intent2.setClass(this, ComplaintsActivity.class);
				startActivity(intent2);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each task gets an empty message and the raw isChecked value, which it keeps so it knows
		// what to roll back to if the server rejects the change.
		String uid = getIntent().getStringExtra("uid");
		switch (buttonView.getId()) {
			case R.id.cb_star:
				SetStarTask task = new SetStarTask(this, "", uid, isChecked);
				task.execute(new Void[0]);
				break;
			case R.id.cb_not_look:
				// The server takes the flag as the string "1" or "0"; for example checking
				// cb_not_look sends "1" and passes isChecked true for rollback.
				String ignore = isChecked ? "1" : "0";
				SetIgnoreTask task2 = new SetIgnoreTask(this, "", uid, ignore, isChecked);
				task2.execute(new Void[0]);
				break;
			case R.id.cb_letnot_look:
				String forbidden = isChecked ? "1" : "0";
				SetForbiddenTask task3 = new SetForbiddenTask(this, "", uid, forbidden, isChecked);
				task3.execute(new Void[0]);
				break;
			default:
				break;
		}
	}

	private class MarkChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Actions.ACTION_MARK_CHANGED)) {
				String mark = intent.getStringExtra("mark_modified");
				markText.setText(mark);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * Adds or removes the star on the server, then mirrors the change into FriendUtils and
	 * refreshes the friend list; friendUid and addStar are fixed at creation, so later taps cannot
	 * alter a request in flight.
	 */
	private class SetStarTask extends BaseAsyncTask {

		private String friendUid;
		private boolean addStar;

		public SetStarTask(Context context, String msg, String friendUid, boolean addStar) {
			super(context, msg, true);

			this.friendUid = friendUid;
			this.addStar = addStar;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			onResult(result);
		}

		protected Integer request(Void... params) {
			final String url;

			// The flag picks the endpoint: a newly checked box calls add_star_to_friend and an
			// unchecked one calls remove_star_from_friend, both built through
			// WeiBoData.setStarFriend.
			if (addStar) {
				url = WeiBoData.setStarFriend(friendUid, "/api/add_star_to_friend");
			} else {
				url = WeiBoData.setStarFriend(friendUid, "/api/remove_star_from_friend");
			}

			return get(url);
		}

		private void onResult(Integer errorCode) {

			// A result of 0 is success; only then is the local star set changed, so local star
			// data changes only after the server accepts.
			if (errorCode == 0) {
				if (addStar) {
					FriendUtils.addStarFriend(UserMessageSetMoreActivity.this, Long
							.valueOf(friendUid));
				} else {
					FriendUtils.removeStarFriend(UserMessageSetMoreActivity.this, Long
							.valueOf(friendUid));
				}
				lava app = (lava) getApplication();
				FriendDbHelper.refreshFriends(app, app.getLoginUid(), false);
			} else {
				// Detaching the listener first keeps setChecked from calling onCheckedChanged and
				// sending the opposite request; for example a failed add puts the box back to
				// unchecked without a remove call.
				starBox.setOnCheckedChangeListener(null);
				starBox.setChecked(!addStar);
				starBox.setOnCheckedChangeListener(UserMessageSetMoreActivity.this);
			}
		}
	}

	/**
	 * Sends the let-not-look flag to a single endpoint whose value string selects set or clear;
	 * the boolean copy is kept only for rollback.
	 */
	private class SetForbiddenTask extends BaseAsyncTask {

		private String friendUid;
		private String forbiddenValue;
		private boolean forbidden;

		public SetForbiddenTask(Context context, String msg, String friendUid,
				String forbiddenValue, boolean forbidden) {
			super(context, msg, true);

			this.friendUid = friendUid;
			this.forbiddenValue = forbiddenValue;
			this.forbidden = forbidden;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			onResult(result);
		}

		protected Integer request(Void... params) {
			String url = WeiBoData.doNotLetTaLook(friendUid, "/api/set_forbidden_friend",
					forbiddenValue);

			return get(url);
		}

		private void onResult(Integer errorCode) {

			// On success nothing local changes here; the ACTION_FORBIDDEN_CHANGED broadcast lets
			// registered receivers react.
			if (errorCode == 0) {
				Intent intent = new Intent();
				intent.setAction(Actions.ACTION_FORBIDDEN_CHANGED);
				sendBroadcast(intent);
			} else {
				// Uses the same detach, revert and reattach order as SetStarTask, so the rollback
				// sends no request.
				letNotLookBox.setOnCheckedChangeListener(null);
				letNotLookBox.setChecked(!forbidden);
				letNotLookBox.setOnCheckedChangeListener(UserMessageSetMoreActivity.this);
			}
		}
	}

	/**
	 * Sends the not-look flag the same way as SetForbiddenTask, through WeiBoData.notLookTaQuan
	 * and the set_ignore_friend endpoint, and announces success with ACTION_IGNORE_CHANGED.
	 */
	private class SetIgnoreTask extends BaseAsyncTask {

		private String friendUid;
		private String ignoreValue;
		private boolean ignore;

		public SetIgnoreTask(Context context, String msg, String friendUid, String ignoreValue,
				boolean ignore) {
			super(context, msg, true);

			this.friendUid = friendUid;
			this.ignoreValue = ignoreValue;
			this.ignore = ignore;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			onResult(result);
		}

		protected Integer request(Void... params) {
			String url = WeiBoData.notLookTaQuan(friendUid, "/api/set_ignore_friend",
					ignoreValue);

			return get(url);
		}

		private void onResult(Integer errorCode) {

			if (errorCode == 0) {
				Intent intent = new Intent();
				intent.setAction(Actions.ACTION_IGNORE_CHANGED);
				sendBroadcast(intent);
			} else {
				notLookBox.setOnCheckedChangeListener(null);
				notLookBox.setChecked(!ignore);
				notLookBox.setOnCheckedChangeListener(UserMessageSetMoreActivity.this);
			}
		}
	}
}
