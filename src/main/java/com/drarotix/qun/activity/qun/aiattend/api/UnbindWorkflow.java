/*
 * Sends uid, device number and device type to the unbind_device endpoint, adding qid only when it
 * is positive. The base execute runs before the call is built, and pushCall registers the enqueued
 * call so the inherited callback delivers the outcome to the listener. The second super argument
 * is false here, where the bind request passes true.
 */
package com.drarotix.qun.activity.qun.aiattend.api;

import android.app.Activity;
import androidx.annotation.NonNull;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public class UnbindWorkflow extends ApiWorkflow {

    private final long qid;
    private final long uid;
    private final String deviceNo;
    private final int deviceType;

    /**
     * deviceNo is marked non-null here and is sent as is.
     */
    public UnbindWorkflow(long uid, @NonNull String deviceNo, int deviceType, long qid, Activity activity, OnWorkflowListener listener) {
        super("", false, activity, listener);
        this.uid = uid;
        this.qid = qid;
        this.deviceNo = deviceNo;
        this.deviceType = deviceType;
    }

    @Override
    public void execute() {
        super.execute();
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v1/weibo/unbind_device");
        builder.addParam("uid", uid).addParam("device_no", deviceNo).addParam("device_type", deviceType);
        if (qid > 0) {
            builder.addParam("qid", qid);
        }
        pushCall(ApiEnqueue.enqueue(builder, mCallback));
    }
}
