/*
 * Asks the server to start device attendance for a qun and a device number through the
 * device_attendance_start endpoint. This class sends both values as given, with no check for null
 * or empty, and the response reaches the listener through the inherited callback after the base
 * execute has run.
 */
package com.drarotix.qun.activity.qun.aiattend.api;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public class StartAiAttendWorkflow extends ApiWorkflow {

    private final String qid;
    private final String deviceNo;

    public StartAiAttendWorkflow(String qid, String deviceNo, Activity activity, OnWorkflowListener listener) {
        super("", false, false, activity, listener);
        this.qid = qid;
        this.deviceNo = deviceNo;
    }

    @Override
    public void execute() {
        super.execute();
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v1/weibo/device_attendance_start");
        builder.addParam("qid", qid).addParam("device_no", deviceNo);
        pushCall(ApiEnqueue.enqueue(builder, mCallback));
    }
}
