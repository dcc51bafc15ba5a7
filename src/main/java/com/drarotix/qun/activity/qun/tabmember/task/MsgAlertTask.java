package com.drarotix.qun.activity.qun.tabmember.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

/**
 * Turns new-message alerts of a group's chat on or off: /v1/weibo/set_chat_push_status with the
 * group id and status, where status 0 means alerts on and 1 off (as QunSetPresenter02
 * .setChatPushStatus sends it). enabled is "1" for on.
 */
public final class MsgAlertTask extends ApiWorkflow {
    private final String qunId;
    private final String enabled;

    public MsgAlertTask(String showText, boolean shouldShowTips, Activity activity,
                        OnWorkflowListener listener, String qunId, String enabled) {
        super(showText, shouldShowTips, activity, listener);
        this.qunId = qunId;
        this.enabled = enabled;
    }

    /** Same as execute(). */
    public void start() {
        execute();
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/set_chat_push_status");
        builder.addString("qid", qunId);
        builder.addInt("status", "1".equals(enabled) ? 0 : 1);
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
