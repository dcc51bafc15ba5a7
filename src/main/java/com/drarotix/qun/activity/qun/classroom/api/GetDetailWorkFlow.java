/*
 * Wraps one request for the class performance detail list as a workflow: the constructor keeps the
 * request parameters, and execute queues the call built from them.
 */
package com.drarotix.qun.activity.qun.classroom.api;

import android.app.Activity;
import android.os.Bundle;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

/**
 * 获取详情数据
 */
public final class GetDetailWorkFlow extends ApiWorkflow {
    private final Bundle params;

    public GetDetailWorkFlow(final Activity at, final Bundle params, OnWorkflowListener l) {
        super("", false, at, l);
        this.params = params;
    }

    @Override
    public void execute() {
        // The base execute runs first, then the call is queued with the inherited callback, so the
        // listener gets the response.
        super.execute();
        pushCall(ApiEnqueue.getClassPerformDetailList(mCallback, params));
    }
}
