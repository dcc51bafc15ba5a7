/*
 * Shows the address a password-reset mail was sent to, reusing the registration layout with the
 * address field hidden and the button relabelled to return to login. onCreate starts a
 * sixty-second Timer whose ticks lower mWaitSeconds on a background thread and post to mHandler,
 * which enables the resend link at zero. Resending calls the verify-code API with the address and
 * the "et_pwd" extra. The button logs in with the same pair; on success it broadcasts a finish
 * action, saves the credentials and opens LoginActivity. onDestroy sets isExit so a running timer
 * stops on its next tick.
 */
package com.drarotix.qun.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.activity.LoginActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.view.MyAlertToast;

import java.util.Timer;
import java.util.TimerTask;

public class EmailboxResetPwdResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_email_address, tv_regain_email, tv_title;
    /**
     * Looked up only to be hidden; this screen takes no address input.
     */
    private TextView et_address;
    private int mWaitSeconds;
    private boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_email_box_register);
        initViews();
        // Must follow initViews, because timeCountDown uses tv_regain_email, which is only found
        // there.
        timeCountDown();
        mIsFirstResume = false;
    }

    private void timeCountDown() {
        tv_regain_email.setEnabled(false);
        // Reset to 60 on every call, so each resend restarts the full wait.
        mWaitSeconds = 60;
        final Timer timer = new Timer();
        // 每秒倒计时一次
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                // The first tick leaves 59; the sixtieth, at 60 seconds, reaches 0.
                mWaitSeconds--;
                mHandler.sendEmptyMessage(0);
                // The message for the tick that reaches 0 is already posted, so mHandler still
                // enables the link.
                if (mWaitSeconds <= 0 || isExit) {// 倒计时结束或页面销毁时停止计时
                    timer.cancel();
                }
            }
        };
        // First run after one second, then once every second.
        timer.schedule(timerTask, 1000, 1000);
    }

    private void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_reset_pwd);
        tv_email_address = (TextView) findViewById(R.id.tv_email_address);
        String mobile_or_email = getIntent().getStringExtra("mobile_or_email");
        tv_email_address.setText(Html
                .fromHtml("我们已发送<font color=\"#0062ff\">验证邮件</font>到这个邮箱地址："
                        + mobile_or_email + "。请访问邮件中给出的网页连接地址,点击连接激活让重置生效。"));
        tv_regain_email = (TextView) findViewById(R.id.tv_regain_email);
        tv_regain_email.setEnabled(false);
        tv_regain_email.setOnClickListener(this);
        // 一分钟后才可以重新获取
        tv_regain_email.setText(Html.fromHtml("接收邮件大约需要<font color=\"#0062ff\">60</font>秒"));
        et_address = findViewById(R.id.et_address);
        // GONE also removes the field's space from the layout.
        et_address.setVisibility(View.GONE);
        Button btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setText("返回登录");
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 完成
            case R.id.btn_submit:
                // Logging in with the address and the new password checks whether the reset has
                // taken effect.
                new LoginTask(this).execute();
                break;
            // 重新获取
            case R.id.tv_regain_email:
                // execute returns at once, so timeCountDown still disables the link before the
                // request finishes.
                new SmsResetPwdVerifyCodeTask(this).execute();
                timeCountDown();
                break;
            default:
                break;
        }

    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // msg.what is not checked; every posted message leads to the zero test.
            if (mWaitSeconds <= 0) {
                tv_regain_email.setText("重新获取验证邮件");
                tv_regain_email.setEnabled(true);
                tv_regain_email.setVisibility(View.VISIBLE);
            }
        }

    };

    /**
     * 重发验证邮件
     */
    private class SmsResetPwdVerifyCodeTask extends CC.QueryTask {
        public SmsResetPwdVerifyCodeTask(Context context) {
            super(context, "");
        }

        @Override
        protected void onPreExecute() {
            // The override only passes the call through to the superclass.
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The "et_pwd" extra is sent along with the address.
            String jsonData = WeiBoData.getVerifyCode("/api/get_verify_code",
                    getIntent().getStringExtra("mobile_or_email"),
                    getIntent().getStringExtra("et_pwd"));
            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On a result of 0 the link is hidden until the restarted countdown reaches zero.
            if (result == 0) {
                MyAlertToast.alreadySentToast(EmailboxResetPwdResultActivity.this);
                tv_regain_email.setEnabled(false);
                tv_regain_email.setVisibility(View.INVISIBLE);
            }
        }

    }

    private class LoginTask extends CC.QueryTask {
        public LoginTask(Context context) {
            super(context, "");
        }

        protected Integer doInBackground(Void... params) {
            String jsonData = WeiBoData.loginWithAccount("/api/do_login",
                    getIntent().getStringExtra("mobile_or_email"), getIntent().getStringExtra("et_pwd"));
            return get(jsonData);
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
            	// Listening activities close first, then this one finishes.
            	closeBroadcast();
                finish();
                String account = getIntent().getStringExtra("mobile_or_email");
                String password = getIntent().getStringExtra("et_pwd");

                LavaPref savePref = new LavaPref();
                savePref.setAccount(account);
                savePref.setPassword(password);
                // Unlike the registration screen, the group id comes from the static
                // lava.GetMyGid.
                savePref.save(EmailboxResetPwdResultActivity.this, lava.GetMyGid());
                startActivity(new Intent(EmailboxResetPwdResultActivity.this, LoginActivity.class));
            } else {
                // Any result other than 0 is reported as a mail not yet activated.
                lava.hint(EmailboxResetPwdResultActivity.this, "请先到邮箱激活邮件！", false);
            }
        }
    }

    /**
     * 关闭所有的activity
     */
    private void closeBroadcast() {
        Intent intent = new Intent();
        intent.setAction(Constants.ACTION_FINISH_ACTIVITY);
        sendBroadcast(intent);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer thread reads this on its next tick and cancels itself.
        isExit = true;
    }
}
