/*
 * Sends an organisation id, a course id and a page number to "/v2/xcourse/bespeak_trial". The
 * constructor fixes all three and passes an empty tag and false to the base workflow. execute runs
 * the base execute, builds the request and pushes the enqueued call.
 */
package com.drarotix.qun.activity.classCenter.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class TrialListTask extends ApiWorkflow {
    private final String orgId;
    private final String courseId;
    private final int page;

    public TrialListTask(final Activity activity, final OnWorkflowListener listener,
                         final String orgId, final String courseId, final int page) {
        super("", false, activity, listener);
        this.orgId = orgId;
        this.courseId = courseId;
        this.page = page;
    }

    @Override
    public void execute() {
        super.execute();
        {
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/bespeak_trial",
                    true);
            builder.addString("org_id", orgId);
            builder.addString("course_id", courseId);
            // page is sent as an int, and no page size is sent with it.
            builder.addInt("page", page);

            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }

}
