/*
 * Fetches a list for a course and an organisation from "/v2/xcourse/get_interested_list", taking
 * both ids from a Bundle. execute runs the base execute, then reads "course_id" and "org_id" from
 * args and pushes the enqueued call.
 */
package com.drarotix.qun.activity.classCenter.task;

import android.app.Activity;
import android.os.Bundle;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class GetGuessListTask extends ApiWorkflow {
    private final Bundle args;

    public GetGuessListTask(final Activity activity, final OnWorkflowListener listener,
                            final Bundle args) {
        super("", false, activity, listener);
        this.args = args;
    }

    @Override
    public void execute() {
        super.execute();
        {
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/get_interested_list", true);
            // The keys are read only now, not at construction. A missing key gives null from
            // getString.
            builder.addString("course_id", args.getString("course_id"));
            builder.addString("org_id", args.getString("org_id"));
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }

}
