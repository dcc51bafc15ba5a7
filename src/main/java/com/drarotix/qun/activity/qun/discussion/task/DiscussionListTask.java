package com.drarotix.qun.activity.qun.discussion.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

/**
 * Fetches the list of sub-discussions of a group ("qid"); the no-argument form leaves the id unset.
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
     * Lists the sub-discussions of the group qid, reporting to listener.
     */
    public DiscussionListTask(String showText, boolean shouldShowTips, Activity activity,
                              OnWorkflowListener listener, String qid) {
        super(showText, shouldShowTips, activity, listener);
        this.discussionId = qid;
    }

    /**
     * Passes no dialog message, no ticket flag and no activity to the base workflow.
     */
    protected DiscussionListTask() {
        super(null,false, null);
    }
}
