/*
 * A phone-number sign-up screen. The user enters a phone number, nickname, password and SMS code,
 * and each field is checked when it loses focus. The code button runs SendVcodeTask, which on
 * success starts a Timer whose ticks go to CountdownHandler; the two share countdownSeconds to
 * count the button down and then turn it back on. The register button runs RegisterTask, which
 * posts the four values and opens the login screen on success. The activity adds itself to the
 * application's activity list in onCreate and removes itself in onDestroy.
 */
package com.drarotix.qun.activity.register;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.lava;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login.LoginActivity;
import com.drarotix.qun.api.ApiClient2;
import com.drarotix.qun.utils.HtmlUtils;
import com.drarotix.qun.utils.PhoneNumberUtils;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.view.common.DialogUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * The application object, cast in onCreate; it holds the activity list and, through getUid,
	 * the id sent with the code request.
	 */
	private lava app;
	EditText phoneEdit;
	EditText usernameEdit;
	EditText passwordEdit;
	EditText registerCodeEdit;
	private Button registerButton;
	private TextView agreementText;
	private Button verifyCodeButton;
	private CheckBox agreementCheckBox;
	private ImageView abroadImage;
	/**
	 * Hidden whenever any of the four fields gains focus; nothing in this class shows it again.
	 */
	ImageView rightImage;
	TextView pwdTip;
	TextView nicknameTip;
	TextView codeTip;
	TextView phoneTip;

	/**
	 * The four field layouts change background: green while their field has focus, red after
	 * checkInput fails for that field.
	 */
	LinearLayout nicknameLayout;

	LinearLayout passwordLayout;

	LinearLayout codeLayout;

	LinearLayout phoneLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// The cast requires the manifest's application class to be lava. addActivity here is
		// paired with removeActivity in onDestroy.
		app = (lava) this.getApplication();
		app.addActivity(this);
		initViews();
	}

	private void initViews() {
		abroadImage = (ImageView) findViewById(R.id.iv_quick_register_abroad);
		abroadImage.setOnClickListener(this);
		rightImage = (ImageView) findViewById(R.id.iw_right_gou4);
		pwdTip = (TextView) findViewById(R.id.tv_tips_pwd);
		nicknameTip = (TextView) findViewById(R.id.tv_tips_nickname);
		codeTip = (TextView) findViewById(R.id.tv_code);
		phoneTip = (TextView) findViewById(R.id.tv_phone);
		nicknameLayout=(LinearLayout) findViewById(R.id.ll_nickname);
		passwordLayout = (LinearLayout) findViewById(R.id.ll_pwd);

		codeLayout = (LinearLayout) findViewById(R.id.ll_code);

		phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);

		phoneEdit = (EditText) findViewById(R.id.et_phonenumber);
		phoneEdit.setOnClickListener(this);

		usernameEdit = (EditText) findViewById(R.id.et_username);
		usernameEdit.setOnClickListener(this);

		passwordEdit = (EditText) findViewById(R.id.et_password);
		passwordEdit.setOnClickListener(this);

		registerCodeEdit = (EditText) findViewById(R.id.et_register_code);
		registerCodeEdit.setOnClickListener(this);

		verifyCodeButton = (Button) findViewById(R.id.btn_verification_code);
		verifyCodeButton.setOnClickListener(this);
		registerButton = (Button) findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);

		agreementText = (TextView) findViewById(R.id.tv_regiser_4);
		// The three strings are joined and wrapped in one anchor, so the whole sentence is the
		// link. LinkMovementMethod is what makes a tap on it open the target.
		final String html = getString(R.string.XNW_QuickRegisterActivity_1)
				+ getResources().getString(R.string.register_xieyi)
				+ getString(R.string.XNW_QuickRegisterActivity_2);
		String linkFormat = "<a href=\"http://register.example/m/user_license.php?from=Android\">%s</a>";
		String linkHtml = String.format(linkFormat, html);
		agreementText.setText(Html.fromHtml(linkHtml));
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());

		// The clickable state is set after the register button's click listener is attached,
		// because attaching a listener makes a view clickable again.
		agreementCheckBox = (CheckBox) findViewById(R.id.cb_regiser_xieyi);
		agreementCheckBox.setOnCheckedChangeListener(this);
		// 默认勾选注册协议时，注册按钮可点击
		registerButton.setClickable(agreementCheckBox.isChecked());

		// Pre-fills the phone field with the SIM's line number when the device reports one; a null
		// result becomes an empty field.
		TelephonyManager tm = (TelephonyManager) this
				.getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		String tel = tm.getLine1Number();
		if (tel == null) {
			tel = "";
		}

		// Only a leading +86 country code is removed, for example "+86123" becomes "123". Numbers
		// with any other prefix are kept as reported.
		if (!tel.equals("") && tel.startsWith("+86")) {
			tel = tel.substring(3);
		}
		phoneEdit.setText(tel);
		// Every field follows the same pattern: gaining focus clears its red state and tip, and
		// losing focus runs checkInput with that field's flag.
		phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					rightImage.setVisibility(View.GONE);
					phoneTip.setVisibility(View.GONE);
					phoneLayout.setBackgroundResource(R.drawable.bg_input_green);
				} else {
					checkInput(1);
				}

			}
		});
		usernameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					rightImage.setVisibility(View.GONE);
					nicknameTip.setVisibility(View.GONE);
					nicknameLayout.setBackgroundResource(R.drawable.bg_input_green);
				} else {
					checkInput(3);
				}

			}
		});
		registerCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					rightImage.setVisibility(View.GONE);
					codeTip.setVisibility(View.GONE);
					codeLayout.setBackgroundResource(R.drawable.bg_input_green);
				} else {
					checkInput(2);
				}
			}
		});

		passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					rightImage.setVisibility(View.GONE);
					pwdTip.setVisibility(View.GONE);
					passwordLayout.setBackgroundResource(R.drawable.bg_input_green);
				} else {
					checkInput(4);
				}
			}
		});

	}

	// 输入框的文本变化事件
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

		}
	};

	// 验证输入,false失败，ture 成功
	// 1手机号 2验证码 3昵称 4密码
	private boolean checkInput(int flag) {
		// All four fields are read and trimmed, but only the one chosen by flag is tested. An
		// empty field only turns red, with no tip or toast. Other failures also show the tip text
		// and a toast. A flag outside 1–4 returns true.
		String username = usernameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		String registeCode = registerCodeEdit.getText().toString().trim();
		String phoneNumber = phoneEdit.getText().toString().trim();
		switch (flag) {
		case 1:
			// 验证手机号
			if (TextUtils.isEmpty(phoneNumber)){
				phoneLayout.setBackgroundResource(R.drawable.bg_input_red);
				return false;
			}
			if (PhoneNumberUtils.parse(phoneNumber) == null) {
				phoneTip.setVisibility(View.VISIBLE);
				phoneLayout.setBackgroundResource(R.drawable.bg_input_red);
				phoneTip.setText(getString(R.string.XNW_ModifyUserPhoneActivity_2));
				showToast(getString(R.string.XNW_ModifyUserPhoneActivity_2));
				return false;
			}
			break;
		case 2:// 验证验证码
			if (TextUtils.isEmpty(registeCode)) {
				codeLayout.setBackgroundResource(R.drawable.bg_input_red);
				return false;
			}
			break;
		case 3:
			// 验证昵称
			if (TextUtils.isEmpty(username)) {
				nicknameLayout.setBackgroundResource(R.drawable.bg_input_red);
				return false;
			}
			// Length is counted after trimming, so "a" (1 char) and a 16-char name both fail,
			// while 2 to 15 chars pass.
			if (username.length() < 2 || username.length() > 15) {
				nicknameTip.setVisibility(View.VISIBLE);
				nicknameLayout.setBackgroundResource(R.drawable.bg_input_red);
				nicknameTip.setText(getString(R.string.XNW_RegisteByEmailActivity_2));
				showToast(getString(R.string.XNW_RegisteByEmailActivity_2));
				return false;
			}
			if (username.startsWith("_")) {
				nicknameTip.setVisibility(View.VISIBLE);
				nicknameLayout.setBackgroundResource(R.drawable.bg_input_red);
				nicknameTip.setText(getString(R.string.XNW_RegisteByEmailActivity_3));
				showToast(getString(R.string.XNW_RegisteByEmailActivity_3));
				return false;
			}
			// Names that HtmlUtils rejects get their own tip, separate from the length and
			// underscore rules.
			if (HtmlUtils.containsIllegalChars(username)) {
				nicknameTip.setVisibility(View.VISIBLE);
				nicknameLayout.setBackgroundResource(R.drawable.bg_input_red);
				nicknameTip.setText(getString(R.string.XNW_RegisteByEmailActivity_4));
				showToast(getString(R.string.XNW_RegisteByEmailActivity_4));
				return false;
			}
			break;
		case 4:
			// 验证密码
			if (TextUtils.isEmpty(password)) {
				passwordLayout.setBackgroundResource(R.drawable.bg_input_red);
				return false;
			}
			// The password must be 6 to 20 characters after trimming; "12345" fails and "123456"
			// passes.
			if (password.length() < 6 || password.length() > 20) {
				pwdTip.setVisibility(View.VISIBLE);
				passwordLayout.setBackgroundResource(R.drawable.bg_input_red);
				pwdTip.setText(getString(R.string.XNW_RegisteByEmailActivity_5));
				showToast(getString(R.string.XNW_RegisteByEmailActivity_5));
				return false;
			}
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Read before the switch because both the register and the verification-code branches need
		// the trimmed number.
		String number = phoneEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_register:
			String username = usernameEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			String registeCode = registerCodeEdit.getText().toString().trim();
			// Fields are tested in the order phone, nickname, password, code. The first empty one
			// gives its toast and stops the click. The per-field rules of checkInput are not
			// re-run here.
			if (!StringUtils.isNotEmpty(number)) {
				showToast(getString(R.string.XNW_ModifyUserPhoneActivity_5));
				return;
			}
			if (!StringUtils.isNotEmpty(username)) {
				showToast(getString(R.string.XNW_RegisterActivity_2));
				return;
			}
			if (!StringUtils.isNotEmpty(password)) {
				showToast(getString(R.string.XNW_RegisterActivity_3));
				return;
			}
			if (!StringUtils.isNotEmpty(registeCode)) {
				showToast(getString(R.string.XNW_ModifyUserPhoneActivity_6));
				return;
			}

			// Apart from the emptiness checks, the nickname's HtmlUtils length over 30 is the only
			// rule that blocks submission here.
			if(HtmlUtils.getLength(username)>30){
				showToastById(R.string.register_account_tip);
				return;
			}
			// When offline, only the network toast appears and no request is sent.
			if(!lava.isNetworkAvailable(this)){
				showToastById(R.string.net_status_tip);
			}else{
				new RegisterTask(this, username, number, password, registeCode)
						.execute();
			}
			break;
		case R.id.iv_quick_register_abroad:
			Intent registeEmailIntent = new Intent(this,
					RegisteByEmailActivity.class);
			startActivity(registeEmailIntent);
			break;
		case R.id.btn_verification_code:
			if (number == null || "".equals(number)) {
				showToast(getString(R.string.XNW_ModifyUserPhoneActivity_3));
				return;
			}
			// The same parse as checkInput's phone rule, so an unparsable number gets the same
			// message and sends no request.
			if (PhoneNumberUtils.parse(number) == null) {
				showToast(getString(R.string.XNW_ModifyUserPhoneActivity_2));
				return;
			}
			// Each tap creates a new task. SendVcodeTask turns the button off before running, so a
			// second tap is not possible while one is in flight.
			new SendVcodeTask(this, number).execute();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The agreement checkbox is the only view registered for check changes; the button's
		// background and clickability follow its state.
		switch (buttonView.getId()) {
		case R.id.cb_regiser_xieyi:
			if (isChecked) {
				registerButton.setBackgroundResource(R.drawable.btn_modify_bg);
				registerButton.setClickable(true);
			} else {
				registerButton
						.setBackgroundResource(R.drawable.quick_register_normal);
				registerButton.setClickable(false);
			}
			break;
		}
	}

	/**
	 * Long toasts are shown at the top, 300 px down, so they stay clear of the keyboard area.
	 * showToastById does the same for a resource id.
	 */
	private void showToast(String msg) {
		Toast toast = Toast.makeText(RegisterActivity.this, msg,
				Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 0, 300);
		toast.show();
	}

	private void showToastById(int id) {
		Toast toast = Toast.makeText(RegisterActivity.this,
				getResources().getString(id), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 0, 300);
		toast.show();
	}

	/**
	 * The constructor only stores values. doInBackground runs on a worker thread. onPostExecute
	 * runs on the main thread, which is where the toasts, the login start and finish happen.
	 */
	private class RegisterTask extends AsyncTask<Void, Void, String> {
		private Context context;
		private String account;
		private String phone;
		private String password;
		private String verifyCode;

		public RegisterTask(Context context, String account, String phone,
				String password, String verifyCode) {
			this.context = context;
			this.account = account;
			this.phone = phone;
			this.password = password;
			this.verifyCode = verifyCode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Sends the nickname as the account along with the phone, password and code. An empty
			// reply is handled by onRegisterResult's last branch.
			String json = ApiClient2.postRegister("/api/do_reg",
					account, phone, password, verifyCode);
			Log.e("jk", "DoRegTask,,," + json);
			return json;
		}

		@Override
		protected void onPostExecute(String json) {
			onRegisterResult(json);
		}

		/**
		 * errcode 0 means the account was created: the login screen opens with the submitted
		 * nickname and password and flag 5, and this screen finishes. Any other errcode shows the
		 * server's msg. A reply that is not valid JSON or lacks these keys shows the server-error
		 * toast. An empty reply shows a generic failure toast.
		 */
		protected void onRegisterResult(String json) {
			if (StringUtils.isNotEmpty(json)) {
				try {
					JSONObject obj = new JSONObject(json);
					int error = obj.getInt("errcode");
					if (error == 0) {
						showToast(getString(R.string.XNW_RegisteByEmailActivity_9));
						Intent loginIntent = new Intent(context,
								LoginActivity.class);
						loginIntent.putExtra("account", this.account);
						loginIntent.putExtra("password", this.password);
						loginIntent.putExtra("flag", 5);
						context.startActivity(loginIntent);
						// Finishing after starting login removes this screen from the back stack,
						// so Back from login does not return to the filled form.
						finish();
					} else {
						String msg = obj.getString("msg");
						showToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(getString(R.string.err_server_return_1));
				}
			} else {
				showToast(getString(R.string.XNW_ModifyUserPhoneActivity_8));
			}
		}
	}

	/**
	 * 取验证码
	 */
	class SendVcodeTask extends AsyncTask<Void, Void, String> {

		/**
		 * Holds the activity as context for the dialog and intents, plus the number that was
		 * validated at click time.
		 */
		Context context;
		String phone;

		public SendVcodeTask(Context context, String phone) {
			this.context = context;
			this.phone = phone;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The button stays disabled while the request runs, so a second tap sends nothing.
			verifyCodeButton.setEnabled(false);
		}

		@Override
		protected String doInBackground(Void... params) {
			// The application's uid is sent as a decimal string together with the phone number.
			String json = ApiClient2.sendVcode(Long.toString(app.getUid()),
					"/api/send_mobile_vcode", phone, false);
			Log.e("jk", "SmsVerifyCodeTask,,," + json);
			return json;
		}

		@Override
		protected void onPostExecute(String json) {
			onVcodeResult(json);
		}

		protected void onVcodeResult(String json) {
			// Enabled again for a failed reply; a started countdown disables it below.
			verifyCodeButton.setEnabled(true);
			if (StringUtils.isNotEmpty(json)) {
				try {
					JSONObject obj = new JSONObject(json);
					int error = obj.getInt("errcode");
					Log.e("jk", "SmsVerifyCodeTask,,,," + error);
					// msg is read before the errcode branches, so a reply without msg falls into
					// the JSONException path even when errcode is 0, and no countdown starts.
					String msg = obj.getString("msg");

					if (error != 0) {
						// Error 3 shows a three-item chooser instead of a toast, and the button
						// stays enabled.
						if (error == 3) {
							String[] names = new String[] {
									getString(R.string.XNW_RegisterActivity_4),
									getString(R.string.XNW_RegisterActivity_5), getString(R.string.XNW_AddAllFriendActivity_5) };

							new DialogUtil.CommonDialogBuilder(context)
									.setTitle(RegisterActivity.this
											.getString(R.string.XNW_RegisterActivity_6))
									.setItems(names,
											new android.content.DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Item 0 opens the dialer with the number filled in
													// but does not place the call. Item 1 opens login
													// without extras. Item 2 has no branch here.
													switch (which) {
													case 0:
														Intent i = new Intent();
														i.setAction(Intent.ACTION_DIAL);
														i.setData(Uri
																.parse("tel:4000000000"));
														startActivity(i);
														break;
													case 1:
														Intent loginIntent = new Intent(
																context,
																LoginActivity.class);
														startActivity(loginIntent);
														break;
													}

												}
											}).create().show();
							return;
						} else {
							showToast(msg);
							return;
						}

					} else {
						showToast(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showToast(getString(R.string.err_server_return_1));
					return;
				}
				// Reached only for errcode 0 with a msg present; the button stays off until the
				// countdown ends.
				verifyCodeButton.setEnabled(false);
				// The countdown restarts at 59 after any non-empty reply except error codes 3 and
				// other nonzero errors, and a reply that fails to parse, which return earlier.
				countdownSeconds = 59;
				// The first tick comes after 1 s and then one comes each second. Traced: 59 ticks
				// show 59 down to 1, and the 60th tick sees 0, cancels the timer and still sends a
				// message, which restores the label, so about 60 s in all.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// 倒计时结束后停止计时器
						if (countdownSeconds <= 0) {
							timer.cancel();
						}
						// The tick runs on the Timer's thread and cannot touch views, so it hands
						// off to the handler, which runs on the main thread.
						countdownHandler.sendEmptyMessage(0);
					}
				}, 1000, 1000);
			} else {
				showToast(getString(R.string.XNW_ModifyUserPhoneActivity_7));
			}
		}
	}

	/**
	 * Written by onVcodeResult and decremented by the handler, both on the main thread, and read
	 * by the timer thread to decide when to stop.
	 */
	int countdownSeconds;

	/**
	 * Created while the activity is constructed on the main thread, so the handler is bound to the
	 * main looper and its messages run there.
	 */
	CountdownHandler countdownHandler = new CountdownHandler(this);

	/**
	 * Holding the activity only weakly lets it be collected after it closes; ticks that arrive
	 * afterwards find null and do nothing.
	 */
	static class CountdownHandler extends Handler {
		WeakReference<RegisterActivity> activityRef;

		CountdownHandler(RegisterActivity activity) {
			activityRef = new WeakReference<RegisterActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			RegisterActivity activity = activityRef.get();
			if (activity != null) {
				super.handleMessage(msg);
				// The post-decrement shows the current value and then lowers it, for example 59 is
				// shown with the wait suffix and the count becomes 58.
				if (activity.countdownSeconds > 0) {
					activity.verifyCodeButton.setText(activity.countdownSeconds--
							+ activity.getResources().getString(
									R.string.verifyvode_wait_tip));
				} else {

					// At zero, the plain label comes back and the button is enabled for a new
					// request.
					activity.verifyCodeButton
							.setText(activity
									.getResources()
									.getString(R.string.verifyvode_tip));
					activity.verifyCodeButton.setEnabled(true);
				}
			}
		}
	}

}
