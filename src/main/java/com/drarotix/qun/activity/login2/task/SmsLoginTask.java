/*
 * Logs in with an account and an SMS code by posting them to do_login, the same endpoint LoginTask
 * uses with a password.
 */
package com.drarotix.qun.activity.login2.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public class SmsLoginTask extends ApiWorkflow {

    private String account;
    private String code;

    public SmsLoginTask(String dlgMsg, boolean cancelable, Activity act, OnWorkflowListener l, String account, String code) {
        super(dlgMsg, cancelable, act, l);
        this.account = account;
        this.code = code;
    }

    @Override
    public void execute() {
        super.execute();

        ApiEnqueue.Builder b = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v1/weibo/do_login", false);
        b.addParam("account", account);
        // code is sent where LoginTask would send password, and no password is sent at all.
        b.addParam("code", code);
        pushCall(ApiEnqueue.enqueue(b, mCallback));
    }
}
