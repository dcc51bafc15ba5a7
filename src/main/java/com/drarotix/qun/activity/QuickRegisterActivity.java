/*
 * Registers an account by SMS. On create, SmsGwTask fetches a registration code and one or two
 * gateway numbers into shared fields. After the password passes the length check and the user
 * confirms, showDialog texts "RG#code#<password through lava.LavaAgntMD5>#..." to a gateway and
 * starts MyCount, a 60 s countdown whose every tick launches RegResultTask to poll the server with
 * that code. A poll answer other than errcode -1 ends the wait, and codes 0 and 6 go on to
 * LoginActivity; reaching the last second instead reopens the confirm dialog so the user can send
 * again. MyReceiver reports a failed send, and mLock keeps polls from overlapping.
 */
package com.drarotix.qun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsManager;
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickRegisterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private EditText et_register_pass;
	private CheckBox cb_rember_pass;
	private Button btn_quick_register;
	private ImageView iv_quick_register_abroad;
	private CheckBox cb_regiser_xieyi;
	private String code;
	private String sms_gw;
	private String sms_gw2;
	private String password;
	private MyCount myCount;
	private XnwProgressDialog xnwDialog;
	/**
	 * Flips on every send while sms_gw2 is present, so sends alternate between the two gateways;
	 * it starts true so the first send uses sms_gw.
	 */
	private boolean isGwFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quickregister);
		initView();
		SmsGwTask task_sms = new SmsGwTask();
		task_sms.execute();
	}

	/**
	 * The response fields are stored only when errcode is 0; otherwise the server's msg is shown
	 * and the fields keep their previous values.
	 */
	private class SmsGwTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... args) {
			String result = WeiBoData.getSmsGw(Long.toString(lava.GetMyGid()), "/api/get_sms_gw");
			Log.e("jk", "SmsGw,,," + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (T.valid(result)) {
				try {
					JSONObject json = new JSONObject(result);
					int mErr = json.getInt("errcode");
					if (0 == mErr) {
						code = json.optString("code");
						sms_gw = json.optString("sms_gw");
						sms_gw2 = json.optString("sms_gw2");
					} else {
						String msg = json.optString("msg");
						lava.hint(QuickRegisterActivity.this, msg, true);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void initView() {
		et_register_pass = findViewById(R.id.et_register_pass);
		cb_rember_pass = findViewById(R.id.cb_rember_pass);
		cb_rember_pass.setOnCheckedChangeListener(this);

		btn_quick_register = findViewById(R.id.btn_quick_register);
		iv_quick_register_abroad = findViewById(R.id.iv_quick_register_abroad);
		btn_quick_register.setOnClickListener(this);
		iv_quick_register_abroad.setOnClickListener(this);
		// 注册协议
		cb_regiser_xieyi = findViewById(R.id.cb_regiser_xieyi);
		cb_regiser_xieyi.setOnCheckedChangeListener(this);
		TextView tv_regiser_4 = findViewById(R.id.tv_regiser_4);
		String titleText = "《" + getResources().getString(R.string.register_xieyi) + "》";
		String content = "<a href=\"http://app.example/m/user_license.php?from=Android\">" + titleText + "</a>";
		tv_regiser_4.setText(Html.fromHtml(content));
		tv_regiser_4.setMovementMethod(LinkMovementMethod.getInstance());// 可以响应链接点击事件
		initSecurityStatus();
	}

	/* 初始化密码显示与注册按钮状态 */
	private void initSecurityStatus() {
		boolean isRemberPass = cb_rember_pass.isChecked();// 是否显示密码
		if (!isRemberPass) {
			et_register_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 遮盖密码
		}
		boolean isRegister = cb_regiser_xieyi.isChecked();
		// Only enables the button here; when the agreement box starts unchecked, clickability is
		// left to the layout until onCheckedChanged toggles it.
		if (isRegister) {
			btn_quick_register.setClickable(true);
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.btn_quick_register:
			// Trimmed before both checks, so "  abc  " counts as 3 characters and fails the 6 to
			// 16 range; the trimmed value is what gets digested and later passed to LoginActivity.
			password = et_register_pass.getText().toString().trim();

			if (!T.valid(password)) {
				lava.hint(this, "密码不能为空", false);
				return;
			}
			if (password.length() < 6 || password.length() > 16) {
				lava.hint(this, "密码格式错误", true);
				return;
			}
			showDialog(this, password, R.string.quick_regiser_tip);

			break;
		// Email registration is started for result with request code 0, which onActivityResult
		// matches.
		case R.id.iv_quick_register_abroad:
			intent = new Intent(this, RegisteByEmailActivity.class);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful email registration is passed up to this activity's caller unchanged, and
		// this screen closes.
		if ((requestCode == 0) && (resultCode == RESULT_OK)) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * Used both for the first confirm and, with quick_regiser_tip_1, after a countdown runs out;
	 * each confirm sends a new SMS and starts a new countdown and progress dialog.
	 */
	private void showDialog(Context context, final String passText, int tipMsg) {
		if ((context == null) || (context.getApplicationContext() == null)) {
			return;
		}
		AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.message_prompt).setMessage(tipMsg)
				.setNeutralButton(R.string.str_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						QuickRegisterActivity.this.startActivity(new Intent(QuickRegisterActivity.this, RegisterActivity.class));
					}
				}).setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// One usable gateway is enough. If only sms_gw2 is present, it is the
							// gateway of every send.
							if (!T.valid(sms_gw) && !T.valid(sms_gw2)) {
								dialog.dismiss();
								lava.hint(QuickRegisterActivity.this, "请检查网络...", false);
								return;
							}
							// The server receives the digest of the password's UTF-8 bytes, not
							// the password itself; code ties the message to the registration that
							// RegResultTask later polls.
							String code_password = lava.LavaAgntMD5(passText.getBytes("UTF-8"));
							String smsContent = "RG#" + code + "#" + code_password + "#" + "[校内外]";
							String gateway = T.valid(sms_gw) ? sms_gw : sms_gw2;
							SmsManager smsManager = SmsManager.getDefault();

							Intent intent_1 = new Intent(Constants.ACTION_SMS_SENT);
							if (null == myReceiver) {
								myReceiver = new MyReceiver();
								IntentFilter filter = new IntentFilter(Constants.ACTION_SMS_SENT);
								// Registered once, on the first confirm; onDestroy unregisters it.
								registerReceiver(myReceiver, filter);
							}
							// Request code 0 with FLAG_ONE_SHOT; the sent-status broadcast goes to
							// MyReceiver.
							PendingIntent mPI = PendingIntent.getBroadcast(QuickRegisterActivity.this, 0, intent_1,
									PendingIntent.FLAG_ONE_SHOT);
							// Example with both gateways: the first confirm keeps sms_gw and sets
							// isGwFirst to false, the second switches to sms_gw2 and sets it back
							// to true, and the third uses sms_gw again.
							if (T.valid(sms_gw2)) {
								if (!isGwFirst) {
									gateway = sms_gw2;
								}
								isGwFirst = !isGwFirst;
							}

							smsManager.sendTextMessage(gateway, null, smsContent, mPI, null);

							// 60000 ms with 1000 ms ticks gives about one poll per second, and
							// onTick replaces the "60\"" label with the remaining seconds.
							myCount = new MyCount(60000, 1000);
							myCount.start();
							xnwDialog = new XnwProgressDialog(QuickRegisterActivity.this, "60\"");
							xnwDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}).create();

		alertDialog.show();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_rember_pass:
			// Writes the untrimmed text into the same password field the registration flow uses;
			// onClick trims it again before the next send.
			password = et_register_pass.getText().toString();
			if (isChecked) {
				// Both branches keep TYPE_CLASS_TEXT and only swap the password variation.
				et_register_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				if (T.valid(password)) {
					et_register_pass.setSelection(password.length());// 将光标移至文字末尾
				}
			} else {
				// 设置密码显示与隐藏
				et_register_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 遮盖密码
				if (T.valid(password)) {
					et_register_pass.setSelection(password.length());// 将光标移至文字末尾
				}
			}
			break;
		case R.id.cb_regiser_xieyi:
			// The register button is clickable only while the agreement box is checked, with a
			// background to match.
			if (isChecked) {
				btn_quick_register.setBackgroundResource(R.drawable.btn_modify_bg);
				btn_quick_register.setClickable(true);
			} else {
				btn_quick_register.setBackgroundResource(R.drawable.quick_register_normal);
				btn_quick_register.setClickable(false);
			}
			break;
		}
	}

	/**
	 * The countdown drives both the progress label and the polling, so cancelling it stops further
	 * polls.
	 */
	private class MyCount extends CountDownTimer {
		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to {@link #start()}
		 * 
		 *            until the countdown is done and {@link #onFinish()} is called.
		 *            应该是 60*1000(60秒)
		 * @param countDownInterval
		 *            The interval along the way to receive
		 * 
		 *            {@link #onTick(long)} callbacks.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() {
			cancel();
			if (null != xnwDialog) {
				xnwDialog.dismiss();
			}
		}
		
		@Override
		// millisUntilFinished 剩余时间
		public void onTick(long millisUntilFinished) {
			// Only the seconds field of millisUntilFinished is formatted: 42000 ms gives "42\"",
			// and 1500 ms gives "01\"".
			SimpleDateFormat simpl = new SimpleDateFormat("ss\"", Locale.US);
			Date date = new Date(millisUntilFinished);
			String fstr = simpl.format(date);
			xnwDialog.setMessage(fstr);
			// Reaching "01\"" stops the timer before onFinish would run and offers a resend with
			// the tip_1 message; every other tick launches one poll.
			if ("01\"".equals(fstr)) {
				myCount.cancel();
				showDialog(QuickRegisterActivity.this, password, R.string.quick_regiser_tip_1);
			}else{
				RegResultTask resultTask = new RegResultTask(code);
				resultTask.execute();
			}
		}
	}

	private class RegResultTask extends AsyncTask<Void, Void, String> {

		/**
		 * Copy of the activity's code taken when the tick fired.
		 */
		private String code;

		public RegResultTask(String code) {
			this.code = code;
		}

		@Override
		protected String doInBackground(Void... args) {
			// Only one query runs at a time: a tick that finds the lock taken returns null at once
			// instead of waiting, so slow responses do not pile up queued polls.
			if (!mLock.tryLock())
				return null;
			try {
				String result = WeiBoData.querySmsRegResult(Long.toString(lava.GetMyGid()), "/api/query_sms_reg_result", code);
				return result;
			} finally {
				mLock.unlock();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			boolean valid = T.valid(result);
			int mErr = 0;
			try {
				if (valid) {
					JSONObject json = new JSONObject(result);
					mErr = json.getInt("errcode");
					// errcode -1 means the registration is not finished yet, so the countdown
					// keeps polling; any other code stops the timer, closes the progress dialog
					// and shows the server's msg.
					if (-1 != mErr) {
						if (-1 != mErr) {
							myCount.cancel();
						}
						if (xnwDialog != null && xnwDialog.isShowing()) {
							xnwDialog.dismiss();
						}
						String msg = json.optString("msg");
						String mobile = json.optString("mobile");
						lava.hint(QuickRegisterActivity.this, msg, true);

						// Example: errcode 0 opens LoginActivity with mobile as account, the typed
						// password and flag 5; errcode 6 sends only the account with flag 4; any
						// other code leaves the user on this screen after the message.
						if (0 == mErr) {
							lava.hint(QuickRegisterActivity.this, "注册成功，您的手机号将作为您的账号", false);
							Intent intent = new Intent(QuickRegisterActivity.this, LoginActivity.class);
							intent.putExtra("account", mobile);
							intent.putExtra("password", password);
							// 快速注册成功自动登录
							intent.putExtra("flag", 5);
							startActivity(intent);
							finish();
						} else if (6 == mErr) {
							// 已经注册过了，直接登录
							lava.hint(QuickRegisterActivity.this, "您的手机号已经注册过了", false);
							Intent intent = new Intent(QuickRegisterActivity.this, LoginActivity.class);
							intent.putExtra("account", mobile);
							// 跳到登陆界面自动登录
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

	/************************************************ 短信广播接收者 ********************************************************/
	private MyReceiver myReceiver = null;
	private final class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(Constants.ACTION_SMS_SENT)) {
				// getResultCode carries the send status delivered through the PendingIntent;
				// anything but RESULT_OK is shown in the dialog, and its OK button opens the
				// regular RegisterActivity.
				int code = getResultCode();

				switch (code) {
				case Activity.RESULT_OK:
					break;
				default:
					new AlertDialog.Builder(QuickRegisterActivity.this).setMessage("发送短信失败(" + code + ")")
							.setNeutralButton(R.string.str_ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									QuickRegisterActivity.this.startActivity(new Intent(QuickRegisterActivity.this, RegisterActivity.class));
								}
							}).create().show();
					break;
				}
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a receiver registered by a confirm is unregistered; cancelling myCount stops ticks
		// from starting polls after the activity is gone.
		if (null != myReceiver) {
			unregisterReceiver(myReceiver);
		}
		if (null != myCount) {
			myCount.cancel();
		}
	}

	/**
	 * Shared by every RegResultTask instance, which is what makes the tryLock skip work across
	 * ticks.
	 */
	private final Lock mLock = new ReentrantLock();
}
