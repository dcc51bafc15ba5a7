/*
 * Resets an account password through a phone verification code. The code button starts a
 * background request and a Timer that ticks once a second, and each tick posts to a handler that
 * counts down on the button and enables it again at zero. The reset button checks the inputs in
 * order: password present, both lengths, match, code, then network. Only after all of them pass
 * does it start the reset request. On an errcode of 0 the phone number and new password are saved
 * in preferences, and the login screen replaces this one.
 */
package com.drarotix.qun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.T;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener{

    private EditText et_phonenumber;
    private EditText et_register_code;
    private Button btn_verification_code;
    private EditText et_password;
    private EditText et_newpassword;
    private Button btn_register;
    /**
     * The countdown value is shared between the timer thread, which reads it, and the handler on
     * the main thread, which decrements it.
     */
    private int mWaitSeconds;
    private Timer mTimer;
    private LavaPref lavaPref;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpswpage);
		initView();
		lavaPref = new LavaPref();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown timer so no more ticks are posted after the activity is destroyed.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}
    private void initView(){
    	et_phonenumber = findViewById(R.id.et_phonenumber);
    	et_register_code = findViewById(R.id.et_register_code);
    	btn_verification_code = findViewById(R.id.btn_verification_code);
    	btn_verification_code.setOnClickListener(this);
    	et_password = findViewById(R.id.et_password);
    	et_newpassword = findViewById(R.id.et_newpassword);
    	btn_register = findViewById(R.id.btn_register);
    	btn_register.setOnClickListener(this);
    }
    
    private CbHandler mHandler = new CbHandler(this);

    /**
     * Holds the activity weakly, so a pending tick does not keep it alive; ticks that arrive after
     * it is collected are ignored.
     */
    private static class CbHandler extends Handler {

        WeakReference<ResetPasswordActivity> mActivity;

        CbHandler(ResetPasswordActivity activity) {
            mActivity = new WeakReference<ResetPasswordActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ResetPasswordActivity theActivity = mActivity.get();
            if (theActivity != null) {
                super.handleMessage(msg);
                // Post-decrement shows the current value and then lowers it, e.g. 59 shows "59"
                // followed by the wait tip and leaves 58.
                if (theActivity.mWaitSeconds > 0) {
                    theActivity.btn_verification_code
                    .setText(theActivity.mWaitSeconds-- + theActivity.getResources().getString(R.string.verifyvode_wait_tip));
                } else {
                    theActivity.btn_verification_code
                    .setText(theActivity.getResources().getString(R.string.verifyvode_tip));
                    theActivity.btn_verification_code.setEnabled(true);
                }
            }
        }
    };

	@Override
	public void onClick(View v) {
		// The phone number is read before the switch because both buttons need it.
		final String phonenumber = et_phonenumber.getText().toString();
		switch (v.getId()) {
		case R.id.btn_register:
			final String password = et_password.getText().toString();
			if (!T.valid(password)) {
				lava.hint(ResetPasswordActivity.this, R.string.new_password_null,
						false);
				return;
			}
            final String newpassword = et_newpassword.getText().toString();
            // Both fields must be 6 to 16 characters long; a 5-character password like "abc12"
            // fails here before the equality check.
            if ((password.length()<6)||(newpassword.length()<6)||(password.length()>16)||(newpassword.length()>16)) {
    				lava.hint(ResetPasswordActivity.this,
    						R.string.register_hint_password_len, false);
    				return;
    		}
			if (!password.equals(newpassword)) {
				lava.hint(ResetPasswordActivity.this,
						R.string.password_diff_tip, false);
				return;
			}
			String verification_code = et_register_code.getText().toString();
			// A code is rejected when it is empty or not exactly 6 characters.
			if (!T.valid(verification_code)||verification_code.length()!=6) {
				lava.hint(ResetPasswordActivity.this,
						R.string.code_fail_tip, false);
				return;
			}
			if (!lava.getNetwork(ResetPasswordActivity.this)) {
				lava.hint(ResetPasswordActivity.this, R.string.net_status_tip,
						false);
				return;
			}	
			final String code = verification_code;
	        // newpassword equals password at this point, because the equality check above passed.
	        new ResetPasswordTask(ResetPasswordActivity.this,phonenumber,code,newpassword).execute();
			break;
		case R.id.btn_verification_code:
			if (!T.valid(phonenumber)) {
				lava.hint(ResetPasswordActivity.this, R.string.phone_null_tip,
						false);
				return;
			}
			new VerifyCodeTask(ResetPasswordActivity.this,phonenumber).execute();
			// The button stays disabled until the handler sees the count reach zero.
			btn_verification_code.setEnabled(false);
			mWaitSeconds = 59;
			// Ticks once a second to update the countdown on the button until it reaches zero.
			final Timer timer = new Timer();
			mTimer = timer;
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					mHandler
							.sendEmptyMessage(0);
					// The timer stops once it reads a count of 0, after posting the tick that
					// restores the button label.
					if (mWaitSeconds <= 0) {
						timer.cancel();
					}
				}
			}, 1000, 1000);
			break;
		}
	}

	private class VerifyCodeTask extends AsyncTask<Void, Void, String> {
		
		private Context context;
		private String phonenumber;
		
		public VerifyCodeTask(Context context,String phonenumber) {
			this.context = context;
			this.phonenumber = phonenumber;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Void... params) {

			// Sends the phone number along with the current text of the password field.
			String jsonData = WeiBoData.getVerifyCode("/api/get_verify_code", phonenumber,et_password.getText().toString());

			return jsonData;
		}
		@Override
		protected void onPostExecute(String result) {

			// Shows the server's msg when the response parses; an empty or unparseable response
			// shows the network-status hint.
			if (T.valid(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result); 
					String msg = jsonObject.getString("msg");
					lava.hint(context, msg, false);
				} catch (JSONException e) {
					e.printStackTrace();
					lava.hint(context, R.string.net_status_tip, true);
				}
			}else{
				lava.hint(context, R.string.net_status_tip, true);
			}
		}
	}
	private class ResetPasswordTask extends AsyncTask<Void, Void, String>{
		private Context context;
		private String phonenumber;
		private String code;
		private String password;
		public ResetPasswordTask(Context context,String phonenumber,String code,String password) {
			this.context = context;
			this.phonenumber = phonenumber;
			this.code = code;
			this.password = password;
		}
		@Override
		protected String doInBackground(Void... params) {
			String jsonData = WeiBoData.requestResetPassword("/api/reset_password", phonenumber, code, password);
			return jsonData;
		}
		@Override
		protected void onPostExecute(String result) {
			
			if (T.valid(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int mErr = jsonObject.getInt("errcode");
					String msg = jsonObject.getString("msg");
					// The server's msg is shown for every errcode; only errcode 0 saves the
					// credentials and moves to login.
					lava.hint(context,msg, true);
					if(mErr==0){
						lavaPref.setAccount(phonenumber);
						lavaPref.setPassword(password);
						// Preferences are saved under the current group id.
						lavaPref.save(context,lava.GetMyGid());
						startActivity(new Intent(context,LoginActivity.class));
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A fixed network message is shown both when parsing fails and when the
					// response is empty or invalid.
					lava.hint(context, "网络不可用，请检查网络！", true);
				}
			}else{
				lava.hint(context, "网络不可用，请检查网络！", true);
			}
		}
	}
}
