package com.drarotix.qun.activity.login;

import android.app.Activity;
import androidx.annotation.NonNull;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;

import org.json.JSONObject;

/**
 * Sends a password change for uid through the API workflow.
 */
public class PwdModifyTask extends ApiWorkflow{

    interface OnPwdModifyListener{
        void onResult( JSONObject result);
    }
    /**
     * Optional listener, set before execute. It receives only successful responses.
     */
    private OnPwdModifyListener listener;
    public void setListener( OnPwdModifyListener listener){
        this.listener = listener;
    }

    private final String uid;
    private final String oldPassword;
    private final String newPassword;
    private final String confirmPassword;

    public PwdModifyTask( Activity activity, String uid, String oldPassword, String newPassword,
                          String confirmPassword){
        super("", false, activity);
        this.uid = uid;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }

    @Override
    public void execute() {
        super.execute();
        enqueue(ApiEnqueue.modifyPassword(owner, uid, oldPassword, newPassword, confirmPassword));
    }

    @Override
    protected void onResponse(@NonNull JSONObject json) {
        super.onResponse(json);
    }

    @Override
    protected void onSuccess(@NonNull JSONObject json) {
        super.onSuccess(json);
        if( null != listener){
            listener.onResult( json);
        }
    }

    @Override
    protected void onFailed(JSONObject o, int errCode, String errMsg) {
        // Failures go only to the base handling; the listener is not called.
        super.onFailed(o, errCode, errMsg);
    }
}
