/*
 * Fetches one course's detail from "/v2/xcourse/get_course_detail". execute runs the base execute,
 * builds the request and pushes the enqueued call.
 */
package com.drarotix.qun.activity.classCenter.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class CourseDetailXTask extends ApiWorkflow {
    private final String courseId;
    private final String classId;

    /**
     * The parameters come as classId then courseId, the reverse of the field order, and both are
     * Strings, so swapping them at a call site still compiles but sends each id in the other's
     * field.
     */
    public CourseDetailXTask(final String tag, final boolean suspend,
                             final Activity activity, final OnWorkflowListener listener,
                             String classId, String courseId) {
        super(tag, suspend, activity, listener);
        this.courseId = courseId;
        this.classId = classId;
    }

    @Override
    public void execute() {
        super.execute();
        {
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/get_course_detail", true);
            builder.addString("course_id", courseId);
            // A null classId leaves class_id out of the request entirely, while an empty string is
            // still sent.
            if (null != classId) {
                builder.addString("class_id", classId);
            }
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }

}
