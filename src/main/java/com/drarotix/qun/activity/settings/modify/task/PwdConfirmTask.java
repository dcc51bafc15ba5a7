/*
 * Confirms the password for an account by posting account and password to confirm_passwd, then
 * hands the call to the workflow so the inherited callback reports the result.
 */
package com.drarotix.qun.activity.settings.modify.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class PwdConfirmTask extends ApiWorkflow {

    private final String account;
    private final String password;

    public PwdConfirmTask(String tag, boolean showDialog, Activity activity,
                          final OnWorkflowListener listener, final String account,
                          final String password) {
        super(tag, showDialog, activity, listener);
        this.account = account;
        this.password = password;
    }

    @Override
    public void execute() {
        super.execute();

        // Passes true explicitly as the second Builder argument, where LoginTask and PwdResetTask
        // pass false.
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/confirm_passwd", true);
        b.addString("account", account);
        b.addString("password", password);
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }
}
