/*
 * Sends one request to the get_verify_code endpoint with the type and the account. The queued call
 * is registered through pushCall, and a successful JSON reply is forwarded on the UI thread to an
 * optional listener. Failures go only to the base class handling.
 */
package com.drarotix.qun.activity.login;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.SiteHelper;

import org.json.JSONObject;

/**
 * Requests a verification code (type "dynamic_login") for the account.
 */
public class VerifyCodeTask extends ApiWorkflow {

    private final String account;
    /**
     * Optional and may be null. It must be set before the reply arrives to receive the result.
     */
    private OnVerifyCodeListener listener;

    public void setListener(OnVerifyCodeListener listener) {
        this.listener = listener;
    }

    public VerifyCodeTask(Activity act, String account) {
        super("", false, act);
        this.account = account;
    }

    /** Starts the request; same as {@link #execute()}. */
    public void sendCode() {
        execute();
    }

    @Override
    public void execute() {
        // The base execute runs first, then the request is built and queued.
        super.execute();
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()
                + "/v1/weibo/get_verify_code", false);
        b.addString("type", "dynamic_login");
        b.addString("str", account);
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }

    @Override
    protected void onSuccessInUiThread(JSONObject json) {
        super.onSuccessInUiThread(json);
        if (null != listener) {
            listener.onVerifyCodeResult(json);
        }
    }

    @Override
    protected void onFailedInUiThread(@NonNull JSONObject json, int errno, @NonNull String errstr) {
        // No listener callback on failure, so callers see only successful results.
        super.onFailedInUiThread(json, errno, errstr);
    }

    interface OnVerifyCodeListener {
        void onVerifyCodeResult(JSONObject json);
    }
}
