/*
 * Logs in by posting an account and a password to do_login; VerifyThird2Activity uses it with the
 * id and password returned by the web authorization.
 */
package com.drarotix.qun.activity.login2.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public class LoginTask extends ApiWorkflow {

    private String account;
    private String password;

    public LoginTask(String dlgMsg, boolean cancelable, Activity act, OnWorkflowListener l, String account, String password) {
        super(dlgMsg, cancelable, act, l);
        this.account = account;
        this.password = password;
    }

    @Override
    public void execute() {
        super.execute();

        // SmsLoginTask posts to this same endpoint, with code in place of password.
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v1/weibo/do_login", false);
        b.addParam("account", account);
        b.addParam("password", password);
        pushCall(ApiEnqueue.enqueue(b, mCallback));
    }
}
