/*
 * First step of binding a mobile number or an email: the isMobile extra picks the mode, and the
 * next button checks the input locally, asks the server whether the value is usable, confirms with
 * the user, then requests a verification code. A successful code request opens
 * MobileIdentifyingCodeInputActivity for a mobile or EmailboxBindingOrBindingChangeResultActivity
 * for an email, passing the value as mobile_or_email. Each step is a CC.QueryTask whose
 * onPostExecute starts the next step only on result 0. An OnBindingReceiver listens for
 * BINDING_FINISHED_ACTION from onCreate until onDestroy.
 */
package com.drarotix.qun.activity.register;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

/**
 * 手机、邮箱绑定页
 */
public class MobileEmailboxBindingActivity extends Activity implements View.OnClickListener {
	private TextView titleView;
	private EditText inputView;
	private Button nextButton;
	private OnBindingReceiver receiver;
	private InputMethodManager inputMethodManager;
	private boolean isMobile = false;
	/**
	 * Mobile number the server approved; it is set only after MobileNumberValidTask succeeds, and
	 * both the confirm dialog and the SMS task read it.
	 */
	private String checkedMobile;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_next_step:
			String temp = inputView.getText().toString();
			if (isMobile) {
				// Empty input, and numbers that normalizeMobile turns into null or an empty
				// string, are rejected locally with different toasts before any request is made.
				if (TextUtils.isEmpty(temp)) {
					Xnw.showToast(this,
							T
									.getString(R.string.XNW_MobileEmailboxBindingActivity_3),
							false);
					return;
				} else if (PhoneUtils.normalizeMobile(temp) == null
						|| "".equals(PhoneUtils.normalizeMobile(temp))) {
					Xnw.showToast(this,
							T
									.getString(R.string.XNW_ModifyUserPhoneActivity_2),
							false);
					return;
				}
				// 手机号有效性判断，成功后弹窗
					new MobileNumberValidTask(this)
							.execute();
			} else {
				// Email mode applies the same two local checks, first empty and then
				// TextUtil.isEmail.
				if (TextUtils.isEmpty(temp)) {
					Xnw.showToast(this,
							T
									.getString(R.string.XNW_MobileEmailboxBindingActivity_4),
							false);
					return;
				} else if (!TextUtil.isEmail(temp)) {
					Xnw.showToast(this,
							T.getString(R.string.XNW_ForgetPwdActivity_3),
							false);
					return;
				}
					new EmailboxValidTask(this)
							.execute();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_email_box_binding);
		// registerReceiver here is paired with unregisterReceiver in onDestroy; unregistering a
		// receiver that was never registered throws, so the two calls must stay in step.
		if (receiver == null) {
			receiver = new OnBindingReceiver();
		}
		IntentFilter intentFilter = new IntentFilter(Constants.BINDING_FINISHED_ACTION);
		registerReceiver(receiver, intentFilter);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down that no view consumes hides the soft keyboard of the focused view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null
					&& this.getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(
						this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 弹框
	 */
	private void showConfirmDialog() {
		final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		// The mobile message shows checkedMobile, the value the server approved, while the email
		// message reads the field's current text.
		if (isMobile) {
			builder.setTitle(T
					.getString(R.string.XNW_ForgetPwdActivity_4));
			builder.setMessage(T
					.getString(R.string.XNW_ForgetPwdActivity_5)
					+ checkedMobile);
		} else {
			builder.setTitle(T
					.getString(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_4));
			builder.setMessage(T
					.getString(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_5)
					+ inputView.getText().toString());
		}
		builder.setPositiveButton(T
				.getString(R.string.XNW_AddAllFriendActivity_4),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (isMobile) {
							// 手机绑定获取短信验证码
							new SendVerifyCodeBindMobileTask(
									MobileEmailboxBindingActivity.this)
									.execute();
						} else {
							// 邮箱绑定获取验证码
							new SendVerifyCodeBindEmailboxTask(
									MobileEmailboxBindingActivity.this)
									.execute();
						}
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
		MyAlertDialog alertDialog = builder.create();
		// Back and outside touches are disabled, so the dialog closes only through its two
		// buttons.
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	private void initViews() {
		titleView = findViewById(R.id.tv_title);
		isMobile = getIntent().getBooleanExtra("isMobile", false);
		inputView = findViewById(R.id.et_mobile_or_email);

		if (isMobile) {
			titleView.setText(R.string.title_binding_mobile);
			inputView
					.setHint(T
							.getString(R.string.XNW_MobileEmailboxBindingActivity_1));
			inputView.setInputType(InputType.TYPE_CLASS_PHONE);
			// Phone mode uses a phone keypad and caps the input at 11 characters; email mode keeps
			// the layout's defaults.
			inputView
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							11) });
		} else {
			titleView.setText(R.string.title_binding_email_box);
			inputView
					.setHint(T
							.getString(R.string.XNW_MobileEmailboxBindingActivity_2));
		}
		nextButton = findViewById(R.id.btn_next_step);
		nextButton.setOnClickListener(this);
		// Fetched once here; onTouchEvent uses it without a null check, which works because
		// initViews runs in onCreate.
		inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(INPUT_METHOD_SERVICE);
	}

	class EmailboxValidTask extends CC.QueryTask {

		public EmailboxValidTask(Context context) {
			super(context, "");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			final String url = WeiBoData.isActivatedEmail(
					"/v1/weibo/is_activated_email", inputView.getText()
							.toString());
			return get(url);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				showConfirmDialog();
			}
		}
	}

	class MobileNumberValidTask extends CC.QueryTask {
		/**
		 * Captured when the task is constructed on click, so the value checked, and later stored
		 * in checkedMobile, is the text as it was at that moment.
		 */
		private final String mobile = inputView.getText().toString();

		public MobileNumberValidTask(Context context) {
			super(context, "");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			final String url = WeiBoData.mobileNumberValid(mobile, "/v1/weibo/is_mobile_available");
			return get(url);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(result == 0){
				checkedMobile = mobile;
				showConfirmDialog();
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
					Long.toString(Xnw.getUid()), "/v1/weibo/send_bind_mail_code",
					inputView.getText().toString());
			return get(url);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				// On success the result screen gets the field's text and isBindingChange false,
				// marking a first binding rather than a change.
				final Intent intent = new Intent();
				intent.setClass(MobileEmailboxBindingActivity.this,
						EmailboxBindingOrBindingChangeResultActivity.class);
				intent.putExtra("mobile_or_email", inputView.getText()
						.toString());
				intent.putExtra("isBindingChange", false);
				startActivity(intent);
			}
			// The server's msg is shown in a toast whether or not the request succeeded.
			Xnw.showToast(MobileEmailboxBindingActivity.this, mJson.optString("msg"),
					true);
		}
	}

	private class SendVerifyCodeBindMobileTask extends CC.QueryTask {
		/**
		 * Captured at construction from checkedMobile, so the SMS request and the extra passed to
		 * the code screen use the same approved number.
		 */
		private final String mobile = checkedMobile;

		public SendVerifyCodeBindMobileTask(Context context) {
			super(context, "");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			final String url = WeiBoData.sendSmsVerifyCode(
					Long.toString(Xnw.getUid()), "/v1/weibo/send_sms_verify_code",
					mobile,
					true);
			return get(url);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				final Intent intent = new Intent();
				intent.setClass(MobileEmailboxBindingActivity.this,
						MobileIdentifyingCodeInputActivity.class);
				intent.putExtra("mobile_or_email", mobile);
				intent.putExtra("isChange", false);
				startActivity(intent);
			}
		}
	}
}
