/*
 * Fetches one event's detail from "/v2/xcourse/get_activity_detail", sending the stored id as
 * activity_id. The tag, suspend flag, activity and listener come from the caller and go unchanged
 * to the base workflow. execute runs the base execute first, then builds the request and pushes
 * the enqueued call to the inherited callback.
 */
package com.drarotix.qun.activity.classCenter.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class EventDetailTask extends ApiWorkflow {
    private final String activityId;

    public EventDetailTask(final String tag, final boolean suspend,
                           final Activity activity, final OnWorkflowListener listener,
                           String activityId) {
        super(tag, suspend, activity, listener);
        this.activityId = activityId;
    }

    @Override
    public void execute() {
        super.execute();
        {
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/get_activity_detail", true);
            builder.addString("activity_id", activityId);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }

}
