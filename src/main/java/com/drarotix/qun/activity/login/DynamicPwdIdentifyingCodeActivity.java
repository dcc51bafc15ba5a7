/*
 * Second step of dynamic password login, where the user types the SMS code sent to the number
 * passed in "mobile_number". A countdown starts on open. A Timer thread decrements it each second
 * and a handler shows the remaining time, enabling the resend view at zero. Tapping the resend
 * view restarts the countdown and sends a new code. Submitting runs an SMS login. On success it
 * either saves the login and closes with RESULT_OK, or, for a simple password, opens the password
 * change screen and waits for its result. Confirming exit on back also closes with RESULT_OK.
 */
package com.drarotix.qun.activity.login;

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
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 动态密码登录界面
 */
public class DynamicPwdIdentifyingCodeActivity extends BaseActivity implements
        View.OnClickListener, SmsLoginTask.OnSmsLoginListener, VerifyCodeTask.OnVerifyCodeListener {
    /**
     * startCountdown multiplies this by 6 to get the wait in seconds, so 10 gives a 60-second wait
     * before resending.
     */
    private final int maxCountdown = 10;
    /**
     * Seconds left before resend. The timer thread writes it and the handler reads it on the main
     * thread.
     */
    private int countdown;
    private TextView noticeView;
    private EditText codeInput;
    private String mobileNumber;
    private InputMethodManager inputMethodManager;
    /**
     * Set in onDestroy and polled by the timer task, so a running countdown stops ticking once the
     * screen is gone.
     */
    private boolean destroyed = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onSmsLogin(JSONObject json) {
        if (json != null && !"".equals(json)) {
            // Only errcode 0 moves on. For any other response, or a null one, this method does
            // nothing and the screen stays open.
            if (json.optInt("errcode") == 0) {
                // A simple_password of 1 routes to the password change screen first. A missing
                // field defaults to -1 and is treated as a normal login.
                if (json.optInt("simple_password", -1) == 1) {
                    gotoModifyPassword(json);
                } else {
                    saveLoginInfo(json);
                    finish();
                }
            }
        }
    }

    /**
     * Stores account, uid and oldpasswd under the uid, reports RESULT_OK to the caller, and
     * broadcasts the login-success action for other components before the caller finishes.
     */
    private void saveLoginInfo(JSONObject json) {
        LavaPref profile = new LavaPref();
        profile.setAccount(json.optString("account"));
        profile.setGid(json.optLong("uid"));
        profile.setPassword(json.optString("oldpasswd"));
        profile.save(this, profile.getGid());

        setResult(RESULT_OK);
        Intent intent = new Intent(Constants.ACTION_LOGIN_SUCCESS);
        sendBroadcast(intent);
    }

    /**
     * Passes uid, account, passport and oldpasswd to the modify screen. It saves only account and
     * uid, with no password, then starts that screen with request code 10, which onActivityResult
     * checks.
     */
    private void gotoModifyPassword(JSONObject json) {
        Intent intent = new Intent();
        intent.setClass(this, DynamicPwdModifyActivity.class);
        intent.putExtra("gid", json.optString("uid"));
        intent.putExtra("account", json.optString("account"));
        intent.putExtra("passport", json.optString("passport"));
        intent.putExtra("oldpasswd", json.optString("oldpasswd"));

        LavaPref profile = new LavaPref();
        profile.setAccount(json.optString("account"));
        // If uid is missing, optString returns an empty string and Long.valueOf throws
        // NumberFormatException, as it does for any non-numeric uid.
        profile.setGid(Long.valueOf(json.optString("uid")));
        profile.save(this, profile.getGid());

        startActivityForResult(intent, 10);
    }

    /**
     * The resend result is ignored because the countdown was already restarted before the request
     * was sent.
     */
    @Override
    public void onVerifyCodeResult(JSONObject json) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached for touches that no view consumed. It hides the keyboard of whichever view holds
        // focus, if that view has a window token.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInst) {
        super.onCreate(savedInst);
        setContentView(R.layout.activity_dynamic_pwd_identifying_code);
        initViews();

        // The countdown starts at once because the previous screen opened this one only after a
        // code was sent successfully.
        startCountdown();
        mIsFirstResume = false;
    }

    private static class CbHandler extends Handler {
        private final WeakReference<DynamicPwdIdentifyingCodeActivity> activityRef;
        CbHandler(DynamicPwdIdentifyingCodeActivity o) {
            activityRef = new WeakReference<>(o);
        }

        @Override
        public void handleMessage(Message message) {
            if (activityRef.get() == null) return;
            DynamicPwdIdentifyingCodeActivity activity = activityRef.get();
            switch (message.what) {
                case 0: {
                    // Trace: countdown starts at 60 and each tick decrements before posting, so
                    // the text normally shows 59 down to 1. The tick that reaches 0 shows the
                    // resend prompt and enables the view.
                    if (activity.countdown > 0) {
                        String notice = String.format(activity.getString(R.string.XNW_IdentifyingCodeActivity_1),
                                activity.countdown);
                        activity.noticeView.setText(notice);
                    }
                    if (activity.countdown <= 0) {
                        activity.noticeView.setText(R.string.XNW_IdentifyingCodeActivity_2);
                        activity.noticeView.setEnabled(true);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled on
     * the main looper.
     */
    private Handler handler = new CbHandler(this);

    private void startCountdown() {
        // Disabling the resend view blocks repeat taps until the handler re-enables it at zero.
        noticeView.setEnabled(false);

        countdown = maxCountdown * 6;
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdown--;
                handler.sendEmptyMessage(0);
                // Restarting is only possible once the view is re-enabled at zero. By then the
                // earlier timer has already cancelled itself, so only one timer decrements
                // countdown at a time.
                if (countdown <= 0 || destroyed) {
                    timer.cancel();
                }
            }
        }, 1000, 1000);
    }

    private void initViews() {
        mobileNumber = getIntent().getStringExtra("mobile_number");
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        TextView topTitle = findViewById(R.id.tv_top_title);
        topTitle.setText(R.string.str_dynamic_pwd_login);
        TextView emailText = findViewById(R.id.tv_number_email);
        emailText.setText(mobileNumber);
        // This local is the sent-code label, not the field. The field is bound to the resend view
        // just below.
        TextView noticeView = findViewById(R.id.tv_code_sent);
        noticeView.setText(Html.fromHtml(getString(R.string.XNW_IdentifyingCodeActivity_3)));

        codeInput = findViewById(R.id.et_identifying_code);

        this.noticeView = findViewById(R.id.tv_text_notice);
        this.noticeView.setEnabled(false);
        this.noticeView.setOnClickListener(this);
        Button commitButton = findViewById(R.id.btn_submit);
        commitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_text_notice: {
                // 重新发送请求
                if (!NetCheck.isConnected()) {
                    Xnw.showToast(this, getString(R.string.XNW_BaseAsyncFindMainSrvActivity_3), true);
                    return;
                }
                startCountdown();
                // Each tap creates a new task. Its result arrives in onVerifyCodeResult, which
                // does nothing.
                VerifyCodeTask task = new VerifyCodeTask(this, mobileNumber);
                task.setListener(this);
                task.sendCode();
                break;
            }
            case R.id.btn_submit: {
                String identifyingCode = codeInput.getText().toString().trim();
                // Only empty input is rejected here. Whether the code is correct is left to the
                // server.
                if (identifyingCode.length() <= 0) {
                    Xnw.showToast(this, getString(R.string.XNW_ModifyUserPhoneActivity_6), false);
                    return;
                }

                // 校验验证码
                if (!NetCheck.isConnected()) {
                    Xnw.showToast(this, getString(R.string.XNW_BaseAsyncFindMainSrvActivity_3), true);
                    return;
                }

                SmsLoginTask task = new SmsLoginTask(this, mobileNumber, identifyingCode);
                task.setListener(this);
                task.startLogin();
                break;
            }
        }
    }

    /**
     * Back asks for confirmation and consumes the key. Confirming returns RESULT_OK, which makes
     * DynamicPwdInputActivity finish too, so the whole dynamic-password flow closes.
     */
    @Override
    /**
     * 监听返回键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // KEYCODE_BACK ----(Android) 手机返回 键为 KeyEvent.KEYCODE_BACK ;
        // keyCode
        // ---- 按键的代码 ; event ---- 该事件的所有信息 ;
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            new MyAlertDialog.Builder(this).setTitle(getString(R.string.XNW_AddAllFriendActivity_3))
                    .setMessage(getString(R.string.XNW_IdentifyingCodeActivity_7))
                    .setPositiveButton(getString(R.string.XNW_EmailboxRegisterActivity_4), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }).setNegativeButton(getString(R.string.XNW_EmailboxRegisterActivity_5), null).create()
                    .showDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The password change screen's RESULT_OK is passed up, so the input screen closes as well.
        if(resultCode == RESULT_OK && requestCode == 10){
            setResult(RESULT_OK);
            finish();
        }
    }
}
