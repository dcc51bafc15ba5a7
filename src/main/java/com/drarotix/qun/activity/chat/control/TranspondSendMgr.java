/*
 * Sends one system-type message, built from ChatSystemData, to a target whose id and chat type are
 * fixed at construction. sendSystemMsg picks the endpoint and id parameter from the chat type,
 * adds the share-remark fields, and passes the request to ApiWorkflow with the shared
 * workflowListener. When the request succeeds, that listener finishes the owning activity; on
 * failure it defers to the base listener.
 */
package com.drarotix.qun.activity.chat.control;

import android.app.Activity;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.model.chatdata.ChatSystemData;
import com.drarotix.qun.activity.chat.model.chatdata.ChatSystemShareRemarkContent;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.T;

import org.json.JSONObject;

/**
 * 转发。
 */
public final class TranspondSendMgr {

    private final Activity activity;
    private final long targetId;
    private final int chatType;

    public TranspondSendMgr(Activity activity, long targetId, int chatType) {
        this.activity = activity;
        this.targetId = targetId;
        this.chatType = chatType;
    }

    public void sendSystemMsg(ChatSystemData sysData) {
        // 构造上传数据参数。

        ApiEnqueue.Builder builder = null;

        // Types 0 and 2 post to add_qun_chat_msg with the id as qid, and type 1 posts to add_msg
        // with it as target; any other type leaves builder null.
        switch (chatType) {
            case 0:
            case 2:
                builder = new ApiEnqueue.Builder("/v1/weibo/add_qun_chat_msg");
                builder.addLong("qid", targetId);
                break;
            case 1:
                builder = new ApiEnqueue.Builder("/v1/weibo/add_msg");
                builder.addLong("target", targetId);
                break;
            default:
                break;
        }

        // An unknown chat type returns here without sending a request.
        if (null == builder) {
            return;
        }

        builder.addString("content_type", "system");
        ChatSystemShareRemarkContent shareRemarkContent = sysData.shareRemarkContent;
        if (null != shareRemarkContent) {
            builder.addLong("content_id", shareRemarkContent.id);
            // content_id is sent whenever a remark exists, but content is added only when the
            // remark text is non-empty, and it then carries a fixed localized string rather than
            // that text.
            if (T.isNotEmpty(sysData.shareRemarkContent.contentText)) {
                builder.addString("content", activity.getString(R.string.share_course_remark));
            }
        }

        ApiWorkflow.request(activity, builder, workflowListener, true, true, true);


    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int errcode, String errmsg) {
            super.onFailedInUiThread(json, errcode, errmsg);
        }

        @Override
        public void onSuccessInUiThread(final JSONObject obj) {
            // Finishing the activity closes the screen once the server accepts the message.
            activity.finish();
        }
    };
}
