/*
 * Registers a user through a quick SMS-based flow. onCreate wires the password field and two
 * checkboxes, then FetchSmsGatewayTask loads a code and gateway values into shared fields. The
 * register button checks the password length and opens a confirmation dialog. While the wait runs,
 * SmsCountdownTimer updates progressDialog on each tick and starts a QuerySmsResultTask carrying
 * smsCode; sendLock lets only one such query run at a time. A final errcode stops the timer and
 * the dialog; on success or an existing account, LoginActivity opens and this screen finishes. The
 * email route is started for a result, and its OK result is passed straight back.
 */
package com.drarotix.qun.activity.register;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login.LoginActivity;
import com.drarotix.qun.lava;
import com.drarotix.qun.net.ApiClient2;
import com.drarotix.qun.util.Actions;
import com.drarotix.qun.util.LoadingDialog;
import com.drarotix.qun.util.StringUtils;
import com.drarotix.qun.view.common.DialogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速注册Activity
 * 
 * 
 */
public class QuickRegisterActivity extends BaseActivity implements
		OnClickListener, OnCheckedChangeListener {
	private EditText passwordInput;
	/**
	 * Checked shows the password in clear text; unchecked masks it.
	 */
	private CheckBox rememberPassCheck;
	private Button registerButton;
	private ImageView abroadButton;
	private CheckBox agreementCheck;
	/**
	 * Last value read from passwordInput: trimmed by the register click, untrimmed by the checkbox
	 * handler. It goes to the confirmation dialog and to LoginActivity on success.
	 */
	private String password;

	/**
	 * Cancelled by onDestroy, by its own tick at one second left, and by any final query result.
	 */
	SmsCountdownTimer countDownTimer;
	/**
	 * Shows the remaining seconds during the wait; it is dismissed when the timer finishes or a
	 * final result arrives.
	 */
	LoadingDialog progressDialog;
	boolean flagEnabled = true;
	SmsResultReceiver smsResultReceiver = null;
	/**
	 * Lets at most one result query run at a time; a query that cannot take the lock gives up
	 * instead of waiting.
	 */
	private final Lock sendLock = new ReentrantLock();

	/**
	 * Filled by FetchSmsGatewayTask on errcode 0 and sent with every result query.
	 */
	String smsCode;
	/**
	 * Set from the sms_gw and sms_gw2 keys of the same gateway response.
	 */
	String smsGateway;
	String smsGateway2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quickregister);
		initViews();
		FetchSmsGatewayTask task = new FetchSmsGatewayTask();
		task.execute();
	}

	private void initViews() {
		// 初始化序列
		passwordInput = (EditText) findViewById(R.id.et_register_pass);
		rememberPassCheck = (CheckBox) findViewById(R.id.cb_rember_pass);
		rememberPassCheck.setOnCheckedChangeListener(QuickRegisterActivity.this);
		registerButton = (Button) findViewById(R.id.btn_quick_register);
		abroadButton = (ImageView) findViewById(R.id.iv_quick_register_abroad);
		registerButton.setOnClickListener(QuickRegisterActivity.this);
		abroadButton.setOnClickListener(this);
		agreementCheck = (CheckBox) findViewById(R.id.cb_regiser_xieyi);
		agreementCheck.setOnCheckedChangeListener(this);
		TextView tv = (TextView) findViewById(R.id.tv_regiser_4);

		String xye = this.getString(R.string.XNW_QuickRegisterActivity_1) + getResources().getString(R.string.register_xieyi)
				+ this.getString(R.string.XNW_QuickRegisterActivity_2);

		// Wraps the combined agreement text in one anchor; the LinkMovementMethod set below makes
		// the anchor respond to taps.
		Spanned xy = Html
				.fromHtml("<a href=\"http://app.example/m/user_license.php?from=Android\">" + xye + "</a>");
		tv.setText(xy);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		// 先判断checkbox是否选中
		if (!rememberPassCheck.isChecked()) {
			// Matches the field to the checkbox's starting state, where unchecked means masked.
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		// This only enables the button; a disabled start state is left to the layout and to
		// onCheckedChanged.
		if (agreementCheck.isChecked()) {
			registerButton.setClickable(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_quick_register:
			password = passwordInput.getText().toString().trim();
			// Checks the trimmed input. An empty value gets one toast; fewer than 6 or more than
			// 16 characters gets another. For example, "abc12" (5 characters) is rejected and a
			// 16-character password is accepted.
			if (!StringUtils.isNotEmpty(password)) {
				lava.showToast(this, this.getString(R.string.XNW_QuickRegisterActivity_3), false);
			} else if (password.length() < 6 || password.length() > 16) {
				lava.showToast(this, this.getString(R.string.XNW_QuickRegisterActivity_4), true);
			} else {
				showConfirmDialog(this, password, R.string.quick_regiser_tip);
			}
			break;
		case R.id.iv_quick_register_abroad:
			Intent intent = new Intent(this, RegisteByEmailActivity.class);
			// onActivityResult checks for request code 0 to forward the email flow's result.
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful email registration closes this screen too, passing its data to whatever
		// started this one.
		if(requestCode == 0 && resultCode == Activity.RESULT_OK){
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	private void showConfirmDialog(final Context context, final String pass,
			int tips) {
		// Returns without building a dialog when there is no usable context.
		if (null == context || null == context.getApplicationContext()) {
			return;
		}
		DialogUtil.CommonDialogBuilder builder = new DialogUtil.CommonDialogBuilder(
				context);
		// Both answers go to listener classes that receive this activity; the password reaches the
		// dialog only through ConfirmRegisterListener.
		builder.setTitle(R.string.message_prompt)
				.setMessage(tips)
				.setNegativeButton(R.string.str_no, new CancelRegisterListener(this))
				.setPositiveButton(R.string.str_yes, new ConfirmRegisterListener(this, pass))
				.create().show();

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_rember_pass:
			// Read untrimmed so the cursor can be placed after every character that is actually in
			// the field.
			password = passwordInput.getText().toString();
			if (isChecked) {
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				// After the input type changes, the cursor is set after the last character; this
				// is skipped for an empty field.
				if (StringUtils.isNotEmpty(password)) {
					passwordInput.setSelection(password.length());
				}

			} else {
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				if (StringUtils.isNotEmpty(password)) {
					passwordInput.setSelection(password.length());
				}

			}
			break;
		case R.id.cb_regiser_xieyi:
			// Checked agreement gives the active background and a clickable button; unchecked
			// gives the normal background and a button that cannot be clicked.
			if (isChecked) {
				registerButton.setBackgroundResource(R.drawable.btn_modify_bg);
				registerButton.setClickable(true);
			} else {
				registerButton
						.setBackgroundResource(R.drawable.quick_register_normal);
				registerButton.setClickable(false);
			}

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a receiver that was created is unregistered, since unregistering one that is not
		// registered throws.
		if (smsResultReceiver != null) {
			unregisterReceiver(smsResultReceiver);
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/** 
	 * SmsCountdownTimer 用于发送消息的计时器
	 * */
	class SmsCountdownTimer extends CountDownTimer {

		public SmsCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			this.cancel();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

			Date d = new Date(millisUntilFinished);
			// Keeps only the second-of-minute field plus a double-quote sign, so 45000 ms
			// remaining shows as 45".
			SimpleDateFormat fmt = new SimpleDateFormat("ss\"", Locale.US);
			String s = fmt.format(d);
			progressDialog.setMessage(s);
			// At one second left the wait stops and the confirmation dialog reappears with the
			// second tip text; every other tick polls the server once.
			if ("01\"".equals(s)) {
				countDownTimer.cancel();
				showConfirmDialog(QuickRegisterActivity.this,
						password, R.string.quick_regiser_tip_1);
			} else {
				// Each tick starts a new task; sendLock makes any task that overlaps a running one
				// return null without sending a request.
				QuerySmsResultTask task = new QuerySmsResultTask(smsCode);
				task.execute();
			}
		}
	}

	/** 
	 * SmsResultReceiver 用于手机端注册发送完短信后 对短信的发送结果信息进行处理
	 * */
	class SmsResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the SMS_SENT action is handled; any other action is ignored.
			if (intent.getAction().equals(
					Actions.SMS_SENT)) {
				int result = getResultCode();
				switch (result) {
				// RESULT_OK does nothing here; any other result code is shown in a dialog after
				// the message text, followed by a closing parenthesis.
				case Activity.RESULT_OK:
					break;
				default: {
					DialogUtil.CommonDialogBuilder builder = new DialogUtil.CommonDialogBuilder(
							QuickRegisterActivity.this);
					builder.setMessage(
							getString(R.string.XNW_QuickRegisterActivity_9)
									+ result + ")")
							.setNegativeButton(R.string.str_ok,
							        new SendFailureListener(this)).create().show();
					break;
				}
				}
			}
		}
	}

	/**
	 * QuerySmsResultTask 用于查询短信发送结果的异步任务
	 * */
	private class QuerySmsResultTask extends AsyncTask<Void, Void, String> {

		private String code;

		public QuerySmsResultTask(String code) {
			this.code = code;
		}

		@Override
		protected String doInBackground(Void... params) {
			// tryLock does not block: if another query holds the lock, this one returns null at
			// once, and onPostExecute treats that as no result.
			if (!sendLock.tryLock()) {
				return null;
			}
			try {
				String xx = ApiClient2.queryWithCode(Long.toString(lava.getUid()), "/api/query_sms_reg_result",
						code);
				return xx;
			} finally {
				// Released in finally, so a request that throws cannot lock out later queries.
				sendLock.unlock();
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Null or empty results, including lock misses, skip parsing entirely.
			boolean hasresult = StringUtils.isNotEmpty(result);
			try {
				if (hasresult) {
					JSONObject json = new JSONObject(result);
					// getInt throws JSONException when errcode is missing or not numeric; the
					// exception is printed and nothing else changes.
					int errCode = json.getInt("errcode");
					// errcode -1 means keep waiting, so the timer keeps ticking and the dialog
					// stays open. Any other code ends the wait and shows the server's msg.
					if (errCode != -1) {
						if (errCode != -1) {
							countDownTimer.cancel();
						}
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						String msg = json.optString("msg");
						String mobile = json.optString("mobile");
						lava.showToast(QuickRegisterActivity.this, msg, true);
						// Code 0 opens LoginActivity with the mobile, the password and flag 5.
						// Code 6 opens it with the mobile and flag 4 but no password. Any other
						// code only shows the toast, and the screen stays open.
						if (errCode == 0) {
							lava.showToast(QuickRegisterActivity.this, getString(
									R.string.XNW_QuickRegisterActivity_7), false);
							Intent intent = new Intent(
									QuickRegisterActivity.this,
									LoginActivity.class);
							intent.putExtra("account", mobile);
							intent.putExtra("password", password);
							intent.putExtra("flag", 5);
							startActivity(intent);
							finish();
						} else if (errCode == 6) {
							lava.showToast(
									QuickRegisterActivity.this,	
									getString(R.string.XNW_QuickRegisterActivity_8), false);
							Intent intent = new Intent(
									QuickRegisterActivity.this,
									LoginActivity.class);
							intent.putExtra("account", mobile);
							intent.putExtra("flag", 4);
							startActivity(intent);
							finish();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * FetchSmsGatewayTask 用于获取短信网关的异步任务
	 * */
	private class FetchSmsGatewayTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Sends the uid as a decimal string; the raw response text is parsed on the main
			// thread in onPostExecute.
			String xx = ApiClient2.query(Long.toString(lava.getUid()),
					"/api/get_sms_gw");
			return xx;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			boolean hasresult = StringUtils.isNotEmpty(result);
			try {
				if (hasresult) {
					JSONObject json = new JSONObject(result);
					int errCode = json.getInt("errcode");
					// errcode 0 stores the code and both gateway values, with missing keys
					// becoming empty strings. Any other code shows msg and leaves the fields
					// unchanged.
					if (errCode == 0) {
						smsCode = json.optString("code");
						smsGateway = json.optString("sms_gw");
						smsGateway2 = json.optString("sms_gw2");
					} else {
						String msg = json.optString("msg");
						lava.showToast(QuickRegisterActivity.this, msg, true);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
