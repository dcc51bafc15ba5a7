/*
 * Runs one network request for the attendance detail list: execute() first runs the base
 * workflow's execute, then queues the call built from the Bundle given at construction, whose
 * result goes back through the inherited mCallback.
 */
package com.drarotix.qun.activity.qun.attendance.api;

import android.app.Activity;
import android.os.Bundle;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class GetDetailWorkFlow extends ApiWorkflow {

    private final Bundle args;

    public GetDetailWorkFlow(Activity act, Bundle b, OnWorkflowListener listener) {
        super("", false, act, listener);
        args = b;
    }

    @Override
    public void execute() {
        super.execute();

        pushCall(ApiEnqueue.getAttendanceDetailList(mCallback, args));
    }

}
