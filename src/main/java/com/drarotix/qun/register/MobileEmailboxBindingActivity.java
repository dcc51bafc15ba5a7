/*
 * Collects a mobile number or an email address to bind, with the mode set by the "isMobile" extra.
 * Input passes local format checks, then a server availability check, then a non-cancelable
 * confirmation dialog whose OK button asks the server to send a code or a mail. A successful send
 * opens the code-entry screen or the email result screen, leaving this one in place. A receiver
 * for ACTION_FINISH_BINDING_ACTIVITY is registered in onCreate and unregistered in onDestroy.
 */
package com.drarotix.qun.register;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.TextUtil;

public class MobileEmailboxBindingActivity extends Activity implements View.OnClickListener {
	private TextView tv_title;
	private EditText et_mobile_or_email;
	private Button   btn_next_step;
	private boolean isMobile = false;
	/**
	 * Number that passed MobileNumberValidTask, set only on its result 0, then shown in the dialog
	 * and used by SendVerifyCodeBindMobileTask.
	 */
	private String checkedMobile;
	private OnBindingReceiver receiver;
	//键盘
	private InputMethodManager inputMethodManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_email_box_binding);
		if(receiver == null) {
			receiver = new OnBindingReceiver();
		}
		IntentFilter filter = new IntentFilter(Constants.ACTION_FINISH_BINDING_ACTIVITY);
		// Paired with unregisterReceiver in onDestroy; dropping either side leaks the receiver or
		// makes the unregister call throw.
		registerReceiver(receiver, filter);
		
		initViews();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	private void initViews() {
		tv_title = findViewById(R.id.tv_title);
		isMobile = getIntent().getBooleanExtra("isMobile", false);
		et_mobile_or_email = findViewById(R.id.et_mobile_or_email);
		if(isMobile) {
			tv_title.setText(R.string.title_binding_mobile);
			et_mobile_or_email.setHint("请输入需要绑定的手机号码");
			et_mobile_or_email.setInputType(InputType.TYPE_CLASS_PHONE);
			// Mobile mode caps input at 11 characters and uses the phone keypad; email mode keeps
			// the layout's input settings.
			et_mobile_or_email.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		}
		else {
			tv_title.setText(R.string.title_binding_email_box);
			et_mobile_or_email.setHint("请输入需要绑定的邮箱地址");
		}
		btn_next_step = findViewById(R.id.btn_next_step);
		btn_next_step.setOnClickListener(this);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}
	
	private void confirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The mobile branch shows checkedMobile, the number the server accepted, while the email
		// branch reads the field's current text.
		if(isMobile) {
			builder.setTitle("确认手机号码");
			builder.setMessage("我们将发送验证码短信到这个号码\n" + checkedMobile);
		}
		else {
			builder.setTitle("确认邮箱地址");
			builder.setMessage("我们将发送验证链接到这个邮箱地址\n" + et_mobile_or_email.getText().toString());
		}
		
		  
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// isMobile picks the send task, matching the availability check that led to this
				// dialog.
				if(isMobile) {
					new SendVerifyCodeBindMobileTask(MobileEmailboxBindingActivity.this).execute();
				}
				else {
					new SendVerifyCodeBindEmailboxTask(MobileEmailboxBindingActivity.this).execute();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	// 此处需知 onTouchEvent是在onTouchListener后触发的
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumed hide the keyboard; the checks skip the call when nothing
		// has focus.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				inputMethodManager
				.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next_step:
			String strMobleEmail = et_mobile_or_email.getText().toString();
			if(isMobile) {
				if(TextUtils.isEmpty(strMobleEmail)) {
					lava.hint(this, "手机号码不能为空",false);
					return;
				}
				
				// A null or empty result from PhoneUtils.mobileIt counts as a bad format; only a
				// number passing both checks goes to the server.
				if(PhoneUtils.mobileIt(strMobleEmail) == null || "".equals(PhoneUtils.mobileIt(strMobleEmail))) {
					lava.hint(this, "亲，手机号格式不正确哦",false);
					return;
				}
				new MobileNumberValidTask(this).execute();
			}
			else {
				// Same order as the mobile branch: empty check, then format check, then the server
				// check.
				if(TextUtils.isEmpty(strMobleEmail)) {
					lava.hint(this, "邮箱不能为空",false);
					return;
				}
				if(!TextUtil.validateEmail(strMobleEmail)) {
					lava.hint(this, "邮箱格式不正确哦",false);
					return;
				}
				new EmailboxValidTask(this).execute();
			}
			break;
		default:
			break;
		}
		
	}
	class MobileNumberValidTask extends CC.QueryTask {
		/**
		 * Captured from the field when the task is built on the main thread, so the background
		 * step and the later checkedMobile both hold exactly the number that was checked.
		 */
		private final String mobile = et_mobile_or_email.getText().toString();
		
		public MobileNumberValidTask(Context context) {
			super(context,"");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.mobileNumberValid(mobile,"/api/is_mobile_available");
			return (Integer) get(jsonData);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				checkedMobile = mobile;
				confirmDialog();
			}
			
		}
	}
	
	class EmailboxValidTask extends CC.QueryTask {
		
		public EmailboxValidTask(Context context) {
			super(context,"");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Reads the field when the background step runs; confirmDialog and the email send task
			// each read it again later, with no captured copy.
			String jsonData = WeiBoData.isActivatedEmail("/api/is_activated_email",et_mobile_or_email.getText().toString());
			return (Integer) get(jsonData);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				confirmDialog();
             }
		}
	}
	
	//绑定手机
	private class SendVerifyCodeBindMobileTask extends CC.QueryTask {
		private final String mobile = checkedMobile;
		
		 public SendVerifyCodeBindMobileTask(Context context) {
			 super(context,"");
		 }
		 @Override
		 protected void onPreExecute() {
	            super.onPreExecute();
	     }

		@Override
		protected Integer doInBackground(Void... params) {
			// The number that passed the availability check is sent, so an edit made afterwards
			// does not change which number gets the code.
			String jsonData = WeiBoData.sendSmsVerifyCode(Long.toString(lava.GetMyGid()),"/api/send_sms_verify_code",
							mobile,true);
			return (Integer) get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				Intent intent = new Intent();
				intent.setClass(MobileEmailboxBindingActivity.this,MobileIdentifyingCodeInputActivity.class);
				// The next screen receives the number that was sent, with isChange passed as false
				// on this path.
				intent.putExtra("mobile_or_email", mobile);
				intent.putExtra("isChange", false);
				startActivity(intent);
            }
		}
	}
	//绑定邮箱
	private class SendVerifyCodeBindEmailboxTask extends CC.QueryTask {
		
		 public SendVerifyCodeBindEmailboxTask(Context context) {
			 super(context,"");
		 }
		 @Override
		 protected void onPreExecute() {
	            super.onPreExecute();
	     }

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.bindEmail(Long.toString(lava.GetMyGid()),"/api/send_bind_mail_code",
							et_mobile_or_email.getText().toString());
			return (Integer) get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				Intent intent = new Intent();
				intent.setClass(MobileEmailboxBindingActivity.this,EmailboxBindingOrBindingChangeResultActivity.class);
				// The field text is read again here for the result screen, with isBindingChange
				// passed as false.
				intent.putExtra("mobile_or_email", et_mobile_or_email.getText().toString());
				intent.putExtra("isBindingChange", false);
				startActivity(intent);
            }
			// Runs on every result, not only 0, so the server's "msg" text is shown on success and
			// failure alike.
			lava.hint(MobileEmailboxBindingActivity.this, mJson.optString("msg"),true);
		}
	}
	
}
