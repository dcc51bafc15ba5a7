/*
 * Resets a forgotten password using a phone number and an SMS code. The code button sends a code
 * request through VerifyCodeTask and starts a one-second Timer whose ticks reach CbHandler on the
 * main thread, which counts the button label down from 59 and then enables it again. The submit
 * button checks the password fields and the code locally before ResetPasswordTask sends them. On a
 * server errcode of 0 the task saves the phone and password to LavaPref and moves to
 * MainLoginActivity. The two AsyncTasks and the countdown share this activity's fields.
 */
package com.drarotix.qun.activity.login;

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
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login2.MainLoginActivity;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.utils.DataValidator;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private Button verifyCodeButton;
    private EditText passwordEdit;
    private EditText newPasswordEdit;

    /**
     * Seconds left before the code button is enabled again. onClick sets it, and CbHandler reads
     * and decrements it on each tick.
     */
    private int countdownSeconds;
    /**
     * Created with the activity, so the handler is bound to the main thread's looper. Timer ticks
     * from the background thread update the button through it.
     */
    private CbHandler handler = new CbHandler(this);
    /**
     * Holds the most recent countdown timer so that onDestroy can cancel it. A second timer is
     * never started while one runs, because the button stays disabled until the count reaches
     * zero.
     */
    private Timer countdownTimer;

    /**
     * Stores the account and password after a successful reset, so that the login screen can read
     * them back.
     */
    private LavaPref lavaPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpswpage);

        initViews();

        lavaPref = new LavaPref();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks, so the handler gets no more countdown messages once the activity is
        // torn down.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initViews() {
        phoneEdit = findViewById(R.id.et_phonenumber);
        codeEdit = findViewById(R.id.et_register_code);
        verifyCodeButton = findViewById(R.id.btn_verification_code);
        verifyCodeButton.setOnClickListener(this);

        passwordEdit = findViewById(R.id.et_password);
        newPasswordEdit = findViewById(R.id.et_newpassword);
        Button submit = findViewById(R.id.btn_register);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed before the switch because both buttons use it. The passwords are read untrimmed,
        // so spaces count toward their length.
        final String phone = phoneEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_register:
                String password = passwordEdit.getText().toString();
                // check password null or not
                if (!DataValidator.hasText(password)) {
                    Xnw.showTip(this, R.string.new_password_null, false);
                    return;
                }

                // Both entries must be 6 to 16 characters inclusive. For example, "abc12" (5) is
                // rejected with the length tip, while a 6-character password passes on to the
                // equality check.
                String newPassword = newPasswordEdit.getText().toString();
                // check password length
                if (password.length() < 6 || newPassword.length() < 6 || password.length() > 16
                        || newPassword.length() > 16) {
                    Xnw.showTip(this, R.string.register_hint_password_len, false);
                    return;
                }
                // check two the same password
                if (!password.equals(newPassword)) {
                    Xnw.showTip(this, R.string.password_diff_tip, false);
                    return;
                }

                // Only the length is checked, not the characters: "12ab56" passes, while "12345"
                // or an empty field shows code_fail_tip.
                String code = codeEdit.getText().toString();
                // if code empty or != 6,
                if (!DataValidator.hasText(code) || code.length() != 6) {
                    Xnw.showTip(this, R.string.code_fail_tip, false);
                    return;
                }

                // check network
                if (!Xnw.isNetworkAvailable(this)) {
                    // The checks run in order: empty password, length, mismatch, code, network.
                    // The first one that fails shows its tip and stops, so only one tip appears
                    // per click.
                    Xnw.showTip(this, R.string.net_status_tip, false);
                    return;
                }

                // submit
                new ResetPasswordTask(this, phone, code, newPassword).execute();
                break;
            case R.id.btn_verification_code:
                if (!DataValidator.hasText(phone)) {
                    Xnw.showTip(this, R.string.phone_null_tip, false);
                    return;
                }
                // The trimmed text of the password field becomes VerifyCodeTask's third argument,
                // which it forwards to getVerifyCode.
                String pwd = passwordEdit.getText().toString().trim();
                new VerifyCodeTask(this, phone, pwd).execute();

                // The button stays disabled for the whole countdown. CbHandler enables it again
                // once the count reaches zero.
                verifyCodeButton.setEnabled(false);
                // Starting at 59 means the ticks at 1 to 59 seconds show 59 down to 1. The tick at
                // 60 seconds finds 0, restores the label and enables the button.
                countdownSeconds = 60 - 1;
                final Timer timer = new Timer();
                countdownTimer = timer;
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                        // This task runs on the timer thread. Once the handler has decremented the
                        // count to zero, this check cancels the timer, so ticks stop soon after
                        // the button is restored.
                        if (countdownSeconds <= 0) {
                            timer.cancel();
                        }
                    }
                };
                // The first tick fires after a one-second delay rather than at once, so the label
                // keeps its normal text for the first second.
                timer.schedule(task, 1000, 1000);
                break;
        }
    }

    /**
     * Sends the phone, the code and the confirmed new password in the background. The reply is
     * handled on the main thread through onPostExecute.
     */
    private class ResetPasswordTask extends AsyncTask<Void, Void, String> {

        private Context context;
        private String phone;
        private String code;
        private String password;

        public ResetPasswordTask(Context context, String phone, String code, String password) {
            this.context = context;
            this.phone = phone;
            this.code = code;
            this.password = password;
        }

        @Override
        protected String doInBackground(Void... params) {
            return resetPassword(params);
        }

        protected String resetPassword(Void... params) {
            // Returns the raw response text. An empty or missing reply takes the else branch of
            // handleResetResult.
            return WeiBoData.requestResetPassword("/v1/weibo/reset_password", phone, code, password);
        }

        @Override
        protected void onPostExecute(String results) {
            handleResetResult(results);
        }

        protected void handleResetResult(String results) {
            if (DataValidator.hasText(results)) {
                try {
                    JSONObject jObj = new JSONObject(results);
                    // getInt and getString throw JSONException if a key is missing. The catch then
                    // shows the generic failure tip instead of the server message.
                    int errCode = jObj.getInt("errcode");
                    String errMsg = jObj.getString("msg");
                    Xnw.showTipText(context, errMsg, true);
                    // The server message is shown for every errcode. Only errcode 0 saves the
                    // credentials and leaves this screen.
                    if (errCode == 0) {
                        lavaPref.setAccount(phone);
                        lavaPref.setPassword(password);
                        // The pair is saved under Xnw.getCurrentPrefKey(), which is the key
                        // MainLoginActivity's prefill is expected to read.
                        lavaPref.save(context, Xnw.getCurrentPrefKey());

                        startActivity(new Intent(context, MainLoginActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable replies and empty replies show the same tip.
                    Xnw.showTip(context, R.string.XNW_ModifyUserPhoneActivity_8, true);
                }
            } else {
                Xnw.showTip(context, R.string.XNW_ModifyUserPhoneActivity_8, true);
            }
        }
    }

    private class VerifyCodeTask extends AsyncTask<Void, Void, String> {
        private Context context;
        private  String phone;
        /**
         * Holds the third argument from onClick, which is the trimmed password text.
         */
        private final String code;

        public VerifyCodeTask(Context context, String phone, String code) {
            this.context = context;
            this.phone = phone;
            this.code = code;
        }

        @Override
        protected String doInBackground(Void... params) {
            return requestVerifyCode(params);
        }

        protected String requestVerifyCode(Void... params) {
            return WeiBoData.getVerifyCode("/v1/weibo/get_verify_code", phone, code);
        }

        @Override
        protected void onPostExecute(String results) {
            handleVerifyResult(results);
        }

        protected void handleVerifyResult(String results) {
            if (DataValidator.hasText(results)) {
                try {
                    JSONObject jObj = new JSONObject(results);
                    String errMsg = jObj.getString("msg");
                    // The reply's "msg" is shown whatever its errcode is. The countdown started in
                    // onClick keeps running even when the request fails.
                    Xnw.showTipText(context, errMsg, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Xnw.showTip(context, R.string.net_status_tip, true);
                }
            } else {
                Xnw.showTip(context, R.string.net_status_tip, true);
            }
        }
    }

    /**
     * Static, with a WeakReference, so queued countdown messages do not keep a destroyed activity
     * reachable.
     */
    private static class CbHandler extends Handler {
        WeakReference<ResetPasswordActivity> activityRef;

        CbHandler(ResetPasswordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message is dropped.
            ResetPasswordActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            super.handleMessage(msg);
            if (activity.countdownSeconds > 0) {
                // Post-decrement: the current value is shown and then lowered. For example, a
                // count of 59 displays "59" followed by the wait tip and leaves 58.
                activity.verifyCodeButton.setText(activity.countdownSeconds-- + activity.getResources().
                        getString
                                (R.string.verifyvode_wait_tip));
            } else {
                activity.verifyCodeButton.setText(activity.getResources().getString(R.string.verifyvode_tip));
                activity.verifyCodeButton.setEnabled(true);
            }
        }
    }

}
