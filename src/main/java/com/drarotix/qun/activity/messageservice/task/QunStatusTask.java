/*
 * Request task that fetches one page of qun status for a service type within a school qun. All
 * four values are fixed at construction and sent as school_qid, type, page and limit.
 */
package com.drarotix.qun.activity.messageservice.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class QunStatusTask extends ApiWorkflow {

    private final long schoolQunId;
    private final int type;
    private final long page;
    private final int limit;

    public QunStatusTask(String hintString, boolean cancelable,
                         Activity act, OnWorkflowListener listener,
                         long schoolQunId, int type,
                         long page,
                         int limit) {
        super(hintString, cancelable, act, listener);
        this.schoolQunId = schoolQunId;
        this.type = type;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public void execute() {
        super.execute();
        // page and limit are passed through unchanged; this task applies no numbering base or
        // bounds to them.
        String url =SiteHelper.getApiBaseUrl()+"/v1/sms/get_type_qun_status";
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(url, true);
        b.addLong("school_qid", schoolQunId);
        b.addInt("type", type);
        b.addLong("page", page);
        b.addInt("limit", limit);
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }
}
