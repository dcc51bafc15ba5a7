/*
 * Shown after a verification email has been sent for binding or changing an email address. The
 * address comes from the mobile_or_email extra, and isBindingChange chooses the title and which
 * success dialog appears. A 60 s countdown keeps the resend link disabled; when it reaches zero,
 * mHandler enables the link again. Resending goes through a confirmation dialog that restarts the
 * countdown and calls /api/send_bind_mail_code. The confirm button runs GetUserTask, which fetches
 * /api/get_user and compares the server's email with the address shown. A match shows a success
 * dialog that broadcasts the finish and email-update actions and closes the screen.
 */
package com.drarotix.qun.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.view.MyAlertToast;

import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 邮箱绑定/邮箱换绑
 * 发送了验证邮件
 */
public class EmailboxBindingOrBindingChangeResultActivity extends Activity implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_email_address;
    private String emailAddress;
    private TextView tv_regain_email;
    /**
     * Decremented on the timer thread and read by mHandler on the main thread.
     */
    private int mWaitSeconds;
    /**
     * Set in onDestroy() so that a running countdown cancels its timer on the next tick.
     */
    private boolean isExit = false;
    private boolean isBindingChange;
    private lava mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_box_register);

        mApp = (lava) getApplication();

        initViews();
    }

    private void initViews() {

        isBindingChange = getIntent().getBooleanExtra("isBindingChange", false);
        tv_title = findViewById(R.id.tv_title);
        if (isBindingChange == true) {
            tv_title.setText(R.string.title_binding_change_emailbox);
        } else {
            tv_title.setText(R.string.title_binding_email_box);
        }
        tv_email_address = findViewById(R.id.tv_email_address);
        emailAddress = getIntent().getStringExtra("mobile_or_email");
        tv_email_address.setText("我们已发送激活邮件到这个邮箱地址：" + emailAddress);
        tv_regain_email = findViewById(R.id.tv_regain_email);
        tv_regain_email.setOnClickListener(this);
        Button btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setText("我已激活");
        btn_submit.setOnClickListener(this);

        // The countdown starts at once, because an email was just sent before this screen opened.
        timeCountDown();
    }

    private void confirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认邮箱地址");
        builder.setMessage("我们将发送验证链接到这个邮箱地址\n" + emailAddress);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The link is enabled only after the previous countdown has reached zero and
                // cancelled its timer, so restarting here does not leave two timers running.
                timeCountDown(); // 60s倒计时再点击
                new SendVerifyCodeBindEmailboxTask(EmailboxBindingOrBindingChangeResultActivity.this).execute();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void timeCountDown() {
        // 60s倒计时再点击
        tv_regain_email.setEnabled(false);
        mWaitSeconds = 60;
        final Timer timer = new Timer();
        // Trace: the first tick after 1 s turns 60 into 59. The 60th tick, about 60 s in, turns 1
        // into 0, sends the message and then cancels the timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                --mWaitSeconds;
                // The message is sent before the stop check, so the final value 0 still reaches
                // the handler.
                mHandler.sendEmptyMessage(0);
                if (mWaitSeconds <= 0 || isExit == true) {
                    timer.cancel();
                }
            }
        }, 1000, 1000);
    }

    private void emailboxBandingSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("恭喜你");
        builder.setMessage("邮箱绑定成功，系统将支持你使用新绑定的邮箱进行登录、找回密码等功能");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the first-binding dialog reports RESULT_OK to the caller; the change dialog
                // sets no result.
                setResult(RESULT_OK); // 告诉前一个activity，已经完成了绑定邮箱工作
                dialog.dismiss();
                finishBroadcast();
                finish();
                // finish() does not stop this method, so the update broadcast with the new address
                // is still sent after it.
                emailUpdateBroadcast();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void emailboxBandingChangedSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("恭喜你");
        builder.setMessage("邮箱换绑成功，系统将支持你使用新绑定的手机号进行登录、找回密码等功能");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishBroadcast();
                finish();
                emailUpdateBroadcast();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The handler is created with the activity on the main thread, so handleMessage can change
     * views; it acts only once the count reaches 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (mWaitSeconds > 0) {

                    }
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
            case R.id.tv_regain_email:
                confirmDialog();
                break;
            case R.id.btn_submit:

                // Activation is checked by reading the user record again rather than by asking the
                // server about the email itself.
                new GetUserTask(this).execute();
                break;

            default:
                break;
        }
    }

    private void finishBroadcast() {
        Intent intent = new Intent();
        intent.setAction(Constants.ACTION_FINISH_BINDING_ACTIVITY);
        sendBroadcast(intent);
    }

    private void emailUpdateBroadcast(){
        Intent intent = new Intent();
        intent.putExtra("emailAddress", emailAddress);
        intent.setAction(Constants.ACTION_UPDATE_EMAIL_ADDRESS);
        sendBroadcast(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the flag is set; the countdown timer stops at its next tick, up to a second later.
        isExit = true;
    }

    class GetUserTask extends CC.QueryTask {

        public GetUserTask(Context context) {
            super(context, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String jsonData = "";
            jsonData = WeiBoData.searchByUidKeyword(
                    Long.toString(lava.GetMyGid()),
                    "/api/get_user",
                    "",
                    "");

            int n = get(jsonData);


            // When the result is 0, the cached user info is refreshed on the background thread
            // before onPostExecute runs.
            if (n == 0) {
                mApp.updateUserInfo(true);
            }

            return n;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (0 == result) {
                JSONObject userData = mJson.optJSONObject("user");
                // optString gives an empty string for a missing email, so a user record without an
                // email never matches a non-empty address.
                String email = userData.optString("email");
                if (email.equals(emailAddress)) {
                    if(isBindingChange){
                        emailboxBandingChangedSuccessDialog();
                    }else{
                        emailboxBandingSuccessDialog();
                    }
                } else {
                    lava.hint(EmailboxBindingOrBindingChangeResultActivity.this, "邮箱未激活", false);
                }
            }
        }
    }

    private class SendVerifyCodeBindEmailboxTask extends CC.QueryTask {

        public SendVerifyCodeBindEmailboxTask(Context context) {
            super(context, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The mail is sent again to the same address that is shown on screen.
            String jsonData = WeiBoData.bindEmail(Long.toString(lava.GetMyGid()), "/api/send_bind_mail_code",
                    emailAddress);

            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // After a successful send, the link is hidden and disabled until the countdown that
            // started on confirmation reaches zero and shows it again.
            if (result == 0) {
                MyAlertToast.alreadySentToast(EmailboxBindingOrBindingChangeResultActivity.this);
                tv_regain_email.setEnabled(false);
                tv_regain_email.setVisibility(View.INVISIBLE);
            }
        }

    }
}
