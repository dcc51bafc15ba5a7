/*
 * Sends a friend request to a group of users named by the "target_uid_str" extra in a single
 * "/api/add_follow" call. It uses the same layout, pre-filled message and send-button rule as the
 * single-user screen. On success it broadcasts Constants.ACTION_BATCH_XNW carrying the server's
 * "followed" and "invited" values. The screen closes after every result, success or not.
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

public class FriendVerifyBatchActivity extends BaseActivity implements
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
			// The extra string is sent unchanged as the target argument, with no splitting or
			// parsing here.
			String target_uid_str = getIntent().getStringExtra("target_uid_str");
			new AddFriendVerifyTask(FriendVerifyBatchActivity.this, target_uid_str, msg).execute();
			break;

		default:
			break;
		}
	}

	class AddFriendVerifyTask extends CC.QueryTask {
		private String target_uid_str;
		private String msg;

		public AddFriendVerifyTask(Context context, String target_uid_str_not_use,
				String msg_not_use) {
			super(context, "", true);
			target_uid_str = target_uid_str_not_use;
			msg = msg_not_use;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Checked sends hyq_forbidden "1" and unchecked sends "0", read at the moment the task
			// runs.
			boolean isCk = cb_letnot_look.isChecked();
			String hyq_forbidden;
			if (isCk) {
				hyq_forbidden = "1";
			} else {
				hyq_forbidden = "0";
			}
			String jsonData = WeiBoData.sendForbiddenMessage(
					Long.toString(lava.GetMyGid()), "/api/add_follow",
					target_uid_str, msg, hyq_forbidden);
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				// optString gives an empty string when a key is absent, so the broadcast always
				// carries both extras.
				String followed = mJson.optString("followed");
				String invited = mJson.optString("invited");
				Intent intent = new Intent();
				intent.setAction(Constants.ACTION_BATCH_XNW);
				intent.putExtra("followed", followed);
				intent.putExtra("invited", invited);
				sendBroadcast(intent);
			}
			// Runs for every result code, after any broadcast, so a failure closes the screen
			// without showing a message here.
			finish();
		}
	}
}
