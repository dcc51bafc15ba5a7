/*
 * Runs the verification-code steps used when binding or changing an email. sendCode starts a
 * request task, and only when that request succeeds does a 60-second countdown begin on the
 * supplied text view. verifyCode starts a check task and reports success to the OnBindListener.
 * The countdown lives in the countdown field and in a main-looper Handler that reposts message 0
 * once a second, so setCountdownView must be called before a send can succeed.
 */
package com.drarotix.qun.activity.settings.modify;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.settings.modify.task.CodeBindChangeTask;
import com.drarotix.qun.activity.settings.modify.task.CodeVerifyBindChangeTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import org.json.JSONObject;

/**
 * 用于绑定和更改邮箱时，请求网络数据<br>
 * 功能：<br>
 * 1.获取验证码；<br>
 * 2.验证验证码，然后进入下一个流程；<br>
 * 3.处理获取验证码后的倒计时
 */
public final class BindChangeManager {

    private final BaseActivity activity;
    private final OnBindListener bindListener;
    private TextView tvCountdown;
    private int countdown;//倒计时数字
    /**
     * Each message 0 does one of two things. While countdown is positive, it shows the remaining
     * seconds in grey, keeps the view disabled, decrements the counter and reposts itself after
     * 1000 ms. Once the counter reaches 0, it restores the highlight colour and prompt text and
     * re-enables the view. When the activity is finishing, nothing is posted again, which ends the
     * chain.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Example: startCountdown sets 60. After one second the view shows 60, and
                    // after sixty seconds it shows 1. The tick at sixty-one seconds finds 0 and
                    // re-enables the view.
                    if (countdown <= 0) {
                        tvCountdown.setTextColor(ContextCompat.getColorStateList(activity, R.color.bg_ffaa33));
                        tvCountdown.setText(R.string.verifyvode_tip);
                        tvCountdown.setEnabled(true);
                    } else {
                        tvCountdown.setTextColor(ContextCompat.getColorStateList(activity, R.color.gray_9b));
                        final String second = String.format(activity.getString(R.string.str_second), countdown);
                        tvCountdown.setText(second);
                        tvCountdown.setEnabled(false);
                        countdown--;
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }
        }
    };
    /**
     * Only a successful send starts the countdown, and it starts on the UI thread, where the view
     * may be touched.
     */
    private final OnWorkflowListener sendCodeListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            startCountdown();
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errMsg) {

        }

        @Override
        public void onSuccessInBackground(JSONObject json) {

        }
    };

    /**
     * A successful code check is handed to the owning screen through bindListener.
     */
    private final OnWorkflowListener verifyCodeListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            bindListener.onBindSucceeded();
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errMsg) {

        }

        @Override
        public void onSuccessInBackground(JSONObject json) {

        }
    };

    public BindChangeManager(BaseActivity activity, OnBindListener bindListener) {
        this.activity = activity;
        this.bindListener = bindListener;
    }

    /**
     * The view is disabled at once because the first tick, which writes the seconds text, arrives
     * only after 1000 ms.
     */
    private void startCountdown() {
        tvCountdown.setEnabled(false);
        countdown = 60;
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * The business type comes first here but second in sendCode.
     */
    public void verifyCode(String bizType, String userName, String code) {
        new CodeVerifyBindChangeTask("", false, activity, verifyCodeListener, bizType, userName, code).execute();
    }

    public void sendCode(String userName, String bizType) {
        new CodeBindChangeTask("", true, activity, sendCodeListener, userName, bizType).execute();
    }

    /**
     * Zeroing the counter and removing queued ticks stops the chain, so the view keeps whatever
     * state the last tick gave it.
     */
    public void cancelCountdown() {
        this.countdown = 0;
        handler.removeMessages(0);
    }

    /**
     * Both the handler and startCountdown dereference this view.
     */
    public void setCountdownView(TextView tvCountdown) {
        this.tvCountdown = tvCountdown;
    }


    /**
     * Called on the UI thread after the server accepts the code.
     */
    public interface OnBindListener {
        void onBindSucceeded();
    }

}
