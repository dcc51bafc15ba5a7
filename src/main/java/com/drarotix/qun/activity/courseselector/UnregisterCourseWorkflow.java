/*
 * Sends one unregister request for a course registration, identified by suid and reg_id, to the
 * unreg_course_class endpoint. The base ApiWorkflow supplies mCallback, and the outcome goes to
 * the listener given in the constructor.
 */
package com.drarotix.qun.activity.courseselector;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

class UnregisterCourseWorkflow extends ApiWorkflow {

    private final String suid;
    private final String regId;

    public UnregisterCourseWorkflow(boolean cancelable, String suid, String regId, Activity activity, OnWorkflowListener l) {
        super("", cancelable, activity, l);
        this.suid = suid;
        this.regId = regId;
    }

    @Override
    public void execute() {
        // Base setup runs before the request is built, and pushCall hands the enqueued call to the
        // base class.
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/xcourse/unreg_course_class");
        builder.addString("suid", suid);
        builder.addString("reg_id", regId);

        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
