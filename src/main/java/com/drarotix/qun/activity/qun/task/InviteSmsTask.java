/*
 * Sends the open-qun-invite request for one qun. The constructor only keeps the qun id. execute
 * runs the parent setup, adds the id as the qid parameter and hands the queued call to pushCall.
 */
package com.drarotix.qun.activity.qun.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

/**
 * 邀请入群
 */
public final class InviteSmsTask extends ApiWorkflow {
    private final long qunId;

    public InviteSmsTask(String name, boolean cancelable, Activity activity, OnWorkflowListener listener,
                         long qunId) {
        super(name, cancelable, activity, listener);
        this.qunId = qunId;
    }

    @Override
    public void execute() {
        super.execute();
        final ApiEnqueue.Builder bd = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/open_qun_invite");
        // The long is sent as text; for example 42 becomes "42".
        bd.addString("qid", String.valueOf(qunId));
        pushCall(ApiEnqueue.enqueueRequest(bd, mCallback));
    }
}
