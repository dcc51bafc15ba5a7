/*
 * Builds one course search request, filtered to an organization, from a Bundle and enqueues it
 * through ApiEnqueue. pushCall hands the call, wired to the inherited mCallback, to the inherited
 * workflow.
 */
package com.drarotix.qun.activity.classCenter.organization.apitask;

import android.app.Activity;
import android.os.Bundle;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

/**
 * Requests the organization course list.
 * The bundle carries "org_id", "page" (from 1) and "limit", the same parameters
 * OrganizationCourseFragment.requestCourses sends itself.
 */
public final class GetOrganizationCourseListWorkFlow extends ApiWorkflow {

    private final Bundle bundle;

    public GetOrganizationCourseListWorkFlow(Activity activity, Bundle bundle, OnWorkflowListener listener) {
        super("", false, activity, listener);
        this.bundle = bundle;
    }

    @Override
    public void execute() {
        super.execute();
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/course/search");
        // A missing org_id yields null from Bundle.getString, and that null is sent unchanged.
        builder.addString("org_id", bundle.getString("org_id"));
        // Absent page and limit default to 1 and 20.
        builder.addInt("page", bundle.getInt("page", 1));
        builder.addInt("limit", bundle.getInt("limit", 20));
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
