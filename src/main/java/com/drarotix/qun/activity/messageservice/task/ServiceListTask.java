/*
 * Request task that fetches one page from the get_my_service_list endpoint, sending the page and
 * limit given at construction.
 */
package com.drarotix.qun.activity.messageservice.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class ServiceListTask extends ApiWorkflow {

    private long page;
    private int limit;

    /**
     * This constructor leaves page and limit at 0, and those zeros are what execute would send.
     */
    protected ServiceListTask() {
        super(null, false, null);
    }

    /** For ServiceListPresenter: one page of the list, its listener reads the reply. */
    public ServiceListTask(Activity activity, OnWorkflowListener listener, long page, int limit) {
        super(null, false, activity, listener);
        this.page = page;
        this.limit = limit;
    }

    @Override
    public void execute() {
        super.execute();
        String url =SiteHelper.getApiBaseUrl()+"/v1/sms/get_my_service_list";
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(url, true);
        b.addLong("page", page);
        b.addInt("limit", limit);
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }
}
