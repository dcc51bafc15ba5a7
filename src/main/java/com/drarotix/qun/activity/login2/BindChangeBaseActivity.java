/*
 * Base class for screens that change a bound account with a code: subclasses call sendBindCode and
 * then verifyBindCode. A successful send starts a 60-second countdown on codeButton, and a
 * successful verify calls the registered OnBindListener. Failures in either step are ignored here.
 * A Timer thread decrements the counter once per second and posts message 0 to a main-thread
 * Handler, which updates the button. The timer stops at zero or once finished is set.
 */
package com.drarotix.qun.activity.login2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login2.task.CodeBindChangeTask;
import com.drarotix.qun.activity.login2.task.CodeVerifyBindChangeTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BindChangeBaseActivity extends BaseActivity {

    /**
     * Subclasses set this to stop the countdown timer, for example when leaving the screen.
     */
    protected boolean finished;
    private OnBindListener bindListener;

    /**
     * Must be assigned by the subclass before a send succeeds, because startCountdown and the
     * handler use it without a null check.
     */
    protected TextView codeButton;
    private int countdown;

    public void setBindListener(OnBindListener bindListener) {
        this.bindListener = bindListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is fixed before super.onCreate.
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);
    }

    protected void sendBindCode(String account, String country) {
        new CodeBindChangeTask("", true, this, sendCodeListener, account, country).execute();
    }

    protected void verifyBindCode(String account, String lerta, String country) {
        new CodeVerifyBindChangeTask("", false, this, verifyCodeListener, account, lerta, country).execute();
    }

    private OnWorkflowListener sendCodeListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            startCountdown();
        }


        @Override
        public void onFailedInUiThread(JSONObject json, int errno, String error) {
        }
    };

    private OnWorkflowListener verifyCodeListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            if (bindListener != null) {
                bindListener.onBound();
            }
        }


        @Override
        public void onFailedInUiThread(JSONObject json, int errno, String error) {
        }
    };

    private final Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The first tick comes 1 s after the send, with countdown 59, and shows 59
                    // with the button disabled in gray. After the 60th tick countdown is 0, and
                    // the original text, color and enabled state return.
                    if (countdown <= 0) {
                        codeButton.setTextColor(ContextCompat.getColorStateList(BindChangeBaseActivity.this, R.color.bg_ffaa33));
                        codeButton.setText(R.string.verifyvode_tip);
                        codeButton.setEnabled(true);
                    } else {
                        codeButton.setTextColor(ContextCompat.getColorStateList(BindChangeBaseActivity.this, R.color.gray_9b));
                        codeButton.setText(String.format(getString(R.string.str_second), countdown));
                        codeButton.setEnabled(false);
                    }
                    break;
            }
        }
    };

    private void startCountdown() {
        // Disabled at once, because the first handler update comes only after one second.
        codeButton.setEnabled(false);
        countdown = 60;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Decremented on the Timer thread and read on the main thread by the handler.
                countdown--;
                countdownHandler.sendEmptyMessage(0);
                // The final message is still sent before cancelling, so the button is restored at
                // zero. When finished is set, the countdown stops after its current tick.
                if (countdown <= 0 || finished) {
                    timer.cancel();
                }
            }
        }, 1000, 1000);
    }

    public interface OnBindListener {

        void onBound();
    }
}
