/*
 * Request task that stores a qun status string for a service type in a school qun, sending
 * school_qid, type and qun_status_str.
 */
package com.drarotix.qun.activity.messageservice.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class SetQunStatusTask extends ApiWorkflow {

    private final long schoolQunId;
    private final int type;
    private final String qunStatus;

    public SetQunStatusTask(String hintString, boolean cancelable,
                            Activity act, OnWorkflowListener listener,
                            long schoolQunId, int type,
                            String qunStatus) {
        super(hintString, cancelable, act, listener);
        this.schoolQunId = schoolQunId;
        this.type = type;
        this.qunStatus = qunStatus;
    }

    @Override
    public void execute() {
        super.execute();
        String url =SiteHelper.getApiBaseUrl()+"/v1/sms/set_type_qun_status";
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(url, true);
        b.addLong("school_qid", schoolQunId);
        b.addInt("type", type);
        // qunStatus is sent exactly as given; this task neither checks nor formats it.
        b.addString("qun_status_str", qunStatus);
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }
}
