/*
 * Drives the screen where a user types an SMS code for the number or address in the
 * "mobile_or_email" extra, then either registers an account or resets a password; the "isResetPwd"
 * extra picks which. A one-minute countdown runs on a java.util.Timer thread and is drawn through
 * mHandler on the main thread. It keeps the resend link disabled until it reaches zero, and
 * tapping the link restarts it and asks the server for a new code. Each server call is a
 * CC.QueryTask subclass that builds its request through WeiBoData and acts only on result 0.
 */
package com.drarotix.qun.register;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.activity.LoginActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.view.MyAlertToast;

import java.util.Timer;
import java.util.TimerTask;

public class IdentifyingCodeActivity extends BaseActivity implements View.OnClickListener {
	private lava mApp;
	/**
	 * Seconds left before the resend link is enabled; the timer thread decrements it and mHandler
	 * reads it on the main thread.
	 */
	private int mWaitSeconds;
	
	private TextView tv_title;
	private TextView tv_number_email;
	private TextView tv_code_sent;
	private EditText et_identifying_code;
	private TextView tv_text_notice;
	/**
	 * Set in onDestroy so the countdown timer cancels itself on its next tick instead of running
	 * on after the screen is gone.
	 */
	private boolean isExit = false;
	//键盘
	private InputMethodManager inputMethodManager;
	
	// 此处需知 onTouchEvent是在onTouchListener后触发的
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view consumed, so a press on empty
		// space hides the keyboard; the focus and token checks skip the call when nothing is
		// focused.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identifying_code);
		mApp = (lava)getApplication();
		// Registered with the application here and removed in onDestroy, so the two calls must
		// stay paired.
		mApp.activityRegister(this);
		initViews();
		// The countdown starts as soon as the screen opens, so the resend link stays disabled for
		// its first minute.
		timeCountDown();
		mIsFirstResume = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
		isExit = true;
	}
	
	//获取验证码倒计时1分钟
	private void timeCountDown() {
		tv_text_notice.setEnabled(false);
		mWaitSeconds = 60;
		// The first tick fires after 1000 ms and then every 1000 ms; starting at 60, the 60th tick
		// brings the count to 0, which makes the handler enable the link, and that same tick
		// cancels the timer.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				mWaitSeconds--;
				// The TimerTask runs off the main thread, so views are only touched through
				// mHandler.
				mHandler.sendEmptyMessage(0);
				if (mWaitSeconds <= 0 || isExit) {
					timer.cancel();
				}
				
			}
		}, 1000, 1000);
	}	
	
	/**
	 * Built with the no-argument Handler constructor during field initialisation on the main
	 * thread, so handleMessage runs there and may update views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Example: with 45 left the link shows the countdown text ending in 45 seconds; at
				// 0 or below the plain text returns and the link becomes clickable again.
				if(mWaitSeconds > 0) {
					tv_text_notice.setText("重新获取验证码? " + mWaitSeconds + "秒"); 
				}
				if(mWaitSeconds <= 0) {
					tv_text_notice.setText("重新获取验证码");
					tv_text_notice.setEnabled(true);
				}
				break;
			default:
				break;
			}
		};
	};
	
	private void initViews() {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_identifying_code);
		
		tv_number_email = findViewById(R.id.tv_number_email);
		// 接收上一页传递的号码或邮箱
		String mobile_or_email = getIntent().getStringExtra("mobile_or_email");
		tv_number_email.setText(mobile_or_email);
		
		//若验证码已发送到手机
		tv_code_sent = findViewById(R.id.tv_code_sent);
		tv_code_sent.setText(Html.fromHtml("我们已发送<font color=\"#1dff1d\">验证码短信</font>到这个号码"));
		et_identifying_code = findViewById(R.id.et_identifying_code);
		tv_text_notice = findViewById(R.id.tv_text_notice);
		// Disabled until the countdown reaches zero; a disabled view ignores clicks, so no resend
		// can be requested early.
		tv_text_notice.setEnabled(false);
		tv_text_notice.setOnClickListener(this);
		
		Button btn_submit = findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Only the length is checked locally: empty input gets the first hint, anything
			// shorter than six characters such as "1234" gets the six-digit hint, and longer input
			// goes to the server as typed.
			int len = et_identifying_code.getText().toString().length();
			if(len <= 0) {
				lava.hint(this, "请输入正确验证码！",false);
				break;
			}
			if(len < 6) {
				lava.hint(this, "请输入6位验证码！",false);
				break;
			}
			if(!NetCheck.isConnected()) {
				lava.hint(this, "网络连接不可用!",true);
				return;
			}
			// 如果是忘记密码，就是点击的重置密码，
			if(getIntent().getBooleanExtra("isResetPwd", false)) {
				new ResetPasswordTask(this).execute();
			}
			else {
				new RegisterTask(this).execute();
			}
			break;
		case R.id.tv_text_notice:
			if(!NetCheck.isConnected()) {
				lava.hint(this, "网络连接不可用!",true);
				return;
			}
			// 如果是忘记密码，就是点击的重置密码
			timeCountDown();
			if(getIntent().getBooleanExtra("isResetPwd", false)) {
				new SmsResetPwdVerifyCodeTask(this).execute();
			}
			else {
				new SmsVerifyCodeRegisterTask(this,getIntent().getStringExtra("mobile_or_email")).execute();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The dialog cannot be cancelled by back or an outside touch, so only its button closes it;
	 * that button broadcasts the finish action, closes this screen, stores the credentials and
	 * opens LoginActivity.
	 */
	private void pwdResetSuccessDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("恭喜你");
		builder.setMessage("密码重置成功，请牢记你的新密码。将立即登录你的账号");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				closeBroadcast();
				finish();
				String account  = getIntent().getStringExtra("mobile_or_email");
				// The reset flow carries the new password under "et_pwd", while registration reads
				// it from "pwd".
				String password = getIntent().getStringExtra("et_pwd");
				LavaPref lavaPref = new LavaPref();
				lavaPref.setAccount(account);
				lavaPref.setPassword(password);
				// Saved under the application's current gid before LoginActivity starts, in the
				// same way as after registration.
				lavaPref.save(IdentifyingCodeActivity.this,mApp.getMyGid());
				startActivity(new Intent(IdentifyingCodeActivity.this,LoginActivity.class));
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * Sends ACTION_FINISH_ACTIVITY to whatever receivers other screens registered for it; this
	 * screen finishes itself separately.
	 */
	private void closeBroadcast() {
	    Intent intent = new Intent();
	    intent.setAction(Constants.ACTION_FINISH_ACTIVITY);
	    sendBroadcast(intent);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens a confirmation dialog instead of leaving; returning true stops the default
        // finish, and only the positive button ends the screen, while the negative button just
        // dismisses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示")
			.setMessage("验证码短信可能略有延迟，确定返回并重新开始？")
			.setPositiveButton("返回", new DialogInterface.OnClickListener() {
							
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
            .setNegativeButton("等待", null)
			.create()
			.show(); 
            return true;
        } else {
        	return super.onKeyDown(keyCode, event);
        }
    }
	
	private class CheckVerifyCodeTask extends CC.QueryTask {
		public CheckVerifyCodeTask(Context context) {
			super(context, "");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.verifySmsCode(Long.toString(lava.GetMyGid()),"/api/verify_sms_code", 
							getIntent().getStringExtra("mobile_or_email"),
							et_identifying_code.getText().toString(),true);
			return (Integer) get(jsonData);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				
			}
		}
	}
	
	//验证注册手机号成功后，提交到服务器进行注册
	private class RegisterTask extends CC.QueryTask {
		
		public RegisterTask(Context context) {
			super(context, "");
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			 // Runs on the background thread and reads the extras and the code field directly, so
			 // the code present when this step runs is the one sent.
			 String sureNum = getIntent().getStringExtra("mobile_or_email");
			 String newPwd  = getIntent().getStringExtra("pwd");
			 String code    = et_identifying_code.getText().toString();
			 String jsonData = WeiBoData.doReg("/api/do_reg",sureNum,newPwd,code);
			return (Integer) get(jsonData);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only result 0 is handled; any other result leaves the user on this screen to correct
			// the code or resend.
			if (result == 0) {
				closeBroadcast();
				finish();
				String account  = getIntent().getStringExtra("mobile_or_email");
				String password = getIntent().getStringExtra("pwd");
				LavaPref lavaPref = new LavaPref();
				lavaPref.setAccount(account);
				lavaPref.setPassword(password);
				lavaPref.save(IdentifyingCodeActivity.this,mApp.getMyGid());
				startActivity(new Intent(IdentifyingCodeActivity.this,LoginActivity.class));
			}
		}
	}
	
	// 忘记密码，修改密码
	private class ResetPasswordTask extends CC.QueryTask {
		public ResetPasswordTask(Context context) {
			super(context, "");
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			String mobileOrEmail = getIntent().getStringExtra("mobile_or_email");
			String code = et_identifying_code.getText().toString();
			String newPwd = getIntent().getStringExtra("et_pwd");
			String jsonData = WeiBoData.requestResetPassword("/api/reset_password",mobileOrEmail,code,newPwd);
			return (Integer) get(jsonData);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				pwdResetSuccessDialog();
				// Locks the resend link after a successful reset so no new code can be requested
				// while the success dialog is up.
				tv_text_notice.setEnabled(false);
            }
		}
	}
	
	//request验证码
	private class SmsResetPwdVerifyCodeTask extends CC.QueryTask {
		public SmsResetPwdVerifyCodeTask(Context context) {
			super(context, "");
		}
		
		@Override
		protected void onPreExecute() {
            super.onPreExecute();
        }
		
		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.getVerifyCode("/api/get_verify_code",getIntent().getStringExtra("mobile_or_email"),
									getIntent().getStringExtra("et_pwd"));
			return (Integer) get(jsonData);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				MyAlertToast.alreadySentToast(IdentifyingCodeActivity.this);
            }
		}
	}
	
	//request注册短信验证码
	private class SmsVerifyCodeRegisterTask extends CC.QueryTask {
		/**
		 * Number passed in when the resend is tapped, taken from the "mobile_or_email" extra.
		 */
		private String number;
		public SmsVerifyCodeRegisterTask(Context context,String number) {
			super(context, "");
			this.number = number;
		}
		
		@Override
		protected void onPreExecute() {
            super.onPreExecute();
        }

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.sendSmsVerifyCode(Long.toString(lava.GetMyGid()), "/api/send_mobile_vcode", number, false);
			return (Integer) get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				MyAlertToast.alreadySentToast(IdentifyingCodeActivity.this);
            }
		}
	}
}
