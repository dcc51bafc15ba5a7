/*
 * Request task that enables or disables one typed message service for a school qun. The enable
 * flag picks the endpoint, and the request sends both school_qid and type.
 */
package com.drarotix.qun.activity.messageservice.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class EnableSwitchTask extends ApiWorkflow {

    private final long schoolQunId;
    private final int type;
    private boolean enable;

    public EnableSwitchTask(String hintString, boolean cancelable,
                            Activity act, OnWorkflowListener listener,
                            boolean enable, long schoolQunId, int type) {
        super(hintString, cancelable, act, listener);
        this.enable = enable;
        this.schoolQunId = schoolQunId;
        this.type = type;
    }

    @Override
    public void execute() {
        super.execute();
        String url = enable ? SiteHelper.getApiBaseUrl()+"/v1/sms/enable_type_service" :
                SiteHelper.getApiBaseUrl()+"/v1/sms/disable_type_service";

        ApiEnqueue.Builder b = new ApiEnqueue.Builder(url, true);
        b.addLong("school_qid", schoolQunId);
        // type is sent as given. SettingItemController passes its branch index plus one, so the
        // values it sends run from 1 to 4.
        b.addInt("type", type);
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }
}
