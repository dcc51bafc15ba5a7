/*
 * Changes a password by posting the old, new and repeated values to modify_password through the
 * one-argument builder; no account, gid or signature is added.
 */
package com.drarotix.qun.activity.settings.modify.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class PwdModifyTask extends ApiWorkflow {


    private final String oldPassword;
    private final String newPassword;
    private final String repeatPassword;

    /**
     * Arguments go old, new, repeat; they are stored and sent as given, with no comparison in this
     * class.
     */
    public PwdModifyTask(String tag, boolean showDialog, final Activity activity,
                         final OnWorkflowListener listener, String opassword,
                         String npassword, String rpassword) {
        super(tag, showDialog, activity, listener);
        this.oldPassword = opassword;
        this.newPassword = npassword;
        this.repeatPassword = rpassword;
    }

    @Override
    public void execute() {
        super.execute();

        ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/modify_password");
        b.addString("opassword", oldPassword);
        b.addString("npassword", newPassword);
        b.addString("rpassword", repeatPassword);
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }
}
