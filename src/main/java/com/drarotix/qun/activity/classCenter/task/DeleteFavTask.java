/*
 * Sends one key/value pair chosen by the caller to an endpoint path chosen by the caller, in the
 * same shape as AddFavTask. Nothing in this class makes the request a deletion except the url the
 * caller passes. execute runs the base execute, builds the request and pushes the enqueued call.
 */
package com.drarotix.qun.activity.classCenter.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class DeleteFavTask extends ApiWorkflow {
    private final String key;
    private final String value;
    private final String url;

    public DeleteFavTask(final Activity activity, final OnWorkflowListener listener,
                         final String key, final String value, final String url) {
        super("", true, activity, listener);
        this.key = key;
        this.value = value;
        this.url = url;
    }

    @Override
    public void execute() {
        super.execute();
        {
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url, true);
            builder.addString(key, value);

            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }

}
