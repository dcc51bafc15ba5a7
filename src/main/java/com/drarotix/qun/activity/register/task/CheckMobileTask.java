/*
 * Asks is_mobile_available about one mobile number, sent as the "mobile" field, with the same
 * build-then-pushCall steps as the other tasks.
 */
package com.drarotix.qun.activity.register.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class CheckMobileTask extends ApiWorkflow {
    private final String mobile;

    public CheckMobileTask(Activity act, String mobile, OnWorkflowListener listener) {
        super("", false, act, listener);
        this.mobile = mobile;
    }

    @Override
    public void execute() {
        super.execute();
        final String url = SiteHelper.getApiBaseUrl() + "/v1/weibo/is_mobile_available";
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url);
        // The number goes as given; MobileEmailChangeActivity passes the raw field text, not the
        // normalized form.
        builder.addString("mobile", mobile);
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
