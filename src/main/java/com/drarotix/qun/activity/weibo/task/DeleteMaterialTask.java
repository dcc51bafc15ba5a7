/*
 * Sends one request to the weibo delete_material endpoint with weiboId in the wid field, enqueues
 * it with the workflow's callback, and registers the call through pushCall.
 */
package com.drarotix.qun.activity.weibo.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;

public final class DeleteMaterialTask extends ApiWorkflow{

    private String weiboId;

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/delete_material");
        builder.addString("wid",weiboId);
        pushCall(ApiEnqueue.enqueue(builder,mCallback));
    }

    protected DeleteMaterialTask() {
        super((String) null, false, (Activity) null);
    }
}
