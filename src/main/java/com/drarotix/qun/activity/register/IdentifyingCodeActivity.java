/*
 * Screen where the user enters a verification code sent to mobile_or_email; the same code finishes
 * either a registration or a password reset, chosen by the isResetPwd extra. Submitting first
 * checks the code and the network, then runs RegisterTask or ResetPasswordTask. Tapping the notice
 * link requests a new code through the matching SMS task. A Timer thread counts the countdown
 * field down from 60 and posts message 0 each second to CbHandler, which shows the seconds left
 * and re-enables the link at zero. On success, both paths save the account and password to
 * LavaPref, broadcast the login action and open LoginActivity.
 */
package com.drarotix.qun.activity.register;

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
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login.LoginActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.view.MyAlertToast;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public final class IdentifyingCodeActivity extends BaseActivity implements View.OnClickListener {
    private EditText codeEditText;
    private InputMethodManager inputMethodManager;
    /**
     * Seconds left before a new code can be requested; decremented on the Timer thread and read by
     * CbHandler on the main thread.
     */
    private int countdown;
    private TextView noticeView;
    /**
     * Read from the isNumber extra in onCreate before initViews runs, because initViews uses it to
     * pick the text telling the user where the code was sent.
     */
    private boolean numberMode;

    /**
     * Sends the address, the typed code and the new password from the et_pwd extra to the reset
     * endpoint.
     */
    private final class ResetPasswordTask extends CC.QueryTask {
        private final String code;

        public ResetPasswordTask(Context context, String code) {
            super(context, "");
            this.code = code;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.requestResetPassword("/v1/weibo/reset_password", IdentifyingCodeActivity.this.getIntent().getStringExtra("mobile_or_email"), this.code, IdentifyingCodeActivity.this.getIntent().getStringExtra("et_pwd")));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A result of 0 opens the success dialog and disables the resend link; any other
            // result does nothing here.
            switch (result) {
                case 0:
                    IdentifyingCodeActivity.this.showPasswordResetDialog();
                    IdentifyingCodeActivity.this.noticeView.setEnabled(false);
                    return;
                default:
                    return;
            }
        }
    }

    // Updates the countdown text on the main thread; holds the activity weakly.
    private static class CbHandler extends Handler {
        private final WeakReference<IdentifyingCodeActivity> activityRef;

        CbHandler(IdentifyingCodeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets the activity be collected while messages are still queued;
            // once the reference is cleared, messages are dropped.
            if (this.activityRef.get() != null) {
                IdentifyingCodeActivity activity = (IdentifyingCodeActivity) this.activityRef.get();
                if (msg.what != 0) {
                    return;
                }
                // Example: after the first tick countdown is 59, so the formatted resource text
                // shows 59. At 0, the second branch replaces it with fixed text and enables the
                // link.
                if (activity.countdown > 0) {
                    String text = String.format(activity.getString(R.string.XNW_IdentifyingCodeActivity_1), new Object[]{Integer.valueOf(activity.countdown)});
                    activity.noticeView.setText(text);
                }
                if (activity.countdown <= 0) {
                    activity.noticeView.setText(R.string.XNW_IdentifyingCodeActivity_2);
                    activity.noticeView.setEnabled(true);
                }
            }
        }
    }

    /**
     * Requests a new code for a password reset, sending the et_pwd extra along with the address.
     */
    private final class SmsResetPwdVerifyCodeTask extends CC.QueryTask {
        public SmsResetPwdVerifyCodeTask(Context context) {
            super(context, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.getVerifyCode("/v1/weibo/get_verify_code", IdentifyingCodeActivity.this.getIntent().getStringExtra("mobile_or_email"), IdentifyingCodeActivity.this.getIntent().getStringExtra("et_pwd")));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            switch (result) {
                case 0:
                    MyAlertToast.alreadySentToast(IdentifyingCodeActivity.this);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Requests a new registration code for the given mobile, sending the logged-in uid as a
     * decimal string.
     */
    private final class SmsVerifyCodeRegisterTask extends CC.QueryTask {
        private String mobile;

        public SmsVerifyCodeRegisterTask(Context context, String mobile) {
            super(context, "");
            this.mobile = mobile;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.sendSmsVerifyCode(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/send_mobile_vcode", this.mobile, false));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            switch (result) {
                case 0:
                    MyAlertToast.alreadySentToast(IdentifyingCodeActivity.this);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Registers with the address, the pwd extra and the typed code.
     */
    private final class RegisterTask extends CC.QueryTask {
        private final String code;

        public RegisterTask(Context context, String code) {
            super(context, "");
            this.code = code;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.doReg("/v1/weibo/do_reg", IdentifyingCodeActivity.this.getIntent().getStringExtra("mobile_or_email"), IdentifyingCodeActivity.this.getIntent().getStringExtra("pwd"), this.code));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A result of 0 saves the new account under AppUtils.getPrefKey(), broadcasts the
            // login and opens LoginActivity; any other result does nothing here.
            switch (result) {
                case 0:
                    String lastLoginName = IdentifyingCodeActivity.this.getIntent().getStringExtra("mobile_or_email");
                    String lastLoginPwd = IdentifyingCodeActivity.this.getIntent().getStringExtra("pwd");
                    IdentifyingCodeActivity.this.sendLoginBroadcast();
                    LavaPref info = new LavaPref();
                    info.setAccount(lastLoginName);
                    info.setPassword(lastLoginPwd);
                    info.save(IdentifyingCodeActivity.this, AppUtils.getPrefKey());
                    IdentifyingCodeActivity.this.startActivity(new Intent(IdentifyingCodeActivity.this, LoginActivity.class));
                    IdentifyingCodeActivity.this.finish();
                    return;
                default:
                    return;
            }
        }
    }

    private boolean destroyed = false;
    /**
     * The no-argument Handler constructor binds CbHandler to the looper of the thread that
     * constructs this activity, so its messages are handled there.
     */
    private Handler handler = new CbHandler(this);

    /**
     * Broadcasts Constants.ACTION_LOGIN with no extras to any receiver registered for it.
     */
    private void sendLoginBroadcast() {
        Intent intent = new Intent();
        intent.setAction(Constants.ACTION_LOGIN);
        sendBroadcast(intent);
    }

    /**
     * Shown only after a successful reset. It cannot be dismissed by Back or by an outside touch,
     * so its single button is the only way forward.
     */
    private void showPasswordResetDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_EmailboxBindingOrBindingChangeResultActivity_6));
        builder.setMessage(getString(R.string.XNW_IdentifyingCodeActivity_6));
        builder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String lastLoginName = IdentifyingCodeActivity.this.getIntent().getStringExtra("mobile_or_email");
                // The saved password is et_pwd, the new one sent in the reset, and not the pwd
                // extra that registration uses.
                String lastLoginPwd = IdentifyingCodeActivity.this.getIntent().getStringExtra("et_pwd");
                IdentifyingCodeActivity.this.sendLoginBroadcast();
                LavaPref info = new LavaPref();
                info.setAccount(lastLoginName);
                info.setPassword(lastLoginPwd);
                info.save(IdentifyingCodeActivity.this, AppUtils.getPrefKey());
                IdentifyingCodeActivity.this.startActivity(new Intent(IdentifyingCodeActivity.this, LoginActivity.class));
                IdentifyingCodeActivity.this.finish();
            }
        });
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    // Disables the resend link and counts down 60 seconds, one tick per second.
    private void startCountdown() {
        // noticeView must already exist when this runs, which is why onCreate calls initViews
        // first.
        this.noticeView.setEnabled(false);
        this.countdown = 60;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                IdentifyingCodeActivity identifyingCodeActivity = IdentifyingCodeActivity.this;
                // This runs on the Timer thread, so views change only through the handler message.
                identifyingCodeActivity.countdown = identifyingCodeActivity.countdown - 1;
                IdentifyingCodeActivity.this.handler.sendEmptyMessage(0);
                // After onDestroy, the next tick still sends one message before the timer cancels;
                // CbHandler drops it if the activity has been collected.
                if (IdentifyingCodeActivity.this.countdown <= 0 || IdentifyingCodeActivity.this.destroyed) {
                    timer.cancel();
                }
            }
        }, 1000, 1000);
    }

    private void initViews() {
        // Kept so that onTouchEvent can hide the soft keyboard.
        this.inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_identifying_code);
        ((TextView) findViewById(R.id.tv_number_email)).setText(getIntent().getStringExtra("mobile_or_email"));
        TextView tvSend = findViewById(R.id.tv_code_sent);
        if (this.numberMode) {
            tvSend.setText(Html.fromHtml(getString(R.string.XNW_IdentifyingCodeActivity_3)));
        } else {
            tvSend.setText(Html.fromHtml(getString(R.string.str_send_verify_code)));
        }
        this.codeEditText = findViewById(R.id.et_identifying_code);
        this.noticeView = findViewById(R.id.tv_text_notice);
        // The link starts disabled; only CbHandler re-enables it, once countdown reaches 0.
        this.noticeView.setEnabled(false);
        this.noticeView.setOnClickListener(this);
        ((Button) findViewById(R.id.btn_submit)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int length;
        switch (v.getId()) {
            case R.id.btn_submit:
                // Example: " 12345 " trims to a length of 5 and gets the too-short message, while
                // "123456" goes on to the network check. No upper length limit is applied.
                String code = this.codeEditText.getText().toString().trim();
                length = code.length();
                if (length < 1) {
                    AppUtils.showMessage(this, getString(R.string.XNW_IdentifyingCodeActivity_4), false);
                    return;
                } else if (length < 6) {
                    AppUtils.showMessage(this, getString(R.string.XNW_IdentifyingCodeActivity_5), false);
                    return;
                } else if (!NetCheck.isNetworkAvailable()) {
                    AppUtils.showMessage(this, getString(R.string.XNW_BaseAsyncFindMainSrvActivity_3), true);
                    return;
                } else if (getIntent().getBooleanExtra("isResetPwd", false)) {
                    new ResetPasswordTask(this, code).execute(new Void[0]);
                    return;
                } else {
                    new RegisterTask(this, code).execute(new Void[0]);
                    return;
                }
            case R.id.tv_text_notice:
                // With no network, the countdown is not restarted and the link stays enabled, so
                // the user can tap again later.
                if (NetCheck.isNetworkAvailable()) {
                    // Restarting disables the link before the request goes out, so repeated taps
                    // cannot send several requests during one countdown.
                    startCountdown();
                    if (!getIntent().getBooleanExtra("isResetPwd", false)) {
                        // The registration path sends the mobile_or_email extra as the mobile; the
                        // reset path reads its extras inside the task.
                        new SmsVerifyCodeRegisterTask(this, getIntent().getStringExtra("mobile_or_email")).execute(new Void[0]);
                        return;
                    } else {
                        new SmsResetPwdVerifyCodeTask(this).execute(new Void[0]);
                        return;
                    }
                }
                AppUtils.showMessage(this, getString(R.string.XNW_BaseAsyncFindMainSrvActivity_3), true);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identifying_code);
        this.numberMode = getIntent().getBooleanExtra("isNumber", false);
        initViews();
        // Starts the first countdown straight away, so the link stays disabled for about 60
        // seconds after the screen opens.
        startCountdown();
        this.mIsFirstResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Timer thread sees this flag at its next tick and cancels itself.
        this.destroyed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; every other key keeps the default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        builder.setMessage(getString(R.string.XNW_IdentifyingCodeActivity_7));
        builder.setPositiveButton(getString(R.string.XNW_EmailboxRegisterActivity_4), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IdentifyingCodeActivity.this.finish();
            }
        });
        builder.setNegativeButton(getString(R.string.XNW_EmailboxRegisterActivity_5), null);
        builder.create().show();
        // Consuming Back means the user can leave only through the dialog's positive button.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent gets only the touches no view handled, so a tap on empty space
        // hides the keyboard; the focus and token checks avoid passing null.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            this.inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }
}
