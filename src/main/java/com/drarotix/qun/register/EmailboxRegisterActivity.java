/*
 * Shows the address an activation mail was sent to, blocks resending for sixty seconds, and
 * finishes registration by logging in with the account and password from the starting Intent. The
 * first timer starts from initViews; each tick runs on a Timer thread, lowers mWaitSeconds and
 * posts message 0 to mHandler. On the main thread, mHandler enables the resend link once the count
 * reaches zero. The submit button runs LoginTask: success broadcasts a finish action, saves the
 * credentials and opens LoginActivity, while failure asks the user to activate the mail first.
 * onDestroy sets isExit so a running timer stops on its next tick.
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

/**
 * 通过邮箱注册
 */
public class EmailboxRegisterActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_email_address, tv_regain_email, tv_title;
    /**
     * Written in onDestroy and read on the timer thread, so a countdown stops once the screen is
     * destroyed.
     */
    private boolean isExit = false;
    /**
     * Seconds left before a resend is allowed; the timer thread lowers it and mHandler reads it.
     */
    private int mWaitSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_email_box_register);
        initViews();
        mIsFirstResume = false;
    }

    private void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_register);
        tv_email_address = (TextView) findViewById(R.id.tv_email_address);
        // The same "mobile_or_email" extra is read again by both tasks; if it is absent, string
        // concatenation shows "null" after the colon.
        String mobile_or_email = getIntent().getStringExtra("mobile_or_email");
        tv_email_address.setText(Html.fromHtml("我们已发送<font color=\"#0062ff\">激活邮件</font>到这个邮箱地址："
                + mobile_or_email));
        tv_regain_email = (TextView) findViewById(R.id.tv_regain_email);
        // Stays disabled until mHandler sees the countdown reach zero.
        tv_regain_email.setEnabled(false);
        tv_regain_email.setOnClickListener(this);
        Button btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // Starting the countdown here keeps the resend link disabled for the first 60 seconds on
        // screen.
        timeCountDown();
    }

    private void timeCountDown() {
        tv_regain_email.setEnabled(false);
        // Reset to 60 on every call, so a resend click restarts the full wait.
        mWaitSeconds = 60;
        // Each call makes a new Timer with its own background thread.
        final Timer timer = new Timer();
        // 每秒倒计时一次
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                // The first tick, one second in, leaves 59; the sixtieth tick, at 60 seconds,
                // brings it to 0.
                mWaitSeconds--;
                // The view is only touched in mHandler on the main thread, so the timer thread
                // just posts a message.
                mHandler.sendEmptyMessage(0);
                // The message for the tick that reaches 0 is posted before cancel, so mHandler
                // still sees 0 and enables the link.
                if (mWaitSeconds <= 0 || isExit) {// 倒计时结束或页面销毁时停止计时
                    timer.cancel();
                }
            }
        };
        // The first run comes after one second, then one run every second.
        timer.schedule(timerTask, 1000, 1000);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int flag = msg.what;
            switch (flag) {
                case 0:
                    // Ticks above zero change nothing visible; the text only changes when the wait
                    // ends.
                    if (mWaitSeconds <= 0) {
                        tv_regain_email.setText("重新获取验证邮件");
                        tv_regain_email.setEnabled(true);
                        tv_regain_email.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 完成
            case R.id.btn_submit:
                // Logging in with the stored credentials is how the screen checks whether the
                // account has been activated.
                new LoginTask(this).execute();
                break;
            // 重新获取
            case R.id.tv_regain_email:
                // Restarting the countdown before the request disables the link at once; if the
                // resend fails, the link stays disabled until this new countdown ends.
                timeCountDown();
                new IdentifyingEmailTask(this).execute();
                break;

        }

    }

    /**
     * 重发验证邮件
     */
    private class IdentifyingEmailTask extends CC.QueryTask {
        public IdentifyingEmailTask(Context context) {
            super(context, "");
        }

        protected Integer doInBackground(Void... params) {
            // Both the user id and the address come from Intent extras.
            String jsonData = WeiBoData.resendActivateMail("/api/resend_activate_email",
                    getIntent().getStringExtra("uid"), getIntent().getStringExtra("mobile_or_email"));
            return get(jsonData);
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On a result of 0 the link is hidden as well as disabled; mHandler shows it again
            // when the restarted countdown reaches zero.
            if (result == 0) {
                MyAlertToast.alreadySentToast(EmailboxRegisterActivity.this);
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
                    getIntent().getStringExtra("mobile_or_email"), getIntent().getStringExtra("pwd"));
            return get(jsonData);
        }

        protected void onPostExecute(final Integer result) {
            // Closes mDlg if it is still showing, in place of calling super.onPostExecute.
            if (mDlg != null && mDlg.isShowing()) {
                mDlg.dismiss();
            }
            if (result == 0) {
                lava mApp = (lava) getApplication();
                // Activities listening for ACTION_FINISH_ACTIVITY close, then this one finishes
                // too.
                closeBroadcast();
                finish();
                String account = getIntent().getStringExtra("mobile_or_email");
                String password = getIntent().getStringExtra("pwd");

                LavaPref savePref = new LavaPref();
                savePref.setAccount(account);
                savePref.setPassword(password);
                // Credentials are saved under the group id taken from the application object.
                savePref.save(EmailboxRegisterActivity.this, mApp.getMyGid());
                // finish() only queues the close, so this activity can still start LoginActivity.
                startActivity(new Intent(EmailboxRegisterActivity.this, LoginActivity.class));
            } else {
                // Any result other than 0 is reported as a mail not yet activated.
                lava.hint(EmailboxRegisterActivity.this, "请先到邮箱激活邮件！", false);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted to ask for confirmation, because leaving means starting over.
        if (keyCode == KeyEvent.KEYCODE_BACK/* 返回键 */) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("验证邮件可能略有延迟，确定返回并重新开始？")
                    .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("等待", null).create().show();
            // Returning true consumes the key, so the default back handling does not close the
            // activity.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer thread sees this on its next tick and cancels itself.
        isExit = true;
    }
}
