/*
 * Sends a request to follow, or join, a group ("qun") named by the "qunId" extra, with an optional
 * text message from the edit box. The request runs through AddFollowQunTask against
 * "/api/add_follow_qun". Server code 0 restarts the app's chat-list and home-data managers. Codes
 * 0 and 10 both return RESULT_OK with "join_qun_flag" set to 1 and close the screen, and only code
 * 0 also opens the group.
 */
package com.drarotix.qun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.StartActivityUtils;

public class FollowQunActivity extends BaseActivity implements View.OnClickListener {
	private Button followqun_returnhome;
	private Button btn_followqun_send;
	private EditText tv_followqun_txt;
	private String qunId;
	private boolean mIsFromQunHome;
	private lava mApp;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.followqunpage);
		initView();
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		Intent i = getIntent();
		qunId = i.getStringExtra("qunId");
		// When opened from the group's home screen, the task is created with jumpQun false, so
		// success does not open the group a second time.
		mIsFromQunHome = i.getBooleanExtra("fromqunhome", false);
		disableAutoFit();
	}

	private void initView() {
		followqun_returnhome = findViewById(R.id.followqun_returnhome);
		followqun_returnhome.setOnClickListener(this);
		btn_followqun_send = findViewById(R.id.btn_followqun_send);
		btn_followqun_send.setOnClickListener(this);
		tv_followqun_txt = findViewById(R.id.tv_followqun_txt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.followqun_returnhome:
			FollowQunActivity.this.finish();
			break;

		case R.id.btn_followqun_send:
			String text = tv_followqun_txt.getText().toString().trim();
			new AddFollowQunTask(this, qunId, text, (!mIsFromQunHome))
					.execute();
			break;
		default:
			break;
		}
	}

	/**
	 * The context passed in must be an Activity, because onPostExecute casts it to set the result
	 * and finish it.
	 */
	public static class AddFollowQunTask extends CC.QueryTask {
		private String qid;
		private String message;
		private boolean mJumpQun;

		public AddFollowQunTask(Context context, String qun_id, String text) {
			super(context, "", true);
			qid = qun_id;
			message = text;
			// The three-argument form always opens the group after a code-0 success.
			mJumpQun = true;
		}

		public AddFollowQunTask(Context context, String qun_id, String text,
				boolean jumpQun) {
			super(context, "", true);
			qid = qun_id;
			message = text;
			mJumpQun = jumpQun;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.setSendMessage(
					Long.toString(lava.GetMyGid()), "/api/add_follow_qun", qid,
					message == null ? "" : message);
			int n = get(jsonData);
			// The data managers are restarted only on code 0, and this runs on the background
			// thread before onPostExecute.
			if (n == 0) {
				lava.getApp().mChatListManager.start(mContext,lava.GetMyGid(),false);
				lava.getApp().mHomeDataManager.start(mContext,lava.GetMyGid(),null,false);
			}
			return n;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// Code 10 counts as done (result set, screen closed) but never opens the group; any
			// other code leaves the screen open.
			if (result == 0 || result == 10) {
				if (result == 0 && mJumpQun) {
					StartActivityUtils.jumpQunByName(mContext, qid);
				}
				((Activity) mContext).setResult(Activity.RESULT_OK, new Intent()
						.putExtra("join_qun_flag", 1));
				((Activity) mContext).finish();
			}
		}
	}
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
	}
}
