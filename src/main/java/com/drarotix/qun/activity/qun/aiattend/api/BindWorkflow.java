/*
 * Sends one request to the bind_device endpoint that binds a device number and device type to a
 * user, optionally within a qun. execute runs the base setup first, then builds the parameters,
 * and hands the enqueued call to pushCall with the inherited callback, so the result reaches the
 * listener passed to the constructor.
 */
package com.drarotix.qun.activity.qun.aiattend.api;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public class BindWorkflow extends ApiWorkflow {

    private final long qid;
    private final long uid;
    private final String deviceNo;
    private final int deviceType;

    public BindWorkflow(long uid, String deviceNo, int deviceType, long qid, Activity activity, OnWorkflowListener listener) {
        super("", true, activity, listener);
        this.uid = uid;
        this.qid = qid;
        this.deviceNo = deviceNo;
        this.deviceType = deviceType;
    }

    @Override
    public void execute() {
        super.execute();
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v1/weibo/bind_device");
        builder.addParam("uid", uid).addParam("device_no", deviceNo).addParam("device_type", deviceType);
        // qid is sent only when it is positive; zero or a negative value leaves it out of the
        // request.
        if (qid > 0) {
            builder.addParam("qid", qid);
        }
        pushCall(ApiEnqueue.enqueue(builder, mCallback));
    }
}
