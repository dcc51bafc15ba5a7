/*
 * Registration screen that signs up a new account with a phone number, user name, password and SMS
 * code. initView wires the four input fields so that leaving one runs localCheck for that field.
 * Leaving the user name field also asks the server through WeiBoData whether the name is free. The
 * code button runs SmsVerifyCodeTask, and a successful reply starts a Timer that posts to
 * CbHandler once a second to count the button down through mWaitSeconds. The register button is
 * clickable only while the agreement box is checked; it checks all fields, then DoRegTask
 * registers and hands the account and password to LoginActivity.
 */
package com.drarotix.qun.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private EditText et_username;
	private EditText et_password;
	private Button btn_register;
	private EditText et_register_code;
	private EditText et_phonenumber;
	private Button btn_verification_code;
	private TextView tv_register_xieyi;
	private CheckBox cb_regiser_xieyi;
	private ImageView iv_quick_register_abroad;
	private ImageView iw_right_gou4;

	private TextView tv_tips_pwd;
	private TextView tv_tips_nickname;
	private TextView tv_code;
	private TextView tv_phone;
	private LinearLayout ll_nickname;
	private LinearLayout ll_pwd;
	private LinearLayout ll_code;
	private LinearLayout ll_phone;

	/**
	 * Built in the field initializer, so the handler belongs to the thread that constructs the
	 * activity and runs its messages there. The Timer thread only posts to it and never touches
	 * views itself.
	 */
	private CbHandler mHandler = new CbHandler(this);
	/**
	 * Seconds left in the code-button countdown. It is set to 59 when a code request succeeds,
	 * only CbHandler decrements it, and the Timer thread reads it to decide when to stop.
	 */
	private int mWaitSeconds;
	private lava mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		mApp = (lava) getApplication();
		// Paired with activityRemove in onDestroy, so the application object's list of activities
		// stays balanced.
		mApp.activityRegister(this);
		initView();

	}

	private void initView() {
		iv_quick_register_abroad = findViewById(R.id.iv_quick_register_abroad);
		iv_quick_register_abroad.setOnClickListener(this);
		iw_right_gou4 = findViewById(R.id.iw_right_gou4);

		tv_tips_pwd = findViewById(R.id.tv_tips_pwd);// 密码提示语
		tv_tips_nickname = findViewById(R.id.tv_tips_nickname);// 用户昵称提示语

		tv_code = findViewById(R.id.tv_code);
		tv_phone = findViewById(R.id.tv_phone);
		ll_nickname = findViewById(R.id.ll_nickname);
		ll_pwd = findViewById(R.id.ll_pwd);
		ll_code = findViewById(R.id.ll_code);
		ll_phone = findViewById(R.id.ll_phone);

		et_phonenumber = findViewById(R.id.et_phonenumber);
		et_phonenumber.setOnClickListener(this);
		et_username = findViewById(R.id.et_username);
		et_username.setOnClickListener(this);
		et_password = findViewById(R.id.et_password);
		et_password.setOnClickListener(this);
		et_register_code = findViewById(R.id.et_register_code);
		et_register_code.setOnClickListener(this);
		btn_verification_code = findViewById(R.id.btn_verification_code); // 验证码
		btn_verification_code.setOnClickListener(this);
		btn_register = findViewById(R.id.btn_register); // 注册按钮
		btn_register.setOnClickListener(this);

		tv_register_xieyi = findViewById(R.id.tv_regiser_4); // 《用户协议》
		String xieyiName = "《"
				+ getResources().getString(R.string.register_xieyi) + "》";
		String xieyiLink = "<a "
				+ "href=\"http://license.example/m/user_license.php?from=Android\">"
				+ xieyiName + "</a>";
		tv_register_xieyi.setText(Html.fromHtml(xieyiLink));
		tv_register_xieyi.setMovementMethod(LinkMovementMethod.getInstance());
		cb_regiser_xieyi = findViewById(R.id.cb_regiser_xieyi);
		cb_regiser_xieyi.setOnCheckedChangeListener(this);
		boolean isRegister = cb_regiser_xieyi.isChecked();
		// onCheckedChanged fires only on later changes, so the starting clickability must come
		// from the box's initial state here.
		btn_register.setClickable(isRegister);

		// 获取 sim卡中是否有手机号，有就自动填充到页面中
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing line number comes back as null and is turned into an empty field below.
		String phone = tm.getLine1Number();

		if (phone == null) {
			phone = "";
		}
		// Only the country prefix is stripped. For example, "+86" followed by 11 digits leaves
		// just the 11 digits, while a number without that prefix is kept unchanged.
		if (!phone.equals("") && phone.startsWith("+86")) {
			phone = phone.substring(3);
		}

		et_phonenumber.setText(phone);
		
		// Runs on both gaining and losing focus. The error styling is cleared every time, and
		// validation runs only on the losing side.
		et_phonenumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(et_phonenumber.isFocusable()){
					ll_phone.setBackgroundResource(R.drawable.bg_input_white);
					tv_phone.setVisibility(View.GONE);
				}
				// `1`.本地验证
				if (et_phonenumber.hasFocus()) {

				} else {
					// Selector 1 picks the phone branch of localCheck.
					boolean isNextStep = localCheck(1);
					if (isNextStep) {
						
					}
				}
			}
		});

		et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Hidden on every focus change, so the check mark only reflects a name check that
				// finishes after this moment.
				iw_right_gou4.setVisibility(View.GONE);
				if (et_username.isFocusable()) {
					ll_nickname.setBackgroundResource(R.drawable.bg_input_white);
					tv_tips_nickname.setVisibility(View.GONE);
				}
				// `1`.本地验证
				if (et_username.hasFocus()) {

				} else {
					// Selector 3 is the user-name branch. The server is asked only when the name
					// already passes the local rules.
					boolean isNextStep = localCheck(3);
					if (isNextStep) {
						// `2`.昵称检查
						final String name = et_username.getText().toString();
						// The request runs on a background thread. onPostExecute runs back on the
						// UI thread, so it can update the views.
						new AsyncTask<Void, Void, String>() {
							protected String doInBackground(Void... params) {
								String jsonData = WeiBoData.isValidAccount(
										"/api/is_valid_account",
										name);
								return jsonData;
							}

							protected void onPostExecute(String result) {
								// The reply is dropped if the field changed meanwhile. For
								// example, if "ab" was sent and the user has since typed "abc",
								// the answer for "ab" is ignored.
								if (T.valid(result)
										&& name.equals(et_username.getText().toString())) {
									JSONObject jsonObject;
									try {
										jsonObject = new JSONObject(result);
										int errcode = jsonObject
												.getInt("errcode");
										// With errcode 0 the name is free. Any other code marks
										// the field red and shows the server's "msg" text as the
										// tip.
										if (errcode == 0) {
											tv_tips_nickname
													.setText("用户名可以使用");
											iw_right_gou4
													.setVisibility(View.VISIBLE);
										} else {
											String error_info = jsonObject
													.optString("msg");
											ll_nickname
													.setBackgroundResource(R.drawable.bg_input_red);
											tv_tips_nickname
													.setText(error_info);
											tv_tips_nickname
													.setVisibility(View.VISIBLE);
										}
									} catch (JSONException e) {
										// A reply that cannot be parsed is only logged, and the
										// field keeps the state set by the focus handler.
										e.printStackTrace();
									}
								}
								super.onPostExecute(result);
							}
						}.execute();
					}
				}
			}
		});

		et_register_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (et_register_code.isFocusable()) {
					ll_code.setBackgroundResource(R.drawable.bg_input_white);
					tv_code.setVisibility(View.GONE);
				}
				// `1`.本地验证
				if (et_register_code.hasFocus()) {

				} else {
					// Selector 2 is the code branch, which only tests for emptiness.
					boolean isNextStep = localCheck(2);
					if (isNextStep) {

					}
				}
			}
		});

		et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (et_password.isFocusable()) {
					ll_pwd.setBackgroundResource(R.drawable.bg_input_white);
					tv_tips_pwd.setVisibility(View.GONE);
				}
				// `1`.本地验证
				if (et_password.hasFocus()) {

				} else {
					// Selector 4 is the password branch, which checks the length range.
					boolean isNextStep = localCheck(4);
					if (isNextStep) {

					}
				}
			}
		});
	}

	/**
	 * For non-empty text, this restores the white background of the container that belongs to
	 * whichever input currently has focus. For empty text, it hides all four tip views at once.
	 */
	TextWatcher tw = new TextWatcher() {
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
			String content = s.toString();

			if (!TextUtils.isEmpty(content))// 不为空
			{

				View underline = null;

				View currentFocus = getCurrentFocus();
				// The focused view's id picks the container, so the watcher works the same for any
				// of the four fields.
				int id = currentFocus.getId();
				switch (id) {
				case R.id.et_phonenumber:
					underline = ll_phone;
					break;
				case R.id.et_username:
					underline = ll_nickname;
					break;
				case R.id.et_password:
					underline = ll_pwd;
					break;
				case R.id.et_register_code:
					underline = ll_code;
					break;

				default:
					break;
				}
				if (underline != null) {
					underline.setBackgroundResource(R.drawable.bg_input_white);
				}

			} else {

				tv_tips_nickname.setVisibility(View.GONE);
				tv_tips_pwd.setVisibility(View.GONE);
				tv_code.setVisibility(View.GONE);
				tv_phone.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Reads all four trimmed fields but checks only the one chosen by postion. On failure it marks
	 * that field red and, for format errors, also shows a tip and a toast. Any selector outside
	 * 1–4 returns true.
	 */
	private boolean localCheck(int postion) {
		boolean ret = true;

		String nickname = et_username.getText().toString().trim();
		String pwd = et_password.getText().toString().trim();
		String cd = et_register_code.getText().toString().trim();
		String phone = et_phonenumber.getText().toString().trim();

		switch (postion) {

		case 1: // 手机号
			if (TextUtils.isEmpty(phone)) {
				ll_phone.setBackgroundResource(R.drawable.bg_input_red);
				ret = false;
			} else {
				// A null result from PhoneUtils.mobileIt counts as an invalid number. A non-null
				// value only means the number passes and is not used further.
				String isPhone = PhoneUtils.mobileIt(phone);
				if (isPhone == null) {
					tv_phone.setVisibility(View.VISIBLE);
					ll_phone.setBackgroundResource(R.drawable.bg_input_red);
					tv_phone.setText("亲，手机号格式不正确哦");
					myToast("亲，手机号格式不正确哦");
					ret = false;
				} else {
					ret = true;
				}
			}

			break;
		case 2: // 验证码
			if (TextUtils.isEmpty(cd)) {
				ll_code.setBackgroundResource(R.drawable.bg_input_red);
				ret = false;
			} else {
				ret = true;
			}
			break;

		case 3: // 用户名
			if (TextUtils.isEmpty(nickname)) {
				ll_nickname.setBackgroundResource(R.drawable.bg_input_red);
				ret = false;
			} else if (nickname.length() < 2 || nickname.length() > 15) {
				tv_tips_nickname.setVisibility(View.VISIBLE);
				ll_nickname.setBackgroundResource(R.drawable.bg_input_red);
				tv_tips_nickname.setText("亲，用户名长度要在2-15个字符之间哦");
				myToast("亲，用户名长度要在2-15个字符之间哦");
				ret = false;
			} else if (nickname.startsWith("_")) {
				tv_tips_nickname.setVisibility(View.VISIBLE);
				ll_nickname.setBackgroundResource(R.drawable.bg_input_red);
				tv_tips_nickname.setText("亲，用户名不能以下划线开始哦");
				myToast("亲，用户名不能以下划线开始哦");
				ret = false;
			} else if (TextUtils.isDigitsOnly(nickname)) {
				tv_tips_nickname.setVisibility(View.VISIBLE);
				ll_nickname.setBackgroundResource(R.drawable.bg_input_red);
				tv_tips_nickname.setText("亲，用户名不能全是数字哦");
				myToast("亲，用户名不能全是数字哦");
				ret = false;
			} else {
				ret = true;
			}
			break;

		case 4: // 密码
			if (TextUtils.isEmpty(pwd)) {
				ll_pwd.setBackgroundResource(R.drawable.bg_input_red);
				ret = false;
			} else if (pwd.length() < 6 || pwd.length() > 20) {
				tv_tips_pwd.setVisibility(View.VISIBLE);
				ll_pwd.setBackgroundResource(R.drawable.bg_input_red);
				tv_tips_pwd.setText("亲，密码格式不正确哦！");
				myToast("亲，密码格式不正确哦！");
				ret = false;
			} else {
				ret = true;
			}
			break;
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		// Read once here, because both the register branch and the code-button branch need it.
		String phoneNumber = et_phonenumber.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_register:
			String account = et_username.getText().toString().trim();
			String password = et_password.getText().toString().trim();
			String code = et_register_code.getText().toString().trim();
			// The checks run in order, and only the first failure shows a toast before leaving the
			// switch. A request is sent only when every check passes.
			if (!T.valid(phoneNumber)) {
				myToast("请输入手机号");
				break;
			} else if (!T.valid(account)) {
				myToast("请输入用户名");
				break;
			} else if (!T.valid(password)) {
				myToast("请输入密码");
				break;
			} else if (!T.valid(code)) {
				myToast("请输入验证码");
				break;
			} else if (TextUtil.isTextLength(account) > 30) {
				myToast(R.string.register_account_tip);
				break;
			} else if (!lava.getNetwork(this)) {
				myToast(R.string.net_status_tip);
				break;
			}
			new DoRegTask(RegisterActivity.this, account, phoneNumber,
					password, code).execute();
			break;
		case R.id.iv_quick_register_abroad:
			Intent intent = new Intent(this, RegisteByEmailActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_verification_code:
			// The number is checked here with the same PhoneUtils rule as localCheck, so no SMS
			// request goes out for an empty or badly formed number.
			if (phoneNumber == null || "".equals(phoneNumber)) {
				myToast("请先输入手机号");
			} else {
				String isPhone = PhoneUtils.mobileIt(phoneNumber);
				if (isPhone == null) {
					myToast("亲，手机号格式不正确哦");
				} else {
					new SmsVerifyCodeTask(RegisterActivity.this, phoneNumber)
							.execute();
				}
			}
			break;
		}
	}

	/**
	 * A non-static inner class, so it can use the enclosing activity's myToast and finish.
	 */
	private class DoRegTask extends AsyncTask<Void, Void, String> {
		private Context context;
		private String account;
		private String phonenumber;
		private String password;
		private String code;

		public DoRegTask(Context context, String account, String phonenumber,
				String password, String code) {
			this.context = context;
			this.account = account;
			this.phonenumber = phonenumber;
			this.password = password;
			this.code = code;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			String jsonData = WeiBoData.doReg("/api/do_reg", account,
					phonenumber, password, code);
			Log.e("jk", "DoRegTask,,," + jsonData);
			return jsonData;
		}

		@Override
		protected void onPostExecute(String result) {
			if (T.valid(result)) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					int errcode = jsonObject.getInt("errcode");
					// Success passes account and password to LoginActivity with flag 5, then
					// closes this screen so Back does not return to the form.
					if (errcode == 0) {
						myToast("注册成功");
						Intent intent = new Intent(context, LoginActivity.class);
						intent.putExtra("account", account);
						intent.putExtra("password", password);
						intent.putExtra("flag", 5);
						context.startActivity(intent);
						RegisterActivity.this.finish();
					} else {
						// getString throws when "msg" is missing, and the catch below then shows
						// the generic failure toast.
						String msg = jsonObject.getString("msg");
						myToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					myToast("注册失败");
				}
			} else {
				// A result that does not pass T.valid is reported as a network problem.
				myToast("网络不可用，请检查网络！");
			}
		}
	}

	private class SmsVerifyCodeTask extends AsyncTask<Void, Void, String> {
		private Context context;
		private String phonenumber;

		public SmsVerifyCodeTask(Context context, String phonenumber) {
			this.context = context;
			this.phonenumber = phonenumber;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// The button stays disabled while the request runs, so a second tap sends nothing.
			btn_verification_code.setEnabled(false);
		}

		@Override
		protected String doInBackground(Void... params) {
			// The group id from the application is sent as a decimal string, together with the
			// number and false as the last argument.
			String jsonData = WeiBoData.sendSmsVerifyCode(
					Long.toString(mApp.getMyGid()), "/api/send_mobile_vcode",
					this.phonenumber, false);
			Log.e("jk", "SmsVerifyCodeTask,,," + jsonData);
			return jsonData;
		}

		@Override
		protected void onPostExecute(String result) {
			// Enabled again for a failed reply; a started countdown disables it below.
			btn_verification_code.setEnabled(true);
			if (T.valid(result)) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					int mErr = jsonObject.getInt("errcode");
					Log.e("jk", "SmsVerifyCodeTask,,,," + mErr);
					// Read before the branch, so a reply without "msg" goes to the catch even when
					// errcode is 0.
					String msg = jsonObject.getString("msg");
					if (mErr == 0) {
						myToast(msg);
					} else if (mErr == 3) {
						final String item[] = { "去登录", "更换手机号", "取消" };
						AlertDialog dialog = new AlertDialog.Builder(context)
								.setTitle(" 提示 ：该手机已注册过")
								.setItems(item,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												switch (which) {
												case 0:
													dialog.dismiss();
													Intent intent = new Intent(
															context,
															LoginActivity.class);
													intent.putExtra("account",
															phonenumber);
													intent.putExtra("flag", 4);
													startActivity(intent);
													break;
												case 1:
													dialog.dismiss();
													et_phonenumber.setFocusable(true);
													break;
												case 2:
													dialog.dismiss();
													break;
												}
											}
										}).create();
						dialog.show();
						return;
					} else {
						myToast(msg);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					myToast("获取验证码失败");
					return;
				}
				// This is reached only when errcode is 0. Errcode 3, any other error and an
				// unparsable reply return early and leave the button enabled.
				btn_verification_code.setEnabled(false);
				// With 59, the button shows 59 on the first tick after one second and counts down
				// to 1. The next tick restores the normal text and enables the button again, about
				// 60 seconds after the reply.
				mWaitSeconds = 59;
				final Timer timer = new Timer();
				// The first run waits 1000 ms, and each later run follows 1000 ms after the
				// previous one.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// 倒计时通过 Handler 在主线程刷新按钮
						mHandler.sendEmptyMessage(0);

						// The timer thread cancels itself once it reads a count of zero or below.
						// The message sent on that same tick is what makes the handler restore the
						// button.
						if (mWaitSeconds <= 0) {
							timer.cancel();
						}
					}
				}, 1000, 1000);
			} else {
				myToast("亲，网络不给力哦！");
			}

		}

	}

	/**
	 * 获取验证码按钮的倒数计时器。
	 */
	private static class CbHandler extends Handler {
		/**
		 * 避免Activity正在finish()后还引用它
		 */
		WeakReference<RegisterActivity> mActivity;

		CbHandler(RegisterActivity activity) {
			mActivity = new WeakReference<RegisterActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Once the activity is gone, messages are ignored instead of touching dead views.
			RegisterActivity theActivity = mActivity.get();
			if (theActivity == null)
				return;

			super.handleMessage(msg);
			if (theActivity.mWaitSeconds > 0) {

				// The post-decrement shows the current value and then stores one less, so 59 is
				// shown and 58 is left for the next tick.
				theActivity.btn_verification_code
						.setText(theActivity.mWaitSeconds--
								+ theActivity.getResources().getString(
										R.string.verifyvode_wait_tip));
			} else {
				// Reached when the count is zero. It restores the normal label and makes the
				// button usable again.
				theActivity.btn_verification_code.setText(theActivity
						.getResources().getString(R.string.verifyvode_tip));
				theActivity.btn_verification_code.setEnabled(true);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		switch (id) {
		case R.id.cb_regiser_xieyi:
			if (isChecked) {
				// Both the look and the clickability follow the agreement box, so the register
				// handler only runs while the box is checked.
				btn_register.setBackgroundResource(R.drawable.btn_modify_bg);
				btn_register.setClickable(true);
			} else {
				btn_register
						.setBackgroundResource(R.drawable.quick_register_normal);
				btn_register.setClickable(false);
			}
			break;
		}
	}

	/**
	 * Shows a long toast near the top of the screen, 300 pixels down, so it does not cover the
	 * input fields lower on the screen.
	 */
	private void myToast(String text) {
		Toast t = Toast.makeText(this, text, Toast.LENGTH_LONG);
		t.setGravity(Gravity.TOP, 0, 300);// 设置Toast位置
		t.show();
	}

	/**
	 * The same toast as above, but it resolves a string resource id first.
	 */
	private void myToast(int resid) {
		String text = getResources().getString(resid);
		Toast t = Toast.makeText(this, text, Toast.LENGTH_LONG);
		t.setGravity(Gravity.TOP, 0, 300);// 设置Toast位置
		t.show();
	}
}
