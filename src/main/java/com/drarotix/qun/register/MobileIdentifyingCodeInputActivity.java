/*
 * Takes an SMS verification code for the number passed in the "mobile_or_email" extra, shows that
 * number, and starts a 60-second countdown before a new code may be requested. A Timer decrements
 * mWaitSeconds once a second and posts an empty message to mHandler, which updates the notice text
 * and enables the resend link at zero. Submit sends the typed code together with the number from
 * the intent. On success the user info is refreshed and a dialog is shown; closing it broadcasts
 * the finish-binding and update-mobile actions and finishes this screen.
 */
package com.drarotix.qun.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 输入短信验证码*
 */
public class MobileIdentifyingCodeInputActivity extends Activity implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_number_email;
    private TextView et_identifying_code;
    private TextView tv_text_notice;
    private InputMethodManager inputMethodManager;
    /**
     * The application object, cast in onCreate and used after a successful verification to refresh
     * the user info.
     */
    private lava mApp;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Works as on the binding screen: a press that no view consumed hides the soft keyboard of
        // the focused view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager
                        .hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 超时时间*
     */
    private int mWaitSeconds;

    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identifying_code);
        mApp = (lava) this.getApplication();
        initViews();
    }

    private void initViews() {
        inputMethodManager = (InputMethodManager) MobileIdentifyingCodeInputActivity.this
                .getSystemService(INPUT_METHOD_SERVICE);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_identifying_code);
        tv_number_email = findViewById(R.id.tv_number_email);
        mobile_or_email = this.getIntent().getStringExtra("mobile_or_email");
        tv_number_email.setText(mobile_or_email);
        et_identifying_code = findViewById(R.id.et_identifying_code);
        tv_text_notice = findViewById(R.id.tv_text_notice);
        // The resend link starts disabled, so it can't be tapped until the first countdown reaches
        // zero.
        tv_text_notice.setEnabled(false);
        tv_text_notice.setOnClickListener(this);
        Button btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        // In the flow shown, the previous screen opens this one only after sending a code, so the
        // first countdown starts at once.
        timeCountDown();
    }

    /**
     * 重新获取验证码的倒计时*
     */
    private void timeCountDown() {
        tv_text_notice.setEnabled(false);
        // Resets to 60 and re-disables the resend link on each call. An older timer is cancelled
        // first, so only one decrements the value.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mWaitSeconds = 60;
        Timer timer = new Timer();
        mTimer = timer;
        // The first tick comes after one second, then one every second. Trace: 60 becomes 59 at 1
        // s and the handler shows 59. At 60 s it is 0 and the link is enabled. At 61 s it is -1,
        // the message changes nothing, and this timer cancels itself.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mWaitSeconds--;
                // The timer thread can't touch views, so it only posts a message. The handler
                // reads mWaitSeconds when it handles the message, and by then the value may be
                // lower than when the message was sent.
                mHandler.sendEmptyMessage(0);
                if (MobileIdentifyingCodeInputActivity.this.mWaitSeconds < 0) {
                    timer.cancel();// 退出Timer
                }
            }
        }, 1000, 1000);
    }

    /**
     * Created in a field initializer on the main thread, so the no-argument constructor ties it to
     * the main looper, where views may be changed. Negative values leave the text as it is.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (mWaitSeconds > 0) {
                tv_text_notice.setText("接收短信大约需要" + mWaitSeconds + "秒");
            }

            if (mWaitSeconds == 0) {
                tv_text_notice.setText("重新获取验证码？");
                tv_text_notice.setEnabled(true);
            }

        }
    };

    /**
     * 提示对话框
     */
    private void alertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("恭喜你");
        // The binding screen passes isChange=true for a number change; without the extra the
        // message describes a first binding.
        boolean isChange = getIntent().getBooleanExtra("isChange", false);
        if (isChange) {// 手机换绑
            builder.setMessage("手机换绑成功，系统将支持你使用新绑定的手机号进行登录、找回密码等功能");
        } else {// 手机绑定
            builder.setMessage("手机绑定成功，系统将支持你使用新绑定的手机号进行登录、找回密码等功能");
        }
        builder.setPositiveButton("我知道了",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The finish broadcast closes the binding screen, this screen finishes
                        // itself, and then the mobile update broadcast carries the new number to
                        // any receiver that holds a mobile text view.
                        finishBroadcast();
                        MobileIdentifyingCodeInputActivity.this.finish();
                        mobileUpdateBroadcast();
                    }
                });

        AlertDialog dlg = builder.create();
        // Neither back nor an outside touch closes this dialog, so the user leaves it only through
        // its button, which runs the broadcasts and finish.
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    /**
     * 关闭绑定页面广播*
     */
    private void finishBroadcast() {
        Intent intent = new Intent();
        intent.setAction(Constants.ACTION_FINISH_BINDING_ACTIVITY);
        sendBroadcast(intent);
    }

    /**
     * 更新Mobile广播*
     */
    private void mobileUpdateBroadcast() {
        Intent intent = new Intent();
        intent.putExtra("mobile", mobile_or_email);
        intent.setAction(Constants.ACTION_UPDATE_MOBILE);
        sendBroadcast(intent);
    }

    private String mobile_or_email;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: // 提交验证
                new MobileBandingTask(this).execute();
                break;
            case R.id.tv_text_notice: // 重新获取验证码
                // Restarts the 60-second countdown, which cancels any earlier timer and disables
                // the link again, before the new code is requested.
                timeCountDown();
                new IdentifyingCodeTask(MobileIdentifyingCodeInputActivity.this)
                        .execute();
                break;
            default:
                break;
        }
    }


    /**
     * 获取验证码Task
     */
    private class IdentifyingCodeTask extends CC.QueryTask {

        public IdentifyingCodeTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Resends to the number shown on screen, which initViews filled from the same intent
            // extra used for verification.
            String jsonData = WeiBoData.sendSmsVerifyCode(
                    Long.toString(lava.GetMyGid()),
                    "/api/send_sms_verify_code",
                    tv_number_email.getText().toString(),
                    true);
            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                myToast();
            }
        }
    }

    /**
     * 提交验证码Task
     */
    private class MobileBandingTask extends CC.QueryTask {

        public MobileBandingTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Verifies the typed code against the number from the intent extra. No local check
            // runs first, so an empty code is sent as it is.
            String jsonData = WeiBoData.verifySmsCode(
                    Long.toString(lava.GetMyGid()),
                    "/api/verify_sms_code",
                    getIntent().getStringExtra("mobile_or_email"),
                    et_identifying_code.getText().toString(),
                    false);
            int rt = get(jsonData);
            if (rt == 0) {
                // The user info is refreshed here only on a 0 result, before onPostExecute shows
                // the success dialog.
                MobileIdentifyingCodeInputActivity.this.mApp.updateUserInfo(true);
            }
            return rt;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                alertDialog();
            }
        }
    }

    private void myToast() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_view, null);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            // Stops the countdown so the timer no longer posts to mHandler after the activity is
            // gone.
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by a confirmation. "返回" finishes this screen and reveals
        // the binding screen still open beneath it; "等待" has a null listener and only closes the
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
            new AlertDialog.Builder(MobileIdentifyingCodeInputActivity.this) // 先得到构造器
                    .setTitle("提示")
                    .setMessage("验证码短信可能略有延迟，确定返回并重新开始？")
                            // 设置提示消息
                    .setPositiveButton("返回",
                            new DialogInterface.OnClickListener() {// 添加返回按钮
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    MobileIdentifyingCodeInputActivity.this
                                            .finish();
                                }
                            }).setNegativeButton("等待", null)// 添加等待按钮
                    .create().show();// 在按键响应事件中显示此对话框
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
