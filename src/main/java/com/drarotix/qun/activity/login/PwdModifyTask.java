package com.drarotix.qun.activity.login;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.SiteHelper;

import org.json.JSONObject;

/**
 * Sends a password change for uid through the API workflow.
 */
public class PwdModifyTask extends ApiWorkflow {

    interface OnPwdModifyListener {
        void onPwdModifyResult(JSONObject result);
    }

    /**
     * Optional listener, set before start. It receives only successful responses.
     */
    private OnPwdModifyListener listener;

    public void setOnPwdModifyListener(OnPwdModifyListener listener) {
        this.listener = listener;
    }

    private final String oldPassword;
    private final String newPassword;
    private final String gid;
    private final String passport;

    public PwdModifyTask(Activity activity, String oldPassword, String newPassword, String gid,
                         String passport) {
        super("", false, activity);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.gid = gid;
        this.passport = passport;
    }

    /** Starts the request; same as {@link #execute()}. */
    public void start() {
        execute();
    }

    @Override
    public void execute() {
        super.execute();
        // The new password is sent as its own repeat; gid and passport identify the account that
        // logged in with the old password.
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()
                + "/v1/weibo/modify_password", false);
        b.addString("gid", gid);
        b.addString("passport", passport);
        b.addString("opassword", oldPassword);
        b.addString("npassword", newPassword);
        b.addString("rpassword", newPassword);
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }

    @Override
    protected void onSuccessInUiThread(JSONObject json) {
        super.onSuccessInUiThread(json);
        if (null != listener) {
            listener.onPwdModifyResult(json);
        }
    }
}
