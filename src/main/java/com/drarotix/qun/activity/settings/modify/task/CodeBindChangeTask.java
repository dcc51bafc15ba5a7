/*
 * Requests a verification code for binding or changing a contact. The constructor stores the
 * contact and type, and execute() posts them with a signature to get_verify_code. The enqueued
 * call is handed to the workflow, so the inherited callback receives the reply.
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
public final class CodeBindChangeTask extends ApiWorkflow {

    private final String contact;
    private final String type;

    public CodeBindChangeTask(final String tag, final boolean showDialog,
                              final Activity activity, final OnWorkflowListener listener, String contact,
                              String type) {
        super(tag, showDialog, activity, listener);
        this.contact = contact;
        this.type = type;
    }

    @Override
    public void execute() {
        super.execute();

        // Uses the one-argument Builder for every type, unlike CodeTask, which passes false for
        // some types.
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()
                + "/v1/weibo/get_verify_code");
        b.addString("type", type);
        b.addString("contact", contact);
        b.addString("sign", SignUtil.createSignature(contact));
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }
}
