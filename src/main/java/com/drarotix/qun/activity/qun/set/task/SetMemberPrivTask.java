/*
 * Sends a group's member privilege changes to the modify_qun_member_priv endpoint as three string
 * parameters: the group id, a member list and contact info. As with the read request, the base
 * execute runs first and the queued call goes through the inherited callback and pushCall.
 */
package com.drarotix.qun.activity.qun.set.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class SetMemberPrivTask extends ApiWorkflow {
    private final String contactInfo;
    private final String memberList;
    private final String qid;

    public SetMemberPrivTask(String tag, boolean progress, Activity activity, OnWorkflowListener listener, String memberList, String contactInfo, String qid) {
        super(tag, progress, activity, listener);
        this.memberList = memberList;
        this.contactInfo = contactInfo;
        this.qid = qid;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/modify_qun_member_priv", true);
        builder.addString("qid", this.qid);
        // Both member_list and contact_info are sent exactly as the caller built them. This task
        // neither builds nor checks their contents.
        builder.addString("member_list", this.memberList);
        builder.addString("contact_info", this.contactInfo);
        pushCall(ApiEnqueue.enqueueRequest(builder, this.mCallback));
    }
}
