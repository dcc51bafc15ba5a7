package com.drarotix.qun.activity.qun.tabmember.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

/**
 * Pins a group's chat to the top of the chat list, or unpins it: /v1/weibo/set_chat_top_status
 * with the group id and is_top "1"/"0" (the fields common.CC and WeiBoData.setTopStatus send for
 * a group chat).
 */
public final class ToTopTask extends ApiWorkflow {
    private final String isTop;
    private final String qunId;

    public ToTopTask(String showText, boolean shouldShowTips, Activity activity,
                     OnWorkflowListener listener, String isTop, String qunId) {
        super(showText, shouldShowTips, activity, listener);
        this.isTop = isTop;
        this.qunId = qunId;
    }

    /** Same as execute(). */
    public void start() {
        execute();
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/set_chat_top_status");
        builder.addString("qid", qunId);
        builder.addString("is_top", isTop);
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
