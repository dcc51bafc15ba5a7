/*
 * Base activity that checks the current user's old password and hands the server's reply to a
 * subclass. verifyOldPassword starts a PwdConfirmTask with the entered password and the value of
 * Xnw.login() as a string; on success the JSON reaches the listener registered with
 * setOnNextListener, on the UI thread. Failures are not passed to the listener.
 */
package com.drarotix.qun.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.settings.modify.task.PwdConfirmTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import org.json.JSONObject;

/**
 * 功能：验证旧密码
 * 仅限验证旧密码，后续逻辑交给子类写
 */
public class OldPwdVerifyBaseActivity extends BaseActivity {
    private OnNextListener nextListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);
    }

    protected void verifyOldPassword(String password) {
        PwdConfirmTask task = new PwdConfirmTask("", false, this, workflowListener, String.valueOf(Xnw.login()), password);
        task.execute();
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInBackground(@NonNull JSONObject json) {
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // A success that arrives while no listener is set is dropped, so register the listener
            // before calling verifyOldPassword.
            if (nextListener != null) {
                nextListener.onNext(json);
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String desc) {
        }
    };

    /**
     * 通知子类，验证通过
     */
    public interface OnNextListener{
        void onNext(JSONObject json);
    }

    public void setOnNextListener(OnNextListener listener) {
        this.nextListener = listener;
    }

}
