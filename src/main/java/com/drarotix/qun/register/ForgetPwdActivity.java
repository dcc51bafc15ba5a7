/*
 * Runs a password-reset screen where the user enters a mobile number or email and a new password.
 * onClick validates them locally, then AccountExistTask checks the account in the background. A
 * result of 0 opens a confirmation dialog whose positive button starts SmsResetPwdVerifyCodeTask,
 * and a 0 result from that task opens the next screen with the inputs as extras. isNumber is set
 * during validation and chooses both the dialog wording and that next screen. A receiver
 * registered on the application context closes this screen when the finish action arrives.
 */
package com.drarotix.qun.register;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.view.MyAlertToast;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener{
	private EditText et_mobile_or_email;
	private EditText et_pwd;
	private CheckBox cb_pwd_visible;
	private Button btn_next_step;
	private LinearLayout llayout_pwd_visible;
	private InputMethodManager inputMethodManager;
	/**
	 * Set in onClick before any task starts, then read by confirmDialog and by
	 * SmsResetPwdVerifyCodeTask to choose the wording and the target screen.
	 */
	private boolean isNumber = true;
	/**
	 * Each flag records whether its field is non-empty, and both text watchers combine the two to
	 * enable or disable the next-step button.
	 */
	private boolean isEnabledUser = false;
	private boolean isEnabledPWD = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd);
		initView();
		@SuppressWarnings("unused")
		LavaPref lavaPref = new LavaPref();
		mIsFirstResume = false;
	}

	 @Override
	public boolean onTouchEvent(MotionEvent event) {
			// Only a press-down hides the keyboard; the two null checks cover having no focused
			// view and a focused view with no window token.
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				if(getCurrentFocus() != null) {
					if(getCurrentFocus().getWindowToken() != null) {
						inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
					}
				}
			}
		return super.onTouchEvent(event);
	}

	private void initView() {
		// Cached here because onTouchEvent needs it on every press.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_reset_pwd);;
		llayout_pwd_visible = findViewById(R.id.llayout_pwd_visible);
		llayout_pwd_visible.setOnClickListener(this);
		cb_pwd_visible = findViewById(R.id.cb_pwd_visible);
		cb_pwd_visible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			 @Override
		    	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    		// Changing the input type shows or masks the password text in place, keeping
		    		// what was typed.
		    		if (isChecked) {
		    			et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		    		}else {
		    			et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					}
				}
		});
		et_mobile_or_email = findViewById(R.id.et_mobile_or_email);
		et_mobile_or_email.addTextChangedListener(mTextWatcherUser);
		et_pwd = findViewById(R.id.et_pwd);
		et_pwd.addTextChangedListener(mTextWatcherPWD);
		btn_next_step = findViewById(R.id.btn_next_step);
		btn_next_step.setOnClickListener(this);
		cb_pwd_visible = findViewById(R.id.cb_pwd_visible);
		cb_pwd_visible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else {
					et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
		    }
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llayout_pwd_visible:
			// The state is read before it is flipped, so the input type set here matches the new
			// state; setChecked then also fires the checked-change listener, which sets the same
			// type again.
			boolean mChecked = cb_pwd_visible.isChecked();
    		if (!mChecked) {
    			et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    		}else {
    			et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
    		cb_pwd_visible.setChecked(mChecked ? false : true);
			break;
		case R.id.btn_next_step:
			// The checks run in order and stop at the first failure: account present, password
			// present, password length 6 to 20 inclusive, network, then format. For example, a
			// 5-character password shows the length hint and sends nothing.
			String mobileOrEmail = et_mobile_or_email.getText().toString();
			if (!T.valid(mobileOrEmail)) {
				lava.hint(this, "填写11位手机号码或邮箱地址", false);
				return;
			}
			String pwd = et_pwd.getText().toString();
			if (!T.valid(pwd)) {
				lava.hint(this, "请输入密码", true);
				return;
			}else if(pwd.length()<6||pwd.length()>20){
				lava.hint(this, "请输入6-20位字母或数字", true);
				return;
			}
			if (!lava.getNetwork(ForgetPwdActivity.this)) {
				lava.hint(this, R.string.net_status_tip, false);
				return;
			}
			// Digits-only input is treated as a phone number and passes only when
			// PhoneUtils.mobileIt returns non-null; any other input must pass the email check, and
			// isNumber records which branch passed.
			if (TextUtils.isDigitsOnly(mobileOrEmail)) {
				String reformattedNumber = PhoneUtils.mobileIt(mobileOrEmail);
				if (reformattedNumber == null) {
					lava.hint(this, "亲，手机号格式不正确哦", false);
					return;
				}
				isNumber = true;
			}else {
				if (!TextUtil.validateEmail(mobileOrEmail)) {
					lava.hint(this, "邮箱格式不正确哦", false);
					return;
				}
				isNumber = false;
			}
			// The task sends the trimmed entry, while the dialog and the later extras use the
			// untrimmed text.
			new AccountExistTask(ForgetPwdActivity.this).execute();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Any sender of Constants.ACTION_FINISH_ACTIVITY can close this screen while the receiver
		// is registered.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Constants.ACTION_FINISH_ACTIVITY);
		getApplicationContext().registerReceiver(mFinishReceiver, mFilter);
	}
	
	@Override
	protected void onDestroy() {
		// This must use the same application context that registered the receiver in onResume.
		getApplicationContext().unregisterReceiver(mFinishReceiver);
		super.onDestroy();
	}
	
	private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	TextWatcher mTextWatcherUser = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
			int lenggh = s.length();
			if (lenggh > 0) {
				isEnabledUser = true;
			} else {
				isEnabledUser = false;
			}
			// The button is enabled when either field has text, so onClick still checks both
			// fields itself.
			if (isEnabledUser == true || isEnabledPWD == true) {
				btn_next_step.setEnabled(true);
			} else {
				btn_next_step.setEnabled(false);
			}
		}
	};

	TextWatcher mTextWatcherPWD = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
			int lenggh = s.length();
			if (lenggh > 0) {
				isEnabledPWD = true;
			} else {
				isEnabledPWD = false;
			}
			// Same rule as the account watcher, so the button state does not depend on which field
			// changed last.
			if (isEnabledUser == true || isEnabledPWD == true) {
				btn_next_step.setEnabled(true);
			} else {
				btn_next_step.setEnabled(false);
			}
		}
	};

	private void confirmDialog() {
		// Skipped when the activity is finishing, because this runs from a task callback that may
		// arrive after the user has left.
		if(!isFinishing()){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// isNumber chooses between wording for an SMS code and wording for an email link; the
			// address shown is the untrimmed field text.
			if (isNumber) {
				builder.setTitle("确认手机号码");
				builder.setMessage("我们将发送验证码短信到这个号码" + "\n" + et_mobile_or_email.getText().toString());
			}else {
				builder.setTitle("确认邮箱地址");
				builder.setMessage("我们将发送验证链接到这个邮箱地址" + "\n" + et_mobile_or_email.getText().toString());
			}
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new SmsResetPwdVerifyCodeTask(ForgetPwdActivity.this).execute();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.setCancelable(false);
			alertDialog.show();
		}
	}

	/**
	 * Checks the account against the server; only a value of 0 from get opens the confirmation
	 * dialog, and any other value ends the flow here.
	 */
	private class AccountExistTask extends CC.QueryTask {
		public AccountExistTask(Context ctx) {
			super(ctx,"");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(Void... params) {
			// The field is read on the background thread and trimmed before it is sent to the
			// account-exists endpoint.
			String result = WeiBoData.isAccountExist(et_mobile_or_email.getText().toString().trim(),"/api/is_exist_account");
			return get(result);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(0==result){
				confirmDialog();
			}
		}
	}

	/**
	 * Requests a verify code, sending both the trimmed account and the trimmed password.
	 */
	private class SmsResetPwdVerifyCodeTask extends CC.QueryTask {

		public SmsResetPwdVerifyCodeTask(Context ctx) {
			super(ctx,"");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String string = WeiBoData.getVerifyCode("/api/get_verify_code",
					et_mobile_or_email.getText().toString().trim(),et_pwd.getText().toString().trim());
			return get(string);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// On 0 the next screen receives the untrimmed account and password plus isResetPwd set
			// to true; isNumber picks the code-entry screen for phone numbers and the email result
			// screen otherwise, and any other result keeps the user here.
			if (0 == result) {
				MyAlertToast.alreadySentToast(ForgetPwdActivity.this);
				Intent intent = new Intent();
				intent.putExtra("mobile_or_email", et_mobile_or_email.getText().toString());
				intent.putExtra("et_pwd",et_pwd.getText().toString());
				intent.putExtra("isResetPwd", true);
				if (isNumber) {
					intent.setClass(ForgetPwdActivity.this, IdentifyingCodeActivity.class);
				}else {
					intent.setClass(ForgetPwdActivity.this, EmailboxResetPwdResultActivity.class);
				}
				startActivity(intent);
			}
		}
	}
}
