package com.drarotix.qun.activity.classCenter.organization.apitask;

import android.app.Activity;
import android.os.Bundle;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;

/**
 * Requests the organization course list, passing the bundle field through unchanged as the request
 * parameters.
 */
public final class GetOrganizationCourseListWorkFlow extends ApiWorkflow {
    @Override
    public void execute() {
        super.execute();
        pushCall(ApiEnqueue.getOrganizationCourseList(mCallback, bundle));
    }

    protected GetOrganizationCourseListWorkFlow() {
        super((String) null, (boolean) false, (Activity) null);
    }

    private Bundle bundle;
}
