package com.drarotix.qun.activity.qun.discussion.task;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.PathUtil;

/**
 * Fetches the list of sub-discussions; discussionId is never assigned in this class, so "qid" is
 * sent as whatever the field holds.
 */
public class DiscussionListTask extends ApiWorkflow {
    private String discussionId;


    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(PathUtil.getBaseUrl() + "/v1/weibo/get_sub_discussion_list");
        b.addParam("qid", discussionId);
        pushCall(ApiEnqueue.enqueue(b, mCallback));
    }

    /**
     * Passes no dialog message, no ticket flag and no activity to the base workflow.
     */
    protected DiscussionListTask() {
        super(null,false, null);
    }
}
