package com.drarotix.qun.activity.classCenter.organization.apitask;

import android.app.Activity;
import android.os.Bundle;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;

/**
 * Requests the organization activity list; the request parameters come from the bundle field,
 * passed as is.
 */
public final class GetOrganizationActivityListWorkFlow extends ApiWorkflow {
    @Override
    public void execute() {
        // The base execute runs before the call is queued, so pushCall happens after it.
        super.execute();
        pushCall(ApiEnqueue.getOrganizationActivityList(mCallback, bundle));
    }

    protected GetOrganizationActivityListWorkFlow() {
        super((String) null, (boolean) false, (Activity) null);
    }

    private Bundle bundle;
}
