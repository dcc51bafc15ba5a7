/*
 * Requests the details of one course from "/v2/course/detail", sending the id as "id" and always
 * setting unit_list to 0. The tag and suspend flag come from the caller and go straight to the
 * base workflow. execute runs the base execute, builds the request and pushes the enqueued call.
 */
package com.drarotix.qun.activity.classCenter.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class CourseDetailTask extends ApiWorkflow {
    private final String courseId;

    public CourseDetailTask(final String tag, final boolean suspend,
                            final Activity activity, final OnWorkflowListener listener,
                            String courseId) {
        super(tag, suspend, activity, listener);
        this.courseId = courseId;
    }

    @Override
    public void execute() {
        super.execute();
        {
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/course/detail", true);
            builder.addString("id", courseId);
            builder.addInt("unit_list", 0);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }

}
