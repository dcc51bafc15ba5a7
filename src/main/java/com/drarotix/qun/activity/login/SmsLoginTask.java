/*
 * Logs in with a phone number and an SMS code. The login request is built and queued when execute
 * runs, and ApiWorkflow delivers a successful JSON reply on the UI thread, where it is forwarded
 * to the optional listener. Set the listener before the reply arrives, or the result is not
 * delivered.
 */
package com.drarotix.qun.activity.login;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.SiteHelper;

import org.json.JSONObject;

/**
 * Logs in with a phone number and an SMS code through do_login; the listener gets the reply on
 * success.
 */
public class SmsLoginTask extends ApiWorkflow {

    private final String code;
    private final String phone;
    /**
     * This field is optional. When it is null, a successful reply only reaches the base class
     * handling.
     */
    private OnSmsLoginListener listener;

    public void setListener(OnSmsLoginListener listener) {
        this.listener = listener;
    }

    interface OnSmsLoginListener {
        void onSmsLogin(JSONObject result);
    }

    public SmsLoginTask(Activity activity, String phone, String code) {
        super("", false, activity);
        this.phone = phone;
        this.code = code;
    }

    /** Starts the request; same as {@link #execute()}. */
    public void startLogin() {
        execute();
    }

    @Override
    public void execute() {
        // Runs the base setup first, then builds and queues the request.
        super.execute();
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()
                + "/v1/weibo/do_login", false);
        b.addString("account", phone);
        b.addString("code", code);
        // Registers the queued call with the workflow, and mCallback routes the reply back into
        // this class.
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }

    @Override
    protected void onSuccessInUiThread(JSONObject jsApi) {
        super.onSuccessInUiThread(jsApi);
        // The listener gets the full reply object, and parsing it is left to the caller.
        if (listener != null) {
            listener.onSmsLogin(jsApi);
        }
    }
}
