/*
 * Resets a password by posting a reset key, a verification code and the new password to
 * reset_password, using the builder with false.
 */
package com.drarotix.qun.activity.login2.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public class PwdResetTask extends ApiWorkflow {
    private String resetKey;
    private String password;
    private String code;

    /**
     * The constructor takes resetKey, then code, then password, which is not the order the fields
     * are declared in.
     */
    public PwdResetTask(String dlgMsg, boolean cancelable, Activity act, OnWorkflowListener l, String resetKey, String code, String password) {
        super(dlgMsg, cancelable, act, l);
        this.resetKey = resetKey;
        this.code = code;
        this.password = password;
    }

    @Override
    public void execute() {
        super.execute();

        ApiEnqueue.Builder b = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v1/weibo/reset_password", false);
        // The reset key is sent under the parameter name str.
        b.addParam("str", resetKey);
        b.addParam("code", code);
        b.addParam("password", password);
        pushCall(ApiEnqueue.enqueue(b, mCallback));
    }
}
