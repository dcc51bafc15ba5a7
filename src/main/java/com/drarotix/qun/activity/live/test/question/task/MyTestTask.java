/*
 * Requests one page of the my_test listing. After the base execute step, the page number and page
 * size from the constructor are sent as page and limit. The call is queued with the inherited
 * mCallback and registered through pushCall.
 */
package com.drarotix.qun.activity.live.test.question.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class MyTestTask extends ApiWorkflow {
    /**
     * Both values are sent exactly as given, with no range check.
     */
    private final int page;
    private final int limit;

    public MyTestTask(Activity act, OnWorkflowListener listener, int page, int limit) {
        super("", false, act, listener);

        this.page = page;
        this.limit = limit;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()+"/v2/live/test/my_test", true);
        builder.addInt("page", page);
        builder.addInt("limit", limit);

        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
