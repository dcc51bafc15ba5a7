/*
 * Screen shown after a bind-email code has been sent: it displays the target address, lets the
 * user resend the mail after a 60-second countdown, and on submit fetches the user profile to
 * check whether the address is now bound. The countdown runs on a Timer thread that decrements
 * countdown each second and signals countdownHandler, which re-enables the resend text once the
 * count reaches zero. A match shows one of two closing dialogs, chosen by the isBindingChange
 * extra. Both dialogs broadcast BINDING_FINISHED_ACTION, finish the screen and broadcast the bound
 * address.
 */
package com.drarotix.qun.activity.register;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.MyAlertToast;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 邮箱绑定结果页
 */
public class EmailboxBindingOrBindingChangeResultActivity extends Activity implements View.OnClickListener {
	private TextView regainButton;
	private TextView titleView, emailView;
	private String email;
	private Xnw app;
	private boolean isBindingChange;
	private int countdown;

	/**
	 * Set in onDestroy so the countdown timer cancels on its next tick instead of running on for a
	 * destroyed screen.
	 */
	private boolean finished = false;
	/**
	 * Created while the activity is built on the main thread, so its messages are handled there
	 * and it may touch views; only messages with what 0 are acted on.
	 */
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (countdown <= 0) {
					regainButton.setText(T
							.getString(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_1));
					regainButton.setEnabled(true);
					regainButton.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Submit sends no code; it rereads the user profile to check whether the email link has
		// been confirmed.
		case R.id.btn_submit:
					new GetUserTask(EmailboxBindingOrBindingChangeResultActivity.this)
							.execute();
			break;
		case R.id.tv_regain_email:
			showConfirmDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_box_register);
		app = (Xnw) getApplication();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finished = true;
	}

	private void showConfirmDialog() {
		final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		builder.setTitle(T
				.getString(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_4));
		builder.setMessage(T
				.getString(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_5)
				+ email);
		builder.setPositiveButton(T
				.getString(R.string.XNW_AddAllFriendActivity_4),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 获取验证码
						startCountdown();
						// The countdown restarts before the request is sent, so the resend text is
						// disabled at once even if the request then fails.
						new SendVerifyCodeBindEmailboxTask(
								EmailboxBindingOrBindingChangeResultActivity.this)
								.execute();
					}
				});
		builder.setNegativeButton(T
				.getString(R.string.XNW_AddAllFriendActivity_5),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// The settings are set on the builder so that the dialog it creates carries them.
		builder.setCancelable(true);
		builder.setCanceledOnTouchOutside(false);
		builder.create().show();
	}

	private void broadcastEmail() {
		final Intent intent = new Intent();
		intent.putExtra("emailAddress", email);
		intent.setAction(Constants.EMAIL_BOUND_ACTION);
		this.sendBroadcast(intent);
	}

	private void showBindingSuccessDialog() {
		final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		builder.setTitle(T
				.getString(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_6));
		builder.setMessage(T
				.getString(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_8));
		builder.setPositiveButton(T
				.getString(R.string.XNW_NaviPreMainActivity_4),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The binding-finished broadcast goes out before finish so a receiver,
						// such as the one MobileEmailboxBindingActivity registers, can react; the
						// address follows in a second broadcast under the emailAddress extra.
						broadcastBindingDone();
						finish();
						broadcastEmail();
					}
				});
		builder.setCancelable(true);
		builder.setCanceledOnTouchOutside(false);
		builder.create().show();
	}
	private void showResultDialog() {
		final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		builder.setTitle(T
				.getString(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_6));
		builder.setMessage(T
				.getString(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_7));
		builder.setPositiveButton(T
				.getString(R.string.XNW_NaviPreMainActivity_4),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Unlike the binding-change dialog, this path reports RESULT_OK to the
						// caller and cannot be dismissed with back, so the user has to confirm.
						EmailboxBindingOrBindingChangeResultActivity.this
								.setResult(RESULT_OK);
						dialog.dismiss();
						broadcastBindingDone();
						finish();
						broadcastEmail();
					}
				});
		builder.setCancelable(false);
		builder.setCanceledOnTouchOutside(false);
		builder.create().show();
	}

	private void broadcastBindingDone() {
		final Intent intent = new Intent();
		intent.setAction(Constants.BINDING_FINISHED_ACTION);
		this.sendBroadcast(intent);
	}

	private void initViews() {
		isBindingChange = getIntent().getBooleanExtra("isBindingChange", false);
		titleView = (TextView) findViewById(R.id.title);
		if (isBindingChange) {
			titleView.setText(R.string.title_binding_change_emailbox);
		} else {
			titleView.setText(R.string.title_binding_email_box);
		}
		emailView = (TextView) findViewById(R.id.tv_email_address);
		// The address comes from the mobile_or_email extra set by the screen that sent the code.
		email = getIntent().getStringExtra("mobile_or_email");
		// TODO,email null
		emailView
				.setText(T
						.getString(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_2)
						+ email);
		regainButton = findViewById(R.id.tv_regain_email);
		regainButton.setOnClickListener(this);
		Button submitButton = findViewById(R.id.btn_submit);
		submitButton
				.setText(T
						.getString(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_3));
		submitButton.setOnClickListener(this);
		// The countdown starts as soon as the screen opens, because MobileEmailboxBindingActivity
		// opens it only after a code was sent.
		startCountdown();
	}

	/**
	 * 开始计时
	 */
	private void startCountdown() {
		regainButton.setEnabled(false);
		// Worked example: the first tick fires after 1 s, so countdown goes 59, 58 and so on; on
		// the 60th tick, about 60 s in, it reaches 0, the handler enables the resend text and the
		// timer cancels itself.
		countdown = 60;
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdown--;
				countdownHandler.sendEmptyMessage(0);
				if (countdown <= 0 || EmailboxBindingOrBindingChangeResultActivity.this.finished) {
					timer.cancel();
				}
			}
		}, 1000, 1000);
	}

	class GetUserTask extends CC.QueryTask {

		public GetUserTask(Context context) {
			super(context, "");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			final String url = WeiBoData.searchByUidKeyword(
					Long.toString(Xnw
							.getUid()), "/v1/weibo/get_user", "", "");
			int result = get(url);
			// A result of 0 marks the app's user info as updated before onPostExecute inspects the
			// reply on the UI thread.
			if (result == 0) {
				app.setUserInfoUpdated(true);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				JSONObject user = mJson.optJSONObject("user");
				// optString yields an empty string when the profile has no email, which compares
				// unequal and leads to the not-yet-bound toast.
				if (user.optString("email").equals(email)) {
					if (isBindingChange) {
						showBindingSuccessDialog();
					} else {
						showResultDialog();
					}
				} else {
					Xnw.showToast(EmailboxBindingOrBindingChangeResultActivity.this,
							T
									.getString(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_9),
							false);
				}
			}
		}
	}

	private class SendVerifyCodeBindEmailboxTask extends CC.QueryTask {

		public SendVerifyCodeBindEmailboxTask(Context context) {
			super(context, "");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			final String url = WeiBoData.bindEmail(
					Long.toString(Xnw
							.getUid()), "/v1/weibo/send_bind_mail_code", email);
			return get(url);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				MyAlertToast.alreadySentToast(EmailboxBindingOrBindingChangeResultActivity.this);
				// After a successful resend the text is hidden; the countdown handler makes it
				// visible and enabled again when the count reaches zero.
				regainButton.setEnabled(false);
				regainButton.setVisibility(View.INVISIBLE);
			}
		}
	}
}
