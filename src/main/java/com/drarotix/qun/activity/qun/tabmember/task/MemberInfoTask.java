/*
 * Builds one member-info request for a given qun and user and queues it through ApiEnqueue. The
 * constructors only store the two ids. execute first runs the parent workflow's own execute, then
 * sends qid and uid as string parameters, and hands the queued call to pushCall with the inherited
 * mCallback.
 */
package com.drarotix.qun.activity.qun.tabmember.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class MemberInfoTask extends ApiWorkflow {
    private final String userId;
    private final String qunId;

    /**
     * The shorter constructor always passes true for highPriority to the full constructor.
     */
    public MemberInfoTask(String name, boolean cancelable, Activity activity, OnWorkflowListener listener, String qunId, String userId) {
        this(name, true, cancelable, activity, listener, qunId, userId);
    }

    public MemberInfoTask(String name, boolean highPriority, boolean cancelable, Activity activity, OnWorkflowListener listener, String qunId, String userId) {
        super(name, highPriority, cancelable, activity, listener);
        this.userId = userId;
        this.qunId = qunId;
    }

    @Override
    public void execute() {
        super.execute();
        final ApiEnqueue.Builder bd = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()+"/v1/weibo/get_member_info", true);
        bd.addString("qid", qunId);
        bd.addString("uid", userId);
        pushCall(ApiEnqueue.enqueueRequest(bd, mCallback));
    }
}
