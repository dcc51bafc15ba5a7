/*
 * Requests one page of results from the /v2/live/test/my_test endpoint. The constructor stores
 * page and limit; execute runs the base execute first, builds the request with both values as
 * parameters and hands the enqueued call to pushCall, so the response reaches the listener through
 * mCallback.
 */
package com.drarotix.qun.activity.live.question.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public class MyTestTask extends ApiWorkflow {

    private int page;
    private int limit;

    public MyTestTask(Activity activity, OnWorkflowListener listener,int page,int limit) {
        super("", false, activity, listener);
        this.page = page;
        this.limit = limit;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v2/live/test/my_test",
                true);
        builder.addParam("page",page);
        builder.addParam("limit",limit);
        pushCall(ApiEnqueue.enqueue(builder, mCallback));
    }
}
