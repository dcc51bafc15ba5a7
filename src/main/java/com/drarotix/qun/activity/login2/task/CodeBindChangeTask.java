/*
 * Requests a verification code for a contact by posting type, contact and a signature to
 * get_verify_code through this workflow's call queue; the outcome reaches the listener given at
 * construction.
 */
package com.drarotix.qun.activity.login2.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SignUtil;

public class CodeBindChangeTask extends ApiWorkflow {
    private final String contact;
    private final String type;

    public CodeBindChangeTask(String dlgMsg, boolean cancelable, Activity act, OnWorkflowListener l, final String contact, final String type) {
        super(dlgMsg, cancelable, act, l);
        this.contact = contact;
        this.type = type;
    }

    @Override
    public void execute() {
        super.execute();

        // The one-argument builder is always used here, whereas CodeTask switches form for some
        // types.
        String url = PathUtil.getApiHost() + "/v1/weibo/get_verify_code";
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(url);
        b.addParam("type", type);
        b.addParam("contact", contact);
        // The signature is computed over contact alone; type is not part of it.
        b.addParam("sign", SignUtil.sign(contact));
        pushCall(ApiEnqueue.enqueue(b, mCallback));
    }
}
