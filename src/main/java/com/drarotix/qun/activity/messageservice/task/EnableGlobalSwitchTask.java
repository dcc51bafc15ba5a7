/*
 * Request task that turns a school qun's global subscription on or off. execute picks the enable
 * or disable endpoint from the flag given at construction and sends the school qun id as
 * school_qid. The listener is handed to the ApiWorkflow constructor.
 */
package com.drarotix.qun.activity.messageservice.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class EnableGlobalSwitchTask extends ApiWorkflow {

    private final long schoolQunId;
    private boolean enable;

    public EnableGlobalSwitchTask(String hintString, boolean cancelable,
                                  Activity act, OnWorkflowListener listener,
                                  boolean enable,
                                  long schoolQunId) {
        super(hintString, cancelable, act, listener);
        this.enable = enable;
        this.schoolQunId = schoolQunId;
    }

    @Override
    public void execute() {
        super.execute();
        // Both endpoints take the same single parameter; only the path differs.
        String url = enable ?SiteHelper.getApiBaseUrl()+"/v1/sms/enable_global_subscribe":
                SiteHelper.getApiBaseUrl()+"/v1/sms/disable_global_subscribe";
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(url, true);
        b.addLong("school_qid", schoolQunId);
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }
}
