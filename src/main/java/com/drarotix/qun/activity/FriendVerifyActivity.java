/*
 * Sends a friend request with a verification message to the user given in the "userid" extra, via
 * "/api/add_follow". The message box is pre-filled with "我是" plus the current user's display name,
 * and the send button follows whether the box is empty. The checkbox supplies the hyq_forbidden
 * flag. When the task ends, the screen closes, and the reply decides which broadcast is sent or
 * whether a hint is shown.
 */
package com.drarotix.qun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;

public class FriendVerifyActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_title;
	private TextView tv_send;
	private EditText et_message;
	private CheckBox cb_letnot_look;
	private lava mApp;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_vefiry);
		mApp = (lava) getApplication();
		initViews();
	}

	private void initViews() {
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText("朋友验证");

		tv_send = findViewById(R.id.tv_send);
		tv_send.setOnClickListener(this);

		et_message = findViewById(R.id.et_message);
		// The text is set before the watcher is added below, so the pre-filled text does not
		// trigger it and the button keeps its layout state until the first edit.
		et_message.setText("我是" + lava.getDisplayName(this, lava.getUid()));

		et_message.addTextChangedListener(new TextWatcher() {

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
				// Disables send once the box is emptied and enables it as soon as it holds any
				// character; a message of only spaces still enables it but is sent trimmed to
				// empty.
				if (s.length() == 0) {
					tv_send.setEnabled(false);
				} else {
					tv_send.setEnabled(true);
				}
			}
		});
		cb_letnot_look = findViewById(R.id.cb_letnot_look);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send:
			String msg = et_message.getText().toString().trim();
			String target_uid = getIntent().getStringExtra("userid");
			new AddFriendVerifyTask(FriendVerifyActivity.this, target_uid, msg)
					.execute();
			break;

		default:
			break;
		}
	}

	class AddFriendVerifyTask extends CC.QueryTask {
		private String target_uid;
		private String msg;

		public AddFriendVerifyTask(Context context, String target_uid_not_use,
				String msg_not_use) {
			super(context, "", true);
			target_uid = target_uid_not_use;
			msg = msg_not_use;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The checkbox is read when the task runs, so the flag matches its state at the moment
			// of sending: checked sends "1", unchecked "0".
			boolean isCk = cb_letnot_look.isChecked();
			String hyq_forbidden;
			if (isCk) {
				hyq_forbidden = "1";
			} else {
				hyq_forbidden = "0";
			}
			String jsonData = WeiBoData.sendForbiddenMessage(
					Long.toString(lava.GetMyGid()), "/api/add_follow",
					target_uid, msg, hyq_forbidden);
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The activity is finished before the result is examined, so the broadcast or hint
			// below happens while the screen is closing.
			finish();
			if (result == 0) {
				// A success whose "msg" contains "等待对方处理" means the request is pending; the uid is
				// sent as a Long, so target_uid must parse as a number here.
				if (mJson.optString("msg").contains("等待对方处理")) {
					Intent intent = new Intent();
					intent.setAction(Constants.ACTION_XNW_WAIT);
					intent.putExtra("uid", Long.valueOf(target_uid));
					sendBroadcast(intent);
				}else{
					Intent intent = new Intent();
					intent.setAction(Constants.ACTION_ADD_XNW);
					sendBroadcast(intent);
				}
			}
			// Code -1 is reported as a verification message that was already sent.
			if (result == -1) {
				lava.hint(FriendVerifyActivity.this, "已经发送过验证信息！", false);
			}

		}
	}
}
