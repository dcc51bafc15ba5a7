/*
 * Sends an invite message to a chat through the API workflow, targeting either a single user or a
 * group depending on the chat type. The constructor captures the target, content id, text, code
 * and close time. execute builds the request from them and pushes the enqueued call, whose
 * response reaches the workflow's own callback.
 */
package com.drarotix.qun.activity.qun.inviteletter.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class InviteQunTask extends ApiWorkflow {

    private final long targetId;
    private final long contentId;
    private final String content;
    /**
     * Every message built here carries the fixed content type "invite".
     */
    private final String contentType = "invite";
    private final int chatType;
    private final String code;
    private final long closeTime;

    public InviteQunTask(String tag, boolean canBack, Activity activity, OnWorkflowListener listener, long targetId, long contentId, String content, final int chatType, String code, long closeTime) {
        super(tag, canBack, activity, listener);

        this.targetId = targetId;
        this.contentId = contentId;
        this.content = content;
        this.chatType = chatType;
        this.code = code;
        this.closeTime = closeTime;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder;
        // A chat type of 1 posts to add_msg with a target parameter; any other value posts to
        // add_qun_chat_msg with a qid parameter.
        if (chatType == 1) {
            builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/add_msg");
            builder.addLong("target", targetId);
        } else {
            builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/add_qun_chat_msg");
            builder.addLong("qid", targetId);
        }
        builder.addString("content_type", contentType);
        builder.addLong("content_id", contentId);
        builder.addString("content", content);

        builder.addString("code", code);
        builder.addLong("close_time", closeTime);

        // The call is registered with the workflow through pushCall and answered through the
        // inherited mCallback.
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
