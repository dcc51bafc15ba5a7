/*
 * Asks the server to recall one chat message by its id and type. The server reply is passed to the
 * listener given to the constructor; no local list changes are made here.
 */
package com.drarotix.qun.activity.chat.api;

import com.drarotix.qun.activity.chat.ChatFragment;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class RecallMsgWorkFlow extends ApiWorkflow {
    private final long msgId;
    private final int msgType;

    public RecallMsgWorkFlow(ChatFragment fragment,long msgId, int msgType,OnWorkflowListener listener) {
        super("", false, false, fragment,listener);
          this.msgId = msgId;
        this.msgType = msgType;
    }

    @Override
    public void execute() {
        super.execute();
        pushCall(ApiEnqueue.recallChatMsg(mCallback, String.valueOf(msgId), msgType));
    }

}
