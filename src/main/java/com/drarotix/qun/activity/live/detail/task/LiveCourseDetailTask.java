/*
 * Fetches the detail of one live course. execute runs the base setup, always sends course_id and
 * adds the class and qid parameters only when present. It then enqueues the request with the
 * inherited callback and registers the call through pushCall.
 */
package com.drarotix.qun.activity.live.detail.task;

import android.text.TextUtils;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;

public final class LiveCourseDetailTask extends ApiWorkflow {
    private String courseId;
    private String classId;
    private String qid;

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/get_live_course_detail", true);
        builder.putString("course_id", courseId);
        // class_id is sent whenever it is non-null, even if it is empty. qid is skipped when it is
        // null or empty.
        if (classId != null) {
            builder.putString("class_id", classId);
        }
        if (!TextUtils.isEmpty(qid)) {
            builder.putString("qid", qid);
        }
        pushCall(ApiEnqueue.enqueue(builder, mCallback));
    }

    protected LiveCourseDetailTask() {
        super(null, false, null);
    }
}
