/*
 * Asks is_activated_email about one email address, sent as the "email" field; the caller's
 * listener decides what a successful reply leads to.
 */
package com.drarotix.qun.activity.register.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class CheckEmailTask extends ApiWorkflow {
    private final String email;

    public CheckEmailTask(Activity act, String email, OnWorkflowListener listener) {
        // limitApi is fixed to false here, unlike BindEmailTask where the caller chooses it.
        super("", false, act, listener);
        this.email = email;
    }

    @Override
    public void execute() {
        super.execute();
        final String url = SiteHelper.getApiBaseUrl() + "/v1/weibo/is_activated_email";
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url);
        builder.addString("email", email);
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
