/*
 * Base screen for changing a bound account. It sends a verification code, runs a one-minute resend
 * countdown on the code button, then verifies the code and tells a registered listener when that
 * succeeds. Sending goes through CodeBindChangeTask, and the countdown starts only on that task's
 * UI-thread success. Each tick runs on a Timer thread and is passed to a main-thread Handler that
 * redraws the button. Verification goes through CodeVerifyBindChangeTask and ends in
 * OnBindListener.onBindSuccess.
 */
package com.drarotix.qun.activity.settings.modify;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.settings.modify.task.CodeBindChangeTask;
import com.drarotix.qun.activity.settings.modify.task.CodeVerifyBindChangeTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BindChangeBaseActivity extends BaseActivity {

    /**
     * Setting this to true makes the countdown timer cancel itself at its next tick.
     */
    protected boolean isStopped;
    /**
     * Must be assigned before a code is sent successfully, because the countdown disables and
     * relabels this view.
     */
    protected TextView codeButton;

    private int countdownSeconds;
    private OnBindListener bindListener;

    public interface OnBindListener {
        void onBindSuccess();
    }

    /**
     * Ticks start after one second and repeat every second, so the button first reads 59 and is
     * enabled again after 60 ticks. The timer thread only decrements and posts; all view changes
     * are left to timerHandler.
     */
    private void startCountdown() {
        codeButton.setEnabled(false);
        countdownSeconds = 60;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdownSeconds--;
                timerHandler.sendEmptyMessage(0);
                if (countdownSeconds <= 0 || isStopped) {
                    timer.cancel();
                }
            }
        }, 1000, 1000);
    }

    /**
     * Created with the activity on the main thread, so its messages run there and may touch views.
     */
    private final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // At zero the button becomes clickable again and shows the request prompt.
                // Otherwise it shows the remaining seconds through the str_second format.
                if (countdownSeconds <= 0) {
                    codeButton.setTextColor(ContextCompat.getColorStateList(BindChangeBaseActivity.this, R.color.bg_ffaa33));
                    codeButton.setText(R.string.verifyvode_tip);
                    codeButton.setEnabled(true);
                } else {
                    codeButton.setTextColor(ContextCompat.getColorStateList(BindChangeBaseActivity.this, R.color.gray_9b));
                    codeButton.setText(String.format(getString(R.string.str_second), countdownSeconds));
                    codeButton.setEnabled(false);
                }
            }
        }
    };

    private OnWorkflowListener sendCodeListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInBackground(@NonNull JSONObject o) {

        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject o) {
            // The countdown starts only after the server accepts the send, so a failed send leaves
            // the button enabled for another try.
            startCountdown();
        }

        @Override
        public void onFailedInUiThread(JSONObject e, int code, String msg) {

        }
    };
    private OnWorkflowListener verifyListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInBackground(@NonNull JSONObject o) {

        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject o) {
            // With no listener set, a verified code has no further effect.
            if (bindListener != null) {
                bindListener.onBindSuccess();
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject e, int code, String msg) {

        }
    };

    protected void verifyBindCode(String captcha, String account, String type) {
        CodeVerifyBindChangeTask task = new CodeVerifyBindChangeTask("",
                false, this, verifyListener, captcha, account, type);
        task.execute();
    }

    protected void sendBindCode(String account, String type) {
        CodeBindChangeTask task = new CodeBindChangeTask("", true, this, sendCodeListener,
                account, type);
        task.execute();
    }

    public void setBindListener(OnBindListener bindListener) {
        this.bindListener = bindListener;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate(bundle);
    }
}
