/*
 * Requests one group's member privilege settings from the get_qun_member_priv endpoint, sending
 * only the group id as "qid". The base ApiWorkflow execute runs first, and then the request is
 * queued with the inherited callback and handed to pushCall.
 */
package com.drarotix.qun.activity.qun.set.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class MemberPrivTask extends ApiWorkflow {
    private final String qid;

    public MemberPrivTask(String tag, boolean progress, Activity activity, OnWorkflowListener listener, String qid) {
        super(tag, progress, activity, listener);
        this.qid = qid;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_qun_member_priv", true);
        builder.addString("qid", this.qid);
        pushCall(ApiEnqueue.enqueueRequest(builder, this.mCallback));
    }
}
