/*
 * Fetches the third-party login list from get_3rdlogin_list, with no request parameters.
 */
package com.drarotix.qun.activity.login2.task;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.PathUtil;

public class ThirdLoginListTask extends ApiWorkflow {

    /**
     * Only subclasses or same-package code can create it; the super call passes no dialog message,
     * no activity and no listener.
     */
    protected ThirdLoginListTask() {
        super(null, false, null);
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v1/weibo/get_3rdlogin_list", false);
        pushCall(ApiEnqueue.enqueue(b, mCallback));
    }
}
