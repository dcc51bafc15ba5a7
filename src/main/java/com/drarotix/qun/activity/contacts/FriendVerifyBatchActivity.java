/*
 * Shows a screen where the user edits a verification message and sends a follow request to the
 * user id passed in the "target_uid_str" extra. Tapping send starts a background task that posts
 * the trimmed message and a "1" or "0" checkbox flag to the add_follow endpoint. On a zero result
 * code it broadcasts the response's followed and invited values under Constants.H0. The screen
 * finishes after the task, whatever the result.
 */
package com.drarotix.qun.activity.contacts;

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
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;

/**
 * 添加好友发送验证信息
 */
public final class FriendVerifyBatchActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private TextView sendView;
	private EditText messageEdit;
	private CheckBox letNotLookBox;

	private void initView() {
		titleView = findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.XNW_FriendVerifyActivity_1));

		sendView = findViewById(R.id.tv_send);
		sendView.setOnClickListener(this);

		messageEdit = findViewById(R.id.et_message);
		// The message starts as a prefix string followed by the logged-in user's display name, so
		// send is usable without any typing.
		messageEdit.setText(getString(R.string.XNW_FriendVerifyActivity_2)
				+ AppUtils.getDisplayName());
		messageEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int length = s.length();
				// Only empty text disables send; whitespace-only text keeps it enabled and is
				// trimmed to an empty message on send.
				sendView.setEnabled(length != 0);
			}
		});

		letNotLookBox = findViewById(R.id.cb_letnot_look);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.tv_send:
			String message = messageEdit.getText().toString().trim();
			// The target id is read from the intent when send is tapped, not in onCreate.
			String uidStr = getIntent().getStringExtra("target_uid_str");
			new AddFriendVerifyTask(FriendVerifyBatchActivity.this, uidStr,
					message).execute();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_vefiry);
		initView();
	}

	class AddFriendVerifyTask extends CC.QueryTask {

		private final String targetUid;
		private final String message;

		public AddFriendVerifyTask(Context context, String targetUid,
				String verifyMessage) {
			super(context, "", true);
			this.targetUid = targetUid;
			this.message = verifyMessage;

		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The checkbox is read when the task runs, so its state at request time is what gets
			// sent.
			String letNotLookStr = (letNotLookBox.isChecked() ? "1" : "0");
			int code = get(WeiBoData.sendForbiddenMessage(
					Long.toString(AppUtils.getLoginUid()),
					"/v1/weibo/add_follow", targetUid, message, letNotLookStr));
			return code;
		}

		@Override
		protected void onPostExecute(Integer code) {
			super.onPostExecute(code);
			// Zero is the success code; the followed and invited values from the response are
			// passed on as broadcast extras.
			if (code == 0) {
				String followed = mJson.optString("followed");
				String invited = mJson.optString("invited");
				Intent intent = new Intent();
				intent.setAction(Constants.H0);
				intent.putExtra("followed", followed);
				intent.putExtra("invited", invited);
				sendBroadcast(intent);
			}
			// The screen closes on failure as well, so the user gets no chance to retry here.
			FriendVerifyBatchActivity.this.finish();
		}
	}
}
