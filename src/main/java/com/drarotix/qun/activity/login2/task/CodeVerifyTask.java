/*
 * Checks a verification code by posting type, contact, code and a signature of the contact to
 * check_verify_code, and delivers the answer to the listener.
 */
package com.drarotix.qun.activity.login2.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SignUtil;

public class CodeVerifyTask extends ApiWorkflow {
    private final String contact;
    private final String type;
    private final String code;

    /**
     * The order is type, then contact, then code, which differs from CodeTask's contact, type.
     */
    public CodeVerifyTask(String dlgMsg, boolean cancelable, Activity act, OnWorkflowListener l, final String type, final String contact, String code) {
        super(dlgMsg, cancelable, act, l);
        this.type = type;
        this.contact = contact;
        this.code = code;
    }

    @Override
    public void execute() {
        super.execute();

        final String url = PathUtil.getApiHost() + "/v1/weibo/check_verify_code";

        ApiEnqueue.Builder builder;
        // This uses the same rule as CodeTask: forget_password and dynamic_login get the builder
        // with false, and every other type, including null, gets the one-argument form.
        if ("forget_password".equals(type) || "dynamic_login".equals(type)) {
            builder = new ApiEnqueue.Builder(url, false);
        } else {
            builder = new ApiEnqueue.Builder(url);
        }

        builder.addParam("type", type);
        builder.addParam("contact", contact);
        builder.addParam("code", code);
        // The signature covers contact only, not the code being checked.
        builder.addParam("sign", SignUtil.sign(contact));
        pushCall(ApiEnqueue.enqueue(builder, mCallback));
    }
}
