/*
 * Resends an account activation email. The account and address arrive as extras, and the address
 * stays editable. A tap on the send button checks that the text looks like an email, then runs a
 * background request with the account and that address. When the request returns 0, the button is
 * disabled and a Timer posts a message every second to a handler, which counts the button label
 * down and re-enables the button at zero.
 */
package com.drarotix.qun.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.TextUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class ActivateActivity extends BaseActivity implements View.OnClickListener {
	private String account;
	private EditText emailInput;
	private String email;
	private Button sendButton;
	/**
	 * Seconds left before another resend is allowed. It is set to 59 on success and decremented by
	 * the handler on the main thread, while the timer thread reads it to decide when to stop.
	 */
	private int countdown;
	private TextView noticeText;

	/**
	 * The handler holds the activity only weakly, so pending countdown messages do not keep a
	 * closed screen alive.
	 */
	private CbHandler handler = new CbHandler(this);

	@Override
	protected void onCreate(Bundle savedInst) {
		super.onCreate(savedInst);
		setContentView(R.layout.sendemail);
		Intent intent = getIntent();
		account = intent.getStringExtra("account");
		email = intent.getStringExtra("email");
		initViews();
		emailInput = findViewById(R.id.tv_emailname);
		emailInput.setText(email);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		sendButton = findViewById(R.id.btn_emailmsg);
		sendButton.setOnClickListener(this);
		noticeText = findViewById(R.id.tv_col);
		String content = getString(R.string.XNW_ActivateActivity_1);
		noticeText.setText(Html.fromHtml(content));
	}

	@Override
	public void onClick(View v) {
		// The address is read from the edit box at click time, so any edit the user makes replaces
		// the email extra.
		String emailName = emailInput.getText().toString().trim();
		int id = v.getId();
		// 发送邮件
		if (id == R.id.btn_emailmsg) {
			if (TextUtil.isEmail(emailName)) {
				// 发送邮箱
				ResendTask task = new ResendTask(this);
				task.execute();
			} else {
				// 提示重新输入
				Toast.makeText(this, getString(R.string.XNW_ActivateActivity_2), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 重新发送邮件-异步Task
	 */
	private class ResendTask extends CC.QueryTask {

		public ResendTask(Context context) {
			super(context, context.getResources().getString(
					R.string.server_proc));
		}

		/**
		 * Builds the request from the account extra and the address read from the box again, then
		 * returns the result of get. onPostExecute treats 0 as success.
		 */
		protected Integer requestResend(Void... param) {
			String url = WeiBoData.resendActivateMail("/v1/weibo/resend_activate_email",
					account, emailInput.getText().toString().trim());
			return get(url);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only status 0 starts the cooldown. Any other result leaves the button as it was, so
			// the user can retry.
			if (result == 0) {
				Xnw.showToast(mContext, mErrMsg, true);
				sendButton.setEnabled(false);
				countdown = 59;
				Timer timer = new Timer();
				// The first tick fires after one second and then every second. The timer thread
				// only posts messages, and the handler does every view update.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(0);
						// The handler decrements countdown asynchronously, so the timer can post
						// once more after it reaches 0. That extra message only reapplies the
						// reset label and the enabled state.
						if (countdown <= 0) {
							timer.cancel();
						}
					}
				}, 1000, 1000);
			}

		}

		@Override
		protected Integer doInBackground(Void... params) {
			return requestResend(params);
		}
	}

	private static class CbHandler extends Handler {
		WeakReference<ActivateActivity> activityRef;
		
		CbHandler(ActivateActivity o){
			activityRef = new WeakReference<>(o);
		}
		@Override
		public void handleMessage(Message msg) {
		    // Drops the message once the activity has been collected.
		    ActivateActivity a = activityRef.get();
			if (a == null) {
				return;
			}
			super.handleMessage(msg);
			// Trace from 59: the first tick shows 59 with the wait tip and leaves 58, and later
			// ticks show 58 down to 1. The tick that finds 0 restores the email label and
			// re-enables the button.
			if (a.countdown > 0) {
				a.sendButton
						.setText(a.countdown-- + a.getResources().getString(R.string.verifyvode_wait_tip));
			} else {
				a.sendButton
						.setText(a.getResources().getString(R.string.verifyvode_email));
				a.sendButton.setEnabled(true);
			}
		}
	};
}
