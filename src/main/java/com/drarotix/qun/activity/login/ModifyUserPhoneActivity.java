/*
 * Lets the current user submit a mobile number with an SMS code, or only verify one when started
 * with the "only_verify" extra set to true. First the password is checked against the login
 * endpoint each time its field loses focus. Next a code is requested for the number, which
 * disables the code button and starts a one-second Timer that posts ticks to CbHandler to count
 * down on the button. Then DoRegTask sends phone and code and, on errcode 0, returns RESULT_OK and
 * finishes. Focus listeners and checkInput turn an input row red for empty or rejected values.
 */
package com.drarotix.qun.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.T;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserPhoneActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private EditText et_password, qunCardEdit, codeEdit;
	private Button codeButton, modifyButton;
	private LinearLayout ll_code, ll_phone;
	private ImageView iv_right_gou1;
	private TextView tv_code, tv_phone;
	private boolean bPassCheck;
	/**
	 * The exact password text the server last judged, stored even when rejected; submit requires
	 * the field to still equal it, so any edit after a check blocks submit until the next check.
	 */
	private String checkedPassword;
	private Xnw xnwApp;
	
	/**
	 * Holds the activity only through a weak reference, so queued countdown ticks do not keep a
	 * destroyed activity reachable.
	 */
	private CbHandler handler = new CbHandler(this);
	/**
	 * Seconds left on the code button: set by the SMS task, decremented by CbHandler on the main
	 * thread, and read by the timer thread to decide when to stop.
	 */
	private int countdown;
	private Timer countdownTimer;
	
	/**
	 * Sent with both the SMS request and the verify request, and also switches the screen title.
	 */
	private boolean onlyVerify;
	
	private static class CbHandler extends Handler{
		
		WeakReference<ModifyUserPhoneActivity> activityRef;
		
		CbHandler(ModifyUserPhoneActivity activity){
			activityRef = new WeakReference<>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// Ticks that arrive after the activity is collected are dropped.
			ModifyUserPhoneActivity activity = activityRef.get();
			if( activity == null){
				return;
			}
			
			super.handleMessage(msg);
			// Shows the value, then decrements it: after countdown is set to 59 the first tick
			// shows 59 and leaves 58, a tick at 1 shows 1 and leaves 0, and the next tick restores
			// the default text and re-enables the button.
			if (activity.countdown > 0) {
				activity.codeButton.setText((activity.countdown--)
						+ activity.getResources().getString(
								R.string.verifyvode_wait_tip));
			} else {
				activity.codeButton.setText(activity.getResources().getString(
						R.string.verifyvode_tip));
				activity.codeButton.setEnabled(true);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_user_phone);
		xnwApp = (Xnw) getApplication();
		initViews();
		
		this.onlyVerify = this.getIntent().getBooleanExtra("only_verify", false);
		if( this.onlyVerify){
			TextView tvTitle = findViewById(R.id.tv_title);
			tvTitle.setText(getString(R.string.XNW_ModifyUserPhoneActivity_1));
		}
		
		// Submitting waits for a password check: the flag turns true after the password field
		// loses focus and the server accepts the password.
		bPassCheck = false;
	}

	private void initViews() {
		iv_right_gou1 = findViewById(R.id.iv_right_gou1);
		et_password = (EditText) findViewById(R.id.et_password);
		et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs only when the field loses focus, so each blur starts a fresh check. The
				// text is read here on the main thread and captured for the background call.
				if (!hasFocus) {
					final String password = et_password.getText().toString();
					new AsyncTask<Void, Void, String>() {
						@Override
						protected String doInBackground(Void... params) {
							return checkPassword(params);
						}
						
						@Override
						protected void onPostExecute(String result) {
							onPasswordChecked(result);
						}
												
						protected String checkPassword(Void... params) {
							// Checks the password by logging in with the current user's uid and
							// the typed password.
							return WeiBoData.loginWithAccount("/v1/weibo/do_login", xnwApp.getUid() + "",
									password);
						}
						
						protected void onPasswordChecked(String result){
							// When T.isValid rejects the response, the flag and the tick icon keep
							// their previous state.
							if (T.isValid(result)) {
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(result);
									// A response without errcode reads as -1 and counts as a
									// failed check.
									final int errcode = jsonObject.optInt("errcode",-1);
									bPassCheck = errcode == 0;
									checkedPassword = password;
									iv_right_gou1.setVisibility(bPassCheck?View.VISIBLE:View.GONE);
									if (errcode != 0) {
										String msg = jsonObject.optString("msg");
										Xnw.showMessage(ModifyUserPhoneActivity.this, msg, true);
									}
								} catch (JSONException e) {
								}
							}
							
							super.onPostExecute(result);
						}
						
					}.execute();
				}
			}
		});
		qunCardEdit = (EditText) findViewById(R.id.et_qun_card);
		qunCardEdit.setOnClickListener(this);
		codeEdit = (EditText) findViewById(R.id.et_code);
		codeEdit.setOnClickListener(this);
		codeButton = (Button) findViewById(R.id.btn_code);
		codeButton.setOnClickListener(this);
		modifyButton = (Button) findViewById(R.id.btn_modify_quncard);
		modifyButton.setOnClickListener(this);
		ll_code = (LinearLayout) findViewById(R.id.ll_code);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		TelephonyManager tm;
		try {
			tm = (TelephonyManager) getApplicationContext().getSystemService(
					Context.TELEPHONY_SERVICE);
			// Without the phone-state permission this throws SecurityException, caught below, and
			// the field is left unfilled.
			String m_szPhoneNumber = tm.getLine1Number();
			if (m_szPhoneNumber == null)
				m_szPhoneNumber = "";
			String areacode = "+86";
			// Drops a leading "+86" (three characters), so "+86123" becomes "123".
			if (!("".equals(m_szPhoneNumber)) && m_szPhoneNumber.startsWith(areacode)) {
				m_szPhoneNumber = m_szPhoneNumber.substring(3);
			}
			qunCardEdit.setText(m_szPhoneNumber);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		qunCardEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Every focus change resets the row to white and hides the error text; on losing
				// focus checkInput(1) may turn the row red again.
				if (qunCardEdit.isFocusable()) {
					ll_phone.setBackgroundResource(R.drawable.bg_input_white);
					tv_phone.setVisibility(View.GONE);
				}
				if (!qunCardEdit.hasFocus()) {
					if (!checkInput(1))
						return;
				}
			}
		});
		codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Same pattern as the phone row, using checkInput(2) for the code field.
				if (codeEdit.isFocusable()) {
					ll_code.setBackgroundResource(R.drawable.bg_input_white);
					tv_code.setVisibility(View.GONE);
				}
				if (!codeEdit.hasFocus()) {
					if (!checkInput(2))
						return;
				}
			}
		});
	}

	/**
	 * id 1 checks the trimmed phone field and id 2 the trimmed code field; any other id passes. A
	 * false result comes with a red row. Only a phone that PhoneUtils.formatMobile rejects
	 * (returns null) also gets error text and a toast.
	 */
	private boolean checkInput(int id) {
		String zhm = codeEdit.getText().toString().trim();
		String phone = qunCardEdit.getText().toString().trim();
		switch (id) {
		/* 手机号 */
		case 1:
			if (TextUtils.isEmpty(phone)) {
				ll_phone.setBackgroundResource(R.drawable.bg_input_red);
				return false;
			} else {
				String res = PhoneUtils.formatMobile(phone);
				if (res == null) {
					tv_phone.setVisibility(View.VISIBLE);
					ll_phone.setBackgroundResource(R.drawable.bg_input_red);
					tv_phone.setText(getString(R.string.XNW_ModifyUserPhoneActivity_2));
					Toast.makeText(this, getString(R.string.XNW_ModifyUserPhoneActivity_2), Toast.LENGTH_SHORT).show();
					return false;
				}
			}
			break;
		/* 验证码 */
		case 2:
			if (TextUtils.isEmpty(zhm)) {
				ll_code.setBackgroundResource(R.drawable.bg_input_red);
				return false;
			}
			break;
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		String phone = qunCardEdit.getText().toString().trim();
		String zhm = codeEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_code:
			// A code request needs only a phone that formatMobile accepts; the trimmed input, not
			// the formatted result, is what gets sent.
			if (phone == null || "".equals(phone)) {
				Toast.makeText(this, getString(R.string.XNW_ModifyUserPhoneActivity_3), Toast.LENGTH_SHORT).show();
				return;
			}
			String res = PhoneUtils.formatMobile(phone);
			if (res == null) {
				Toast.makeText(this, getString(R.string.XNW_ModifyUserPhoneActivity_2),Toast.LENGTH_SHORT).show();
				return;
			}
			new SmsVerifyCodeTask(this, phone).execute();
			break;
		case R.id.btn_modify_quncard:
			// If the password field has focus, clearFocus fires its blur listener and so starts a
			// new password check.
			if (!bPassCheck || !et_password.getText().toString().equals(checkedPassword)) {
				et_password.clearFocus();
				Xnw.showMessage(this, getString(R.string.XNW_ModifyUserPhoneActivity_4), false);
				return;
			}
			if (!T.isValid(phone)) {
				Toast.makeText(this, getString(R.string.XNW_ModifyUserPhoneActivity_5),Toast.LENGTH_SHORT).show();
				return;
			}
			if (!T.isValid(zhm)) {
				Toast.makeText(this, getString(R.string.XNW_ModifyUserPhoneActivity_6),Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the submit path checks the network before calling the server.
			if (!Xnw.isNetworkAvailable(this))
				Toast.makeText(this, R.string.net_status_tip,
						Toast.LENGTH_SHORT).show();
			else {
				new DoRegTask(phone,zhm).execute();
			}
			break;
		}
	}

	/**
	 * Sends phone and code for verification and handles the reply on the main thread.
	 */
	private class DoRegTask extends AsyncTask<Void, Void, String> {

		private String phone;
		private String code;

		@Override
		protected String doInBackground(Void... params) {
			return doRegister(params);
		}
		
		@Override
		protected void onPostExecute(String result) {
			onRegisterResult(result);
		}

		public DoRegTask(String phone,String code) {
			this.phone = phone;
			this.code = code;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}


		protected String doRegister(Void... params) {
			// Runs in the background; the one-second sleep delays the result, and the account is
			// marked changed whatever the server answered.
			String result = WeiBoData.verifySmsCode(Long.toString(xnwApp.getUid()),
					"/v1/weibo/verify_sms_code", phone, code,onlyVerify);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			xnwApp.setAccountChanged(true);
			return result;
		}
		protected void onRegisterResult(String result){
			if (T.isValid(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getInt and getString throw when the key is missing; the catch only logs, so
					// the user sees no message in that case.
					int resulterre = jsonObject.getInt("errcode");
					if (resulterre == 0) {
						BaseAsyncSrvActivity.hideSoftInput(ModifyUserPhoneActivity.this);
						Intent intent = new Intent();
						intent.putExtra("mobile", phone);
						// The caller receives the new number under "mobile".
						setResult(RESULT_OK, intent);
						finish();
					} else {
						String msg = jsonObject.getString("msg");
						Toast.makeText(ModifyUserPhoneActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Shown when T.isValid rejects the response.
				Toast.makeText(ModifyUserPhoneActivity.this, getString(R.string.XNW_ModifyUserPhoneActivity_8),Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	
	/**
	 * 发送短信验证码
	 */
	private class SmsVerifyCodeTask extends AsyncTask<Void, Void, String> {
		private Context context;
		private String phone;
		
		@Override
		protected String doInBackground(Void... params) {
			return requestSmsCode(params);
		}
		
		@Override
		protected void onPostExecute(String result) {
			onSmsResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		public SmsVerifyCodeTask(Context context, String phone) {
			super();
			this.context = context;
			this.phone = phone;
		}
		
		protected String requestSmsCode(Void... params) {
			String result = WeiBoData.sendSmsVerifyCode(Long.toString(xnwApp.getUid()),
					"/v1/weibo/send_sms_verify_code", phone,onlyVerify);
			Log.e("jk", "SmsVerifyCodeTask,,," + result);
			return result;
		}
		
		/**
		 * A non-zero errcode shows the server message and stops before the countdown.
		 */
		protected void onSmsResult( String result){
			if (T.isValid(result)) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					int resulterre = jsonObject.getInt("errcode");
					Log.e("jk", "SmsVerifyCodeTask,,,," + resulterre);
					String msg = jsonObject.getString("msg");
					if (resulterre == 0) {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT)
								.show();
						return;
					}
				} catch (JSONException e) {
					// A parse failure falls through and still starts the countdown below.
					e.printStackTrace();
				}
				codeButton.setEnabled(false);
				countdown = 59;
				final Timer timer = new Timer();
				// First tick after one second, then every second on the timer's own thread; the
				// handler moves the button update onto the main thread.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(0);
						// Checked after posting the tick, against the value the main thread has
						// written so far; the timer cancels itself once it sees zero or below.
						if( countdown <=0) {
							timer.cancel();
						}
					}
				}, 1000, 1000);
				// Kept so onDestroy can stop the ticks; a later request replaces the reference.
				countdownTimer = timer;
			} else {
				Toast.makeText(ModifyUserPhoneActivity.this,
						getString(R.string.XNW_ModifyUserPhoneActivity_7), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks once the activity is going away.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	TextWatcher textWatcher = new TextWatcher() {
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
			// Non-empty text resets the row of the currently focused field to white; empty text
			// hides both error labels.
			if (!TextUtils.isEmpty(s.toString())) {
				View view = null;
				int id = getCurrentFocus().getId();
				switch (id) {
				case R.id.et_code:
					view = ll_code;
					break;
				case R.id.et_qun_card:
					view = ll_phone;
					break;
				}
				if (view != null) {
					view.setBackgroundResource(R.drawable.bg_input_white);
				}
			} else {
				tv_code.setVisibility(View.GONE);
				tv_phone.setVisibility(View.GONE);
			}
		}
	};
}
