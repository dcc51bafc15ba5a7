package com.drarotix.qun.activity.login;

import android.app.Activity;
import androidx.annotation.NonNull;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;

import org.json.JSONObject;

public class SmsLoginTask extends ApiWorkflow {


    private final String code;
    private final String phone;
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

    @Override
    public void startLogin() {
        super.startLogin();
        enqueue(ApiEnqueue.buildSmsLogin(hostActivity, phone, code));
    }
    @Override
    protected void onLoginResult(@NonNull JSONObject jsApi) {
        super.onLoginResult(jsApi);
    }
    @Override
    protected void onLoginSuccess(@NonNull JSONObject jsApi) {
        super.onLoginSuccess(jsApi);
        if (listener != null) {
            listener.onSmsLogin(jsApi);
        }
    }
    @Override
    protected void onLoginFailure(JSONObject jsApi, int errcode, String rs) {
        super.onLoginFailure(jsApi, errcode, rs);
    }



}
