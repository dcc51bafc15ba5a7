/*
 * Fetches the school notice receiver totals. execute first runs the base ApiWorkflow setup, then
 * queues a request to the receiver-total endpoint with the inherited mCallback and hands the
 * queued call to pushCall.
 */
package com.drarotix.qun.activity.weibo.noticeandhomework.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class GetNoticeSchoolListTask extends ApiWorkflow {

    public GetNoticeSchoolListTask(Activity activity, OnWorkflowListener listener) {
        super("", false, activity, listener);
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_school_notify_receiver_total");
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
