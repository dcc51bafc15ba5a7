/*
 * Checks a verification code by posting type, contact, code and a signature of the contact to
 * check_verify_code; the listener receives the server's answer.
 */
package com.drarotix.qun.activity.login2.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SignUtil;

public class CodeVerifyBindChangeTask extends ApiWorkflow {
    private final String contact;
    private final String type;
    private final String code;

    /**
     * Parameters come in the order type, contact, code, which is the reverse of
     * CodeBindChangeTask's contact, type; passing them in the wrong order would send each under
     * the other's key.
     */
    public CodeVerifyBindChangeTask(String dlgMsg, boolean cancelable, Activity act, OnWorkflowListener l, final String type, final String contact, String code) {
        super(dlgMsg, cancelable, act, l);
        this.type = type;
        this.contact = contact;
        this.code = code;
    }

    @Override
    public void execute() {
        super.execute();

        // The one-argument builder is always used, whatever the type.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v1/weibo/check_verify_code");
        builder.addParam("type", type);
        builder.addParam("contact", contact);
        builder.addParam("code", code);
        builder.addParam("sign", SignUtil.sign(contact));
        pushCall(ApiEnqueue.enqueue(builder, mCallback));
    }
}
