/*
 * Fetches one page of classes for a teacher in an organisation from
 * "/v2/xcourse/teacher_class_list". limit and page are fixed at construction and sent as ints, so
 * a different page needs a new task. execute runs the base execute, builds the request and pushes
 * the enqueued call.
 */
package com.drarotix.qun.activity.classCenter.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class TeacherClassListTask extends ApiWorkflow {
    private final String teacherUid;
    private final String orgId;
    private final int limit;
    private final int page;

    /**
     * limit comes before page, and both are ints, so swapping them at a call site still compiles.
     */
    public TeacherClassListTask(final String tag, final boolean suspend, final Activity activity, final OnWorkflowListener listener, final String teacherUid, final String orgId, final int limit, final int page){
        super(tag, suspend, activity, listener);
        this.teacherUid = teacherUid;
        this.orgId = orgId;
        this.limit = limit;
        this.page = page;
    }

    @Override
    public void execute() {
        super.execute();
        {
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/teacher_class_list", true);
            builder.addString("teacher_uid", teacherUid);
            builder.addString("org_id", orgId);
            builder.addInt("limit", limit);
            builder.addInt("page", page);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }
}
