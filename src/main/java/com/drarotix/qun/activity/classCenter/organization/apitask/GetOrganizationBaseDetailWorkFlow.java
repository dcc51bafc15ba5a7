/*
 * Network workflow that fetches an organisation's detail: execute runs the base ApiWorkflow setup,
 * then queues the call that ApiEnqueue.getOrgDetail builds from the inherited mCallback and the
 * Bundle given to the constructor.
 */
package com.drarotix.qun.activity.classCenter.organization.apitask;

import android.os.Bundle;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class GetOrganizationBaseDetailWorkFlow extends ApiWorkflow {

    private final Bundle params;

    public GetOrganizationBaseDetailWorkFlow(BaseActivity activity, Bundle params, OnWorkflowListener callback) {
        super("", false, activity, callback);
        this.params = params;
    }

    @Override
    public void execute() {
        // super.execute runs before the call is pushed, keeping the base class's setup ahead of
        // the request.
        super.execute();
        pushCall(ApiEnqueue.getOrgDetail(mCallback, params));
    }
}
