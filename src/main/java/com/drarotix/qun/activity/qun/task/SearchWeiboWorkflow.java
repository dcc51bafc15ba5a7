/*
 * Sends one request to the search_weibo_in_qun endpoint for the qun given by qunId and the
 * keyword, asking for page 1 with a limit of 100. The channels value is added only when it passes
 * T.isNotEmpty. The enqueued call is handed to pushCall along with the inherited mCallback.
 */
package com.drarotix.qun.activity.qun.task;

import android.content.Context;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.T;

public final class SearchWeiboWorkflow extends ApiWorkflow {
    private final String channels;
    private final String keyword;
    private final long qunId;

    public SearchWeiboWorkflow(Context context, long qunId, String keyword, String channels, OnWorkflowListener pListener) {
        // The context is cast to BaseActivity, so a caller passing any other Context gets a
        // ClassCastException here.
        super(null, false, (BaseActivity) context, pListener);
        this.qunId = qunId;
        this.keyword = keyword;
        this.channels = channels;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/search_weibo_in_qun");
        b.putLong("qid", this.qunId);
        b.putString("keyword", this.keyword);
        if (T.isNotEmpty(this.channels)) {
            b.putString("channels", this.channels);
        }
        b.putInt("page", 1);
        b.putInt("limit", 100);
        pushCall(ApiEnqueue.enqueue(b, this.mCallback));
    }
}
