/*
 * Offers four ways to invite people into one qun, whose id comes from the "qunId" intent extra and
 * is kept in mQunId. Typing an address and pressing an editor action key runs InviteToJoinQunTask.
 * The friend, phone and clap rows start other activities that carry the same "action" and "qunid"
 * extras. The secret-signal row runs UsersEnteredTask, whose reply decides which secret-signal
 * screen opens. The activity registers itself with the application object in onCreate and removes
 * itself in onDestroy.
 */
package com.drarotix.qun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.InvitePhoneContactActivity;
import com.drarotix.qun.create.XnwFriendPhoneContactActivity;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;

public class InviteEntryActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout ll_search_bar;
	private EditText et_input;
	private RelativeLayout rl_invite_friend;
	private RelativeLayout rl_invite_phone;
	private RelativeLayout rl_invite_clap;
	private RelativeLayout rl_invite_secret_signal;
	private String mQunId;

	/**
	 * Assigned in initView, so onTouchEvent depends on initView having run from onCreate before
	 * any touch arrives.
	 */
	private InputMethodManager imm;
	private lava mApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_entry_page);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		mQunId = getIntent().getStringExtra("qunId");
		initView();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a press that reaches the activity itself hides the keyboard and drops the input's
		// focus; the super result is still returned, so the touch is not consumed here.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				et_input.clearFocus();
			}
		}
		return super.onTouchEvent(event);
	}
	
	private void initView() {
		imm = (InputMethodManager) getSystemService(Context .INPUT_METHOD_SERVICE);
		ll_search_bar = findViewById(R.id.ll_search_bar);
		ll_search_bar.setOnClickListener(this);
		et_input = findViewById(R.id.et_input);
		et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts the IME action ids from GO through DONE, and Enter delivered as
				// IME_NULL. For IME_NULL, only the down event (or a null event) counts, so one key
				// press searches once. Returning false lets the default editor handling still run.
				if((actionId >= EditorInfo.IME_ACTION_GO && actionId <= EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL
						&& (event == null || event.getAction() == KeyEvent.ACTION_DOWN))) {
					search_invite_friend();
				}
				return false;
			}
		});
		rl_invite_friend = findViewById(R.id.rl_invite_friend);
		rl_invite_friend.setOnClickListener(this);
		rl_invite_phone = findViewById(R.id.rl_invite_phone);
		rl_invite_phone.setOnClickListener(this);
		rl_invite_clap = findViewById(R.id.rl_invite_clap);
		rl_invite_clap.setOnClickListener(this);
		rl_invite_secret_signal = findViewById(R.id.rl_invite_secret_signal);
		rl_invite_secret_signal.setOnClickListener(this);
	}
	
	protected void search_invite_friend() {
		// The typed text is sent as the invite address only when T.valid accepts it. Flag true
		// selects the single-invite endpoint.
		if(T.valid(et_input.getText().toString())){
			new InviteToJoinQunTask(InviteEntryActivity.this, getIntent().getStringExtra("qunId"), et_input.getText().toString() , true).execute();
		}
	}

	@Override
	public void onClick(View v) {
		// The extras are shared by the friend, phone and clap branches; the secret-signal branch
		// never uses this intent.
		Intent intent = new Intent();
		intent.putExtra("action", "invite_member_to_qun");
		intent.putExtra("qunid", mQunId);
		switch (v.getId()) {
		case R.id.rl_invite_secret_signal:
			// Passes empty strings for uid and old_count; only the qun id identifies the request.
			new UsersEnteredTask(this, "", mQunId, "").execute();
			break;
		case R.id.rl_invite_friend:
			intent.setClass(this, XnwFriendPhoneContactActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_invite_phone:
			intent.setClass(this, InvitePhoneContactActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_invite_clap:
			intent.putExtra("isQunInvite", true);
			intent.setClass(this, ClapTogetherActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	class InviteToJoinQunTask extends CC.QueryTask {

		private String teamid;
		private String inviteAddress;
		/**
		 * True builds the request with setInviteAddress for "/api/invite_to_qun"; false uses
		 * setInviteAddressStr for "/api/multi_invite_to_qun". This activity only passes true.
		 */
		private boolean flag;

		public InviteToJoinQunTask(Context context, String mTeamId, String uid_str, boolean flag) {
			super(context, R.string.server_proc, true);
			teamid = mTeamId;
			inviteAddress = uid_str;
			this.flag = flag;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData;
			if(flag){
				jsonData = WeiBoData.setInviteAddress(Long.toString(lava
						.GetMyGid()), "/api/invite_to_qun", teamid, inviteAddress);
			}else{
				jsonData = WeiBoData.setInviteAddressStr(Long.toString(lava
						.GetMyGid()), "/api/multi_invite_to_qun", teamid, inviteAddress);
			}
			int ret = get(jsonData);
			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A result of 0 sets RESULT_OK with "invite_qun_flag" 1. The activity is not finished
			// here, so the caller gets this result when the user leaves.
			if (result == 0) {
				setResult(RESULT_OK, new Intent().putExtra("invite_qun_flag", 1));
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sent on every destroy, whether or not any invite was made.
		sendBroadcast(new Intent(Constants.ACTION_REFRESH_QUN));
		mApp.activityRemove(this);
	}
	
	private class UsersEnteredTask extends CC.QueryTask {

		private String uid;
		private String qid;
		private String old_count;

		public UsersEnteredTask(Context context, String uid, String qid, String old_count) {
			super(context, "");
			this.qid = qid;
			this.uid = uid;
			this.old_count = old_count;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.searchQunKeyword(uid, qid, old_count, "/api/view_code_invite");
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				String code = mJson.optString("code");
				// Code "0" opens SecretSignalInputActivity. Any other code opens
				// SecretSignalCountDown with the code, ttl and member_total; this includes the
				// empty string optString gives for a missing key. optInt yields 0 for a missing
				// ttl or member_total.
				if ("0".equals(code)) {
					Intent it = new Intent();
					it.setClass(InviteEntryActivity.this, SecretSignalInputActivity.class);
					it.putExtra("type", 1);
					it.putExtra("qid", mQunId);
					startActivity(it);
				} else if (!"0".equals(code)) {
					Intent it = new Intent();
					it.setClass(InviteEntryActivity.this, SecretSignalCountDown.class);
					int ttl = mJson.optInt("ttl");
					int member_total = mJson.optInt("member_total");
					it.putExtra("type", 1);
					it.putExtra("code", code);
					it.putExtra("ttl", ttl);
					it.putExtra("qid", mQunId);
					it.putExtra("member_total", member_total);
					startActivity(it);
				}
			}
		}
	}
}
