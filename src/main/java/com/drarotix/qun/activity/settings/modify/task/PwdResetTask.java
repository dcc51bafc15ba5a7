/*
 * Resets a password with a verification code by sending the account, the code and the new password
 * to reset_password in one request.
 */
package com.drarotix.qun.activity.settings.modify.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class PwdResetTask extends ApiWorkflow {

    /**
     * Holds the account, sent as str, the same parameter name CodeTask uses when requesting the
     * code.
     */
    private final String str;
    private final String code;
    private final String password;

    public PwdResetTask(String tag, boolean showDialog, final Activity activity,
                        final OnWorkflowListener listener, String account, String code, String password) {
        super(tag, showDialog, activity, listener);
        this.str = account;
        this.code = code;
        this.password = password;
    }

    @Override
    public void execute() {
        super.execute();
        // Builds with false as the second argument, as CodeTask does for forget_password, and adds
        // no signature.
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()
                + "/v1/weibo/reset_password", false);
        b.addString("str", str);
        b.addString("code", code);
        b.addString("password", password);
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }
}
