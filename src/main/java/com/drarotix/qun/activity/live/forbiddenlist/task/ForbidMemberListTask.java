/*
 * Requests the list of members barred from speaking in one group. execute runs the base workflow's
 * start steps, builds a request carrying qid as a string, and hands the enqueued call to the base
 * class through pushCall.
 */
package com.drarotix.qun.activity.live.forbiddenlist.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class ForbidMemberListTask extends ApiWorkflow {

    private final String qid;

    public ForbidMemberListTask(String name, boolean hasProgress, Activity mActivity, OnWorkflowListener callback, String qid) {
        super(name, hasProgress, mActivity, callback);
        this.qid = qid;
    }

    @Override
    public void execute() {
        // The base start steps run before the request is built and queued.
        super.execute();
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/live/get_forbid_speech_member_list",
                true);
        builder.addString("qid", qid);
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
