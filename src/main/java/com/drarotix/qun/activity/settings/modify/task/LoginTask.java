/*
 * Logs in by posting an account and password to do_login through the workflow's request queue; the
 * reply goes to the listener via the inherited callback.
 */
package com.drarotix.qun.activity.settings.modify.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class LoginTask extends ApiWorkflow {

    private final String account;
    private final String password;

    /**
     * The phone argument is stored in account and sent as the account parameter; the password is
     * sent as given, with no signing or encoding here.
     */
    public LoginTask(String tag, boolean showDialog, Activity activity,
                     final OnWorkflowListener listener, String phone, String pwd) {
        super(tag, showDialog, activity, listener);
        this.account = phone;
        this.password = pwd;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/do_login", false);
        b.addString("account", account);
        b.addString("password", password);
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }

}
