/*
 * Request task that asks the get_product_list endpoint for the message product list. No parameters
 * are added to the request.
 */
package com.drarotix.qun.activity.messageservice.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class MsgProductListTask extends ApiWorkflow {

    protected MsgProductListTask() {
        super(null, false, null);
    }

    /** For MsgFeeMgr, whose listener reads the reply (the fee terms). */
    public MsgProductListTask(Activity activity, OnWorkflowListener listener) {
        super(null, false, activity, listener);
    }

    @Override
    public void execute() {
        super.execute();
        String url =SiteHelper.getApiBaseUrl()+"/v1/sms/get_product_list";
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(url, true);
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }
}
