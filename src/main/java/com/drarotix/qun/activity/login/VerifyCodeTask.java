package com.drarotix.qun.activity.login;

import android.app.Activity;
import androidx.annotation.NonNull;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;

import org.json.JSONObject;

/**
 * Requests a verification code for the account.
 */
public class VerifyCodeTask extends ApiWorkflow {

    private final String account;
    private OnVerifyCodeListener listener;

    public void setListener(OnVerifyCodeListener listener) {
        this.listener = listener;
    }

    public VerifyCodeTask(Activity act, String account) {
        super("", false, act);
        this.account = account;
    }

    @Override
    public void execute() {
        super.execute();

        // The base execute runs before the request is enqueued.
        enqueue(ApiEnqueue.getVerifyCode(callback, account));
    }

    @Override
    protected void onResponse(@NonNull JSONObject json) {
        super.onResponse(json);
    }

    @Override
    protected void onSuccess(@NonNull JSONObject json) {
        super.onSuccess(json);
        // The listener is optional and is told only about success. Failures are not forwarded to
        // it.
        if (null != listener) {
            listener.onResult(json);
        }
    }

    @Override
    protected void onFailure(JSONObject json, int errno, String errstr) {
        super.onFailure(json, errno, errstr);
    }

    interface OnVerifyCodeListener {
        void onResult(JSONObject json);
    }
}
