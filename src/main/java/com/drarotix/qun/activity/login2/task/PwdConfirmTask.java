/*
 * Checks an account's password by posting account and password to confirm_passwd; the outcome goes
 * to the listener.
 */
package com.drarotix.qun.activity.login2.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public class PwdConfirmTask extends ApiWorkflow {
    private final String account;
    private final String password;

    public PwdConfirmTask(String dlgMsg, boolean cancelable, Activity act, OnWorkflowListener l, String account, String password) {
        super(dlgMsg, cancelable, act, l);
        this.account = account;
        this.password = password;
    }

    @Override
    public void execute() {
        super.execute();

        // true is passed explicitly as the builder's second argument, where LoginTask passes false
        // for the same pair of parameters.
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v1/weibo/confirm_passwd", true);
        b.addParam("account", account);
        b.addParam("password", password);
        pushCall(ApiEnqueue.enqueue(b, mCallback));
    }
}
