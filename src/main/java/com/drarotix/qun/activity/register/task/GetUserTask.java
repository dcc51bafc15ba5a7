/*
 * Calls get_user without adding any request fields, then hands the call to pushCall with the
 * inherited mCallback.
 */
package com.drarotix.qun.activity.register.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class GetUserTask extends ApiWorkflow {
    public GetUserTask(Activity act, OnWorkflowListener listener) {
        // Takes only the activity and listener; limitApi is fixed to false.
        super("", false, act, listener);
    }

    @Override
    public void execute() {
        super.execute();
        final String url = SiteHelper.getApiBaseUrl() + "/v1/weibo/get_user";
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url);
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
