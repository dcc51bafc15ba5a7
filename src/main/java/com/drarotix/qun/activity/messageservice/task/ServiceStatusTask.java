/*
 * Request task that asks for the current service status of a school qun, sending school_qid.
 * SettingItemController starts it from loadStatus and reads the global and per-type flags under
 * service_info from the reply.
 */
package com.drarotix.qun.activity.messageservice.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class ServiceStatusTask extends ApiWorkflow {

    private final long schoolQunId;

    public ServiceStatusTask(String hintString, boolean cancelable,
                             Activity act, OnWorkflowListener listener,
                             long schoolQunId) {
        super(hintString, cancelable, act, listener);
        this.schoolQunId = schoolQunId;
    }

    @Override
    public void execute() {
        super.execute();
        String url =SiteHelper.getApiBaseUrl()+"/v1/sms/get_my_service_status";
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(url, true);
        b.addLong("school_qid", schoolQunId);
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }
}
