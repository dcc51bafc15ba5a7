/*
 * Sends a new account name as a workflow step. execute runs the base workflow, then builds a
 * request to modify_user_account under the API base URL carrying only the account string, and
 * passes the enqueued call, answered through mCallback, to pushCall.
 */
package com.drarotix.qun.activity.myinfo.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

/**
 * 功能：修改用户账号
 */
public final class UserNameModifyTask extends ApiWorkflow {
    private final String account;

    public UserNameModifyTask(String title, boolean cancelable,
                              Activity ctx, OnWorkflowListener listener, String account) {
        super(title, cancelable, ctx, listener);
        this.account = account;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(
                SiteHelper.getApiBaseUrl() + "/v1/weibo/modify_user_account");
        b.addString("account", account);
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }
}
