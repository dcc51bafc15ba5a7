/*
 * Runs an email sign-up screen with four fields: email, account name, password and repeated
 * password. When a field loses focus, localCheck validates it locally. The email and account name
 * are then also checked by the server through WeiBoData, and a rejection turns the row red and
 * shows a tip and a toast. The register button runs all four checks before DoEmailRegTask submits
 * the form, and a success swaps the form for a confirmation panel. While that panel is shown,
 * onResume or the start button runs CheckBindTask, and an errcode 0 reply returns the account and
 * password to the caller through setResult. The shared doReg flag keeps registration and
 * account-name lookups from overlapping, and mDoingCheckBindTask keeps bind checks from
 * overlapping.
 */
package com.drarotix.qun.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.XnwProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteByEmailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Input fields read by localCheck and onClick. Each has an ll_ container whose background
	 * switches between bg_input_white and bg_input_red, and a tv_tips_ label for the error text.
	 */
	private EditText et_email;
	private EditText et_nickname;
	private EditText et_pwd;
	private EditText et_repwd;
	private Button btn_register;
	private CheckBox cb_regiser_xieyi;
	private TextView tv_regiser_link;

	/**
	 * tv_title switches between the registration title and the success text, while ll_reg_success
	 * and registe_tj_yjg swap visibility between the success panel and the form.
	 */
	private TextView tv_title;
	private TextView tv_email_succ;
	private TextView tv_email_col;
	private Button btn_start_xnw;
	private LinearLayout registe_tj_yjg;

	private LinearLayout ll_email;
	private LinearLayout ll_nickname;
	private LinearLayout ll_pwd;
	private LinearLayout ll_repwd;
	private LinearLayout ll_reg_success;

	/**
	 * Check marks appear only after the server accepts the email (gou1) or the account name
	 * (gou2), and they are hidden again on every focus change of their field.
	 */
	private ImageView iw_right_gou1;
	private ImageView iw_right_gou2;

	private TextView tv_tips_email;
	private TextView tv_tips_nickname;
	private TextView tv_tips_pwd;
	private TextView tv_tips_repwd;

	/**
	 * HTML shown in tv_email_col after a successful registration; Html.fromHtml turns the font
	 * tags into coloured spans.
	 */
	String source = "邮箱是<font color='#ff5500'>登录校内外</font>和<font color='#ff5500'>找回密码</font>的重要凭证，请进入邮箱激活链接完成注册，请尽快验证，邮件有效期为<font color='#ff5500'>48小时</font>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registe_by_email);

		// Must follow setContentView, because every findViewById in initViewById searches the
		// layout inflated there.
		initViewById();
	}

	private void initViewById() {
		iw_right_gou1 = findViewById(R.id.iw_right_gou1);
		iw_right_gou2 = findViewById(R.id.iw_right_gou2);
		ll_reg_success = findViewById(R.id.ll_reg_success);
		ll_email = findViewById(R.id.ll_email);
		ll_nickname = findViewById(R.id.ll_nickname);
		ll_pwd = findViewById(R.id.ll_pwd);
		ll_repwd = findViewById(R.id.ll_repwd);
		tv_email_col = findViewById(R.id.tv_email_col);
		tv_email_succ = findViewById(R.id.tv_email_succ);
		tv_title = findViewById(R.id.tv_title);

		tv_tips_email = findViewById(R.id.tv_tips_email);
		tv_tips_nickname = findViewById(R.id.tv_tips_nickname);
		tv_tips_pwd = findViewById(R.id.tv_tips_pwd);
		tv_tips_repwd = findViewById(R.id.tv_tips_repwd);

		et_email = findViewById(R.id.et_email);
		et_nickname = findViewById(R.id.et_nickname);
		et_pwd = findViewById(R.id.et_pwd);
		et_repwd = findViewById(R.id.et_repwd);
		btn_register = findViewById(R.id.btn_register);
		// Both buttons share this activity's onClick, which branches on the view id.
		btn_register.setOnClickListener(this);

		btn_start_xnw = findViewById(R.id.btn_start_xnw);
		btn_start_xnw.setOnClickListener(this);
		registe_tj_yjg = findViewById(R.id.registe_tj_yjg);

		tv_regiser_link = findViewById(R.id.tv_regiser_link);
		// The agreement title is wrapped in book-title quotes and an anchor. LinkMovementMethod is
		// what makes taps on the anchor open it; without it the text would only be styled.
		String xieyiTitle = "《" + getResources().getString(R.string.register_xieyi) + "》";
		String linkHtml = "<a href=\"http://app.example/m/user_license.php?from=Android\">"+ xieyiTitle + "</a>";
		tv_regiser_link.setText(Html.fromHtml(linkHtml));
		tv_regiser_link.setMovementMethod(LinkMovementMethod.getInstance());

		cb_regiser_xieyi = findViewById(R.id.cb_regiser_xieyi);
		cb_regiser_xieyi
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Registration is possible only while the agreement box is ticked. Before
						// the first toggle, the button's enabled state comes from the layout.
						if (isChecked) {
							btn_register.setEnabled(true);
						} else {
							btn_register.setEnabled(false);
						}
					}
				});
		// One watcher serves all four fields and works out which one changed from the current
		// focus.
		et_email.addTextChangedListener(tw);
		et_nickname.addTextChangedListener(tw);
		et_pwd.addTextChangedListener(tw);
		et_repwd.addTextChangedListener(tw);

		et_email
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Clearing the check on every focus change means a visible check always
						// reflects the latest server reply for the current text.
						iw_right_gou1.setVisibility(View.GONE);
						if (et_email.isFocusable()) {
							ll_email.setBackgroundResource(R.drawable.bg_input_white);
							tv_tips_email.setVisibility(View.GONE);
						}
						// Validation runs only when focus leaves the field. The server query is
						// sent only if localCheck(1) passes, and it runs on a background thread.
						if (!et_email.hasFocus()) {
							if ((localCheck(1))) {
								new AsyncTask<Void, Void, String>() {
									@Override
									protected String doInBackground(Void... params) {
										String jsonData = WeiBoData.isActivatedEmail("/api/is_activated_email", et_email.getText().toString());			
										return jsonData;
									}
		
									protected void onPostExecute(String result) {
										if (T.valid(result)) {
											try {
												JSONObject jsonObject = new JSONObject(result);
												// errcode 0 means the server accepts the email.
												// Otherwise its msg goes into the tip and a toast,
												// and myToast substitutes net_status_tip when the
												// msg fails T.valid. A result rejected by T.valid
												// changes nothing, and malformed JSON is only
												// logged.
												if (jsonObject.getInt("errcode") == 0) {
													iw_right_gou1.setVisibility(View.VISIBLE);
													tv_tips_email.setVisibility(View.GONE);
												} else {
													String error_info = jsonObject.optString("msg");
													tv_tips_email.setText(error_info);
													tv_tips_email.setVisibility(View.VISIBLE);
													ll_email.setBackgroundResource(R.drawable.bg_input_red);
													myToast(error_info);
												}
											} catch (JSONException e) {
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
		et_nickname
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						iw_right_gou2.setVisibility(View.GONE);
						if (et_nickname.isFocusable()) {
							ll_nickname
									.setBackgroundResource(R.drawable.bg_input_white);
							tv_tips_nickname.setVisibility(View.GONE);
						}
						// Focusing the account name clears doReg, so an earlier successful
						// registration no longer blocks the lookup. doReg is read again in
						// doInBackground and onPostExecute, so a registration started meanwhile
						// skips the request or drops its reply.
						if (et_nickname.hasFocus()) {
							doReg = false;
						} else {
							if (localCheck(2)) {
								if (!doReg) {
									new AsyncTask<Void, Void, String>() {
										@Override
										protected String doInBackground(
												Void... params) {
											return doReg ? null : WeiBoData.isValidAccount("/api/is_valid_account", et_nickname.getText().toString());
										}

										protected void onPostExecute(
												String result) {
											if (!doReg) {
												if (T.valid(result)) {
													try {
														JSONObject jsonObject = new JSONObject(result);
														// errcode 0 shows the account-name check mark;
														// otherwise the server msg is shown the same way as
														// for the email.
														if (jsonObject.getInt("errcode") == 0) {
															iw_right_gou2.setVisibility(View.VISIBLE);
															tv_tips_nickname.setVisibility(View.GONE);
														} else {
															String error_info = jsonObject.optString("msg");
															tv_tips_nickname.setText(error_info);
															tv_tips_nickname.setVisibility(View.VISIBLE);
															ll_nickname.setBackgroundResource(R.drawable.bg_input_red);
															myToast(error_info);
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
												super.onPostExecute(result);
											}
										}

									}.execute();
								}
							}
						}
					}
				});
		et_pwd
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (et_pwd.isFocusable()) {
							ll_pwd.setBackgroundResource(R.drawable.bg_input_white);
							tv_tips_pwd.setVisibility(View.GONE);
						}
						// Leaving the password field runs localCheck(3), which marks a length
						// outside 6 to 20 in red with a tip.
						if (!et_pwd.hasFocus()) {
							if ((localCheck(3))) {
								new AsyncTask<Void, Void, String>() {
									@Override
									protected String doInBackground(Void... params) {
										return null;
									}
		
									protected void onPostExecute(String result) {
										if (T.valid(result)) {
											try {
												JSONObject jsonObject = new JSONObject(result);
												if (jsonObject.getInt("errcode") == 0) {
													et_pwd.setText("");
													tv_tips_pwd.setVisibility(View.GONE);
												} else {
													String error_info = jsonObject.optString("msg");
													et_pwd.setText(error_info);
													et_pwd.setVisibility(View.VISIBLE);
													ll_pwd.setBackgroundResource(R.drawable.bg_input_red);
													myToast(error_info);
												}
											} catch (JSONException e) {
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
		et_repwd
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (et_repwd.isFocusable()) {
							ll_repwd.setBackgroundResource(R.drawable.bg_input_white);
							tv_tips_repwd.setVisibility(View.GONE);
						}
						// Leaving the repeat field runs localCheck(4), which compares it with the
						// password field and marks a mismatch.
						if (!et_repwd.hasFocus()) {
							if ((!localCheck(4))) {
							}
						}
					}
				});
	}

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
			try {
				String content = s.toString();
				// Typing into a field resets only the focused field's container to white, so red
				// marking disappears as soon as the user edits. For example, typing in et_email
				// whitens ll_email. Emptying any field hides all four tips.
				if (!TextUtils.isEmpty(content)) {
					LinearLayout containerBorder = null;
					// getCurrentFocus returns null when no view has focus; the resulting
					// NullPointerException is caught below, and the backgrounds stay as they were.
					switch (RegisteByEmailActivity.this.getCurrentFocus()
							.getId()) {
					// 密码
					case R.id.et_pwd:
						containerBorder = ll_pwd;
						break;
					// 邮箱
					case R.id.et_email:
						containerBorder = ll_email;
						break;
					// 用户名
					case R.id.et_nickname:
						containerBorder = ll_nickname;
						break;
					// 密码
					case R.id.et_repwd:
						containerBorder = ll_repwd;
						break;
					}
					// containerBorder stays null when focus is on some view other than the four
					// inputs.
					if (containerBorder != null)
						containerBorder.setBackgroundResource(R.drawable.bg_input_white);
				} else {
					tv_tips_email.setVisibility(View.GONE);
					tv_tips_nickname.setVisibility(View.GONE);
					tv_tips_pwd.setVisibility(View.GONE);
					tv_tips_repwd.setVisibility(View.GONE);
				}
			} catch (NullPointerException e) {
			}
		}
	};

	/**
	 * doReg is set when registration starts and on an errcode 0 reply, and cleared on any other
	 * reply and whenever the account-name field gains focus. While it is true, further register
	 * clicks and account-name lookups are skipped.
	 */
	private boolean doReg = false;

	/**
	 * Step 1 checks the email, 2 the account name, 3 the password, and any other value the repeat.
	 * All values are trimmed first. The method returns true only for a valid value. On failure it
	 * paints the container red, and for non-empty input it also shows a tip and a toast. For
	 * example, "12345" passes the length and underscore tests but fails isDigitsOnly, while "a"
	 * fails the 2 to 15 length test.
	 */
	private boolean localCheck(int step) {
		boolean ret = false;
		String email = et_email.getText().toString().trim();
		String nickname = et_nickname.getText().toString().trim();
		String pwd = et_pwd.getText().toString().trim();
		String repwd = et_repwd.getText().toString().trim();
		switch (step) {
		case 1:
			if(TextUtils.isEmpty(email)){
				ll_email.setBackgroundResource(R.drawable.bg_input_red);
			}else if (!TextUtil.validateEmail(email)) {
				tv_tips_email.setVisibility(View.VISIBLE);
				tv_tips_email.setText(getResources().getString(R.string.register_err_email_format));
				ll_email.setBackgroundResource(R.drawable.bg_input_red);
				myToast("亲，邮箱格式不正确哦！");
			} else {
				ret = true;
			}
			break;
		case 2:
			if(TextUtils.isEmpty(nickname)){
				ll_nickname.setBackgroundResource(R.drawable.bg_input_red);
			}else if (nickname.length() < 2 || nickname.length() > 15) {
				tv_tips_nickname.setVisibility(View.VISIBLE);
				tv_tips_nickname.setText("亲，用户名长度要在2-15个字符之间哦");
				ll_nickname.setBackgroundResource(R.drawable.bg_input_red);
				myToast("亲，用户名长度要在2-15个字符之间哦");
			} else if (nickname.startsWith("_")) {
				tv_tips_nickname.setVisibility(View.VISIBLE);
				tv_tips_nickname.setText("亲，用户名不能以下划线开始哦");
				ll_nickname.setBackgroundResource(R.drawable.bg_input_red);
				myToast("亲，用户名不能以下划线开始哦");
			} else if (TextUtils.isDigitsOnly(nickname)) {
				tv_tips_nickname.setVisibility(View.VISIBLE);
				ll_nickname.setBackgroundResource(R.drawable.bg_input_red);
				tv_tips_nickname.setText("亲，用户名不能全是数字哦");
				myToast("亲，用户名不能全是数字哦");
			} else {
				ret = true;
			}
			break;
		case 3:
			if(TextUtils.isEmpty(pwd)){
				ll_pwd.setBackgroundResource(R.drawable.bg_input_red);
			}else if (pwd.length() < 6 || pwd.length() > 20) {
				tv_tips_pwd.setVisibility(View.VISIBLE);
				tv_tips_pwd.setText("亲，密码格式不正确哦！");
				ll_pwd.setBackgroundResource(R.drawable.bg_input_red);
				myToast("亲，密码格式不正确哦！");
			} else {
				ret = true;
			}
			break;
		default:
			if(TextUtils.isEmpty(repwd)){
				ll_repwd.setBackgroundResource(R.drawable.bg_input_red);
			}else if (!repwd.equals(pwd)) {
				tv_tips_repwd.setVisibility(View.VISIBLE);
				ll_repwd.setBackgroundResource(R.drawable.bg_input_red);
				tv_tips_repwd.setText("亲，好像和上面的密码不一样哦！");
				myToast("亲，好像和上面的密码不一样哦！");
			} else {
				ret = true;
			}
			break;
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// doCheckBindTask returns at once unless the success panel is visible, so this check runs
		// only when the user comes back after a successful registration.
		doCheckBindTask();
	}

	/**
	 * Sends one registration request, showing a progress dialog from onPreExecute until the reply
	 * arrives.
	 */
	private class DoEmailRegTask extends AsyncTask<Void, Void, String> {
		private XnwProgressDialog xnwDialog;
		private String account;
		private String email;
		private String password;

		public DoEmailRegTask(String account, String email, String password) {
			this.account = account;
			this.email = email;
			this.password = password;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			xnwDialog = new XnwProgressDialog(RegisteByEmailActivity.this, "正在注册中...");
			xnwDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String jsonData = WeiBoData.doEmailReg("/api/do_email_reg", account, email, password);			
			return jsonData;
		}

		@Override
		protected void onPostExecute(String result) {
			if (xnwDialog != null && xnwDialog.isShowing())
				xnwDialog.dismiss();
			// doReg is cleared before the reply is parsed, so any failure allows another attempt.
			// errcode 0 sets it again, so a registered form is not submitted twice.
			doReg = false;
			if (T.valid(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("errcode") == 0) {
						doReg = true;
						tv_title.setText("注册成功");
						ll_reg_success.setVisibility(View.VISIBLE);
						// On success, the panel shows the submitted email and the highlighted
						// notice, and the form container is hidden.
						tv_email_succ.setText(email);
						tv_email_col
								.setText(Html.fromHtml(source));
						registe_tj_yjg.setVisibility(View.GONE);
					} else {
						String error_info = jsonObject.optString("msg");
						myToast(error_info);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// When the result fails T.valid, a dialog opens. Its retry button clicks register
				// again, which repeats the full validation. Its cancel button clears the composing
				// text of the password fields.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						RegisteByEmailActivity.this);
				builder.setTitle("注册失败");
				builder.setMessage(getResources().getString(R.string.net_status_tip));
				builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						btn_register.performClick();
					}
				});
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						et_pwd.clearComposingText();
						et_repwd.clearComposingText();
					}
				});
				builder.show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		/** 如果是后退键 */
		if (btn_start_xnw.isShown()) {
			if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
					&& (event.getRepeatCount() == 0)) {
				tv_title.setText(getResources().getString(R.string.register_by_mail));
				ll_reg_success.setVisibility(View.GONE);
				registe_tj_yjg.setVisibility(View.VISIBLE);
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Shows a long toast near the top of the screen, 300 pixels down. A message that fails T.valid
	 * is replaced by the net_status_tip resource.
	 */
	private void myToast(String message) {
		if (!T.valid(message)){
			myToast(R.string.net_status_tip);
		} else {
			Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 300);
			toast.show();
		}
	}
	
	private void myToast(int resid){
		Toast toast = Toast.makeText(this, getResources().getString(resid), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 0, 300);
		toast.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start_xnw:
			doCheckBindTask();
			break;
		case R.id.btn_register:
			String email = et_email.getText().toString().trim();
			String nickname = et_nickname.getText().toString().trim();
			String pwd = et_pwd.getText().toString().trim();
			String repwd = et_repwd.getText().toString().trim();
			// Every empty field is marked red before a single toast, rather than stopping at the
			// first one. The localCheck chain below short-circuits, so only the first invalid
			// field is reported. For example, with a valid email and account name "_ab", steps 3
			// and 4 never run.
			boolean hasEmpty = false;
			if(TextUtils.isEmpty(email)){
				ll_email.setBackgroundResource(R.drawable.bg_input_red);
				hasEmpty = true;
			}
			if(TextUtils.isEmpty(nickname)){
				ll_nickname.setBackgroundResource(R.drawable.bg_input_red);
				hasEmpty = true;
			}
			if(TextUtils.isEmpty(pwd)){
				ll_pwd.setBackgroundResource(R.drawable.bg_input_red);
				hasEmpty = true;
			}
			if(TextUtils.isEmpty(repwd)){
				ll_repwd.setBackgroundResource(R.drawable.bg_input_red);
				hasEmpty = true;
			}
			if(hasEmpty){
				myToast("请完整填写信息");
			}else if (localCheck(1)
					&& localCheck(2)
					&& localCheck(3)
					&& localCheck(4)) {
				// doReg keeps a second task from starting while one is running or after a success.
				if (!doReg) {
					doReg = true;
					// The values are read and trimmed again at submit time, so the password sent
					// is the trimmed text.
					new DoEmailRegTask(et_nickname.getText().toString().trim(),
							et_email.getText().toString().trim(), et_pwd
									.getText().toString().trim()).execute();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Set before CheckBindTask starts and cleared in its onPostExecute, so onResume and the start
	 * button cannot launch overlapping checks.
	 */
	private boolean mDoingCheckBindTask = false;

	// 仅在注册成功页面显示时检查邮箱是否已激活绑定
	private void doCheckBindTask() {
		if (mDoingCheckBindTask) {
			return;
		}
		if (ll_reg_success == null || !ll_reg_success.isShown()) {
			return;
		}
		mDoingCheckBindTask = true;
		// The account name and email are read from the fields at call time, not copied from the
		// registration task.
		new CheckBindTask(et_nickname.getText().toString().trim(),
				et_email.getText().toString().trim()).execute();
	}

	private class CheckBindTask extends AsyncTask<Void, Void, String> {
		private String account;
		private String email;
		private XnwProgressDialog xnwDialog;

		public CheckBindTask(String account, String email) {
			this.account = account;
			this.email = email;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			xnwDialog = new XnwProgressDialog(RegisteByEmailActivity.this, "正在验证中...");
			xnwDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String jsonData = WeiBoData.isBindEmail("/api/is_bind_email", account, email);
			return jsonData;
		}

		protected void onPostExecute(String result) {
			// The flag is cleared before anything else, so another check can start whatever the
			// outcome.
			mDoingCheckBindTask = false;
			if (xnwDialog != null && xnwDialog.isShowing())
				xnwDialog.dismiss();
			if (T.valid(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// errcode 0 ends the screen with RESULT_OK. The "account" and "pwd" extras
					// carry the trimmed field values back to the activity that started this one.
					// Any other errcode toasts the server msg, and a result that fails T.valid
					// toasts net_status_tip.
					if (jsonObject.getInt("errcode") == 0) {
						Intent intent = new Intent();
						intent.putExtra("account", et_nickname.getText().toString().trim());
						intent.putExtra("pwd", et_pwd.getText().toString()	.trim());
						setResult(RESULT_OK, intent);
						finish();
					} else {
						String error_info = jsonObject.optString("msg");
						myToast(error_info);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				myToast(getResources().getString(R.string.net_status_tip));
			}
		}
	}

}
