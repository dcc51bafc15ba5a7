/*
 * Fetches one page of a group's fans list. The constructor fixes an empty name and no progress
 * display; execute enqueues a request with qid, page and limit and hands the call to the base
 * workflow.
 */
package com.drarotix.qun.activity.live.forbiddenlist.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class QunFansListTask extends ApiWorkflow {

    private final String qid;

    private final long page;
    private final long limit;

    public QunFansListTask(Activity activity, String qid, long page, long limit, OnWorkflowListener listener) {
        super("", false, activity, listener);
        this.qid = qid;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public void execute() {
        super.execute();
        // Unlike the other tasks here, this Builder is made with the URL alone and no second
        // argument.
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_qun_fans_list");
        builder.addString("qid", qid);
        builder.addLong("page", page);
        builder.addLong("limit", limit);
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
