/*
 * Asks the server to send a binding code to an email address by posting it as the "email" field to
 * send_bind_mail_code.
 */
package com.drarotix.qun.activity.register.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class BindEmailTask extends ApiWorkflow {
    private final String email;
    public BindEmailTask(Activity act, boolean limitApi, String email,
                         OnWorkflowListener listener) {
        super("", limitApi, act, listener);
        this.email = email;
    }

    @Override
    public void execute() {
        // The base execute runs first; the request is then built and its call handed to pushCall
        // together with the inherited mCallback.
        super.execute();
        final String url = SiteHelper.getApiBaseUrl() + "/v1/weibo/send_bind_mail_code";
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url);
        builder.addString("email", email);
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
