/*
 * Changes the password by posting the old password, the new one and its repeat to modify_password;
 * the listener receives the result.
 */
package com.drarotix.qun.activity.login2.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public class PwdModifyTask extends ApiWorkflow {
    private String oldPassword;
    private String newPassword;
    private String repeatPassword;

    public PwdModifyTask(String dlgMsg, boolean cancelable, Activity act,
                         OnWorkflowListener l, String old, String newPwd, String repeat) {
        super(dlgMsg, cancelable, act, l);
        oldPassword = old;
        newPassword = newPwd;
        repeatPassword = repeat;
    }

    @Override
    public void execute() {
        super.execute();

        String url = PathUtil.getApiHost() + "/v1/weibo/modify_password";
        // The one-argument builder is used here, unlike the login and reset tasks.
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(url);
        b.addParam("opassword", oldPassword);
        b.addParam("npassword", newPassword);
        b.addParam("rpassword", repeatPassword);
        pushCall(ApiEnqueue.enqueue(b, mCallback));
    }
}
