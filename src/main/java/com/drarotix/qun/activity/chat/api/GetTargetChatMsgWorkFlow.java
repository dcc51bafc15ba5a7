/*
 * Queues one request for a user's messages in a group, starting from mid and capped at limit. The
 * gid, target, mid and passport values are passed through unchanged as strings, and the reply goes
 * to the listener given to the constructor.
 */
package com.drarotix.qun.activity.chat.api;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class GetTargetChatMsgWorkFlow extends ApiWorkflow {
    private final String gid;
    private final String target;
    private final String  mid;
    private final String passport;
    private final int limit;

    public GetTargetChatMsgWorkFlow(Activity activity,String gid,String target,String mid, String passport, int limit,OnWorkflowListener listener) {
        super("", false, activity, listener);
        this.gid = gid;
        this.target = target;
        this.passport = passport;
        this.mid = mid;
        this.limit = limit;
    }

    @Override
    public void execute() {
        super.execute();
        pushCall(ApiEnqueue.getGroupUserMsgList(mCallback, gid,target, mid,passport,limit));
    }
}
