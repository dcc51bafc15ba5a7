/*
 * Requests the fans list of group qunId from the get_qun_fans_list API, asking for page 1 with a
 * limit of 500; the listener goes to the ApiWorkflow constructor, and the request is enqueued with
 * the inherited mCallback.
 */
package com.drarotix.qun.activity.qun.tabmember.clss;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

class GetMemberListWorkflow extends ApiWorkflow {
    private final long qunId;

    /**
     * @param activity 调用此工作流的activity
     */
    GetMemberListWorkflow(Activity activity, long qunId, OnWorkflowListener listener) {
        super(null, false, activity, listener);
        this.qunId = qunId;
    }

    @Override
    public void execute() {
        // The base execute runs first, before the request is built and its call is handed to
        // pushCall.
        super.execute();
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_qun_fans_list");
        builder.addString("qid", String.valueOf(qunId));
        builder.addString("page", "1");
        builder.addString("limit", "500");
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
