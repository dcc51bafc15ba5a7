/*
 * Sends one request that either bars a user from speaking in a group or lifts that bar, chosen by
 * the allow flag. uid and qid are sent as longs, and the enqueued call is handed to the base
 * workflow through pushCall.
 */
package com.drarotix.qun.activity.live.forbiddenlist.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class ForbiddenTask extends ApiWorkflow {

    private final long uid;
    private final long qid;
    private final boolean allow;

    public ForbiddenTask(String name, boolean hasProgress, Activity mActivity,
            OnWorkflowListener callback, long uid, long qid, boolean allow) {
        super(name, hasProgress, mActivity, callback);
        this.uid = uid;
        this.qid = qid;
        this.allow = allow;
    }

    @Override
    public void execute() {
        super.execute();
        final ApiEnqueue.Builder builder;
        // allow false picks forbid_speech and true picks allow_speech. ForbiddenController passes
        // its current forbidden state here, so a user who is currently forbidden gets the allow
        // request.
        if (!allow) {
            builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/live/forbid_speech",
                    true);
        } else {
            builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/live/allow_speech",
                    true);
        }
        // The user id goes under the key uid_str even though it is added as a long.
        builder.addLong("uid_str", uid);
        builder.addLong("qid", qid);
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
