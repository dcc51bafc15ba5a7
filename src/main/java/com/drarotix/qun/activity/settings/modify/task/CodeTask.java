/*
 * Requests a verification code for an account. The type decides how the request builder is made,
 * and a password is added only when one is given, before the call is enqueued with the inherited
 * callback.
 */
package com.drarotix.qun.activity.settings.modify.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.SignUtil;

/**
 * 获取验证码
 */
public final class CodeTask extends ApiWorkflow {

    /**
     * Holds the account passed to the constructor; it is sent as the str parameter and is also the
     * only input to the signature.
     */
    private final String str;
    private final String type;
    private final String password;

    public CodeTask(final String tag, final boolean showDialog,
                    final Activity activity, final OnWorkflowListener listener, String account,
                    String type, String password) {
        super(tag, showDialog, activity, listener);
        this.str = account;
        this.type = type;
        this.password = password;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder b;
        // For forget_password and dynamic_login the builder gets false as its second argument;
        // every other type, including null, uses the one-argument constructor.
        if ("forget_password".equals(type) || "dynamic_login".equals(type)) {
            b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()
                    + "/v1/weibo/get_verify_code", false);
        } else {
            b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()
                    + "/v1/weibo/get_verify_code");
        }
        b.addString("type", type);
        b.addString("str", str);
        b.addString("sign", SignUtil.createSignature(str));
        if (null != password) {
            b.addString("password", password);
        }
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }
}
