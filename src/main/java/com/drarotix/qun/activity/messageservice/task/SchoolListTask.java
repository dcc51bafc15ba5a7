package com.drarotix.qun.activity.messageservice.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

/**
 * Requests the schools the user may buy the SMS service for, a page at a time. Written from its
 * one caller, SchoolListActivity, which reads the reply's "school_list": the tree's request with
 * that reply is the user's authenticated school list (as MyClassesActivity and SelectPortActivity
 * ask it).
 */
public final class SchoolListTask extends ApiWorkflow {

    private final long page;
    private final int limit;

    public SchoolListTask(String hintString, boolean cancelable, Activity act,
                          OnWorkflowListener listener, long page, int limit) {
        super(hintString, cancelable, act, listener);
        this.page = page;
        this.limit = limit;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/get_auth_school_list");
        b.addLong("page", page);
        b.addInt("limit", limit);
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }
}
