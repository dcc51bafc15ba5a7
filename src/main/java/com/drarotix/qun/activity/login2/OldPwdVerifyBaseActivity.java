/*
 * Verifies the signed-in user's password for subclasses: verifyPassword sends the current user id
 * and the typed password through PwdConfirmTask, and verifyCallback passes the server JSON to the
 * registered listener. Only the UI-thread success callback does anything, so failures never reach
 * the listener. Subclasses should call setVerifyListener before verifyPassword, or a success is
 * dropped.
 */
package com.drarotix.qun.activity.login2;

import android.os.Bundle;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login2.task.PwdConfirmTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import org.json.JSONObject;

public class OldPwdVerifyBaseActivity extends BaseActivity {

    private OnPwdVerifiedListener     verifyListener;
    /**
     * Failure and background-success callbacks are empty on purpose here; only onSuccessInUiThread
     * forwards a result.
     */
    private OnWorkflowListener        verifyCallback = new OnWorkflowListener() {

                                                         @Override
                                                         public void onFailedInUiThread(JSONObject json, int code, String msg) {

                                                         }

                                                         @Override
                                                         public void onSuccessInBackground(JSONObject json) {

                                                         }

                                                         @Override
                                                         public void onSuccessInUiThread(JSONObject json) {
                                                             if (verifyListener != null) {
                                                                 verifyListener.onVerified(json);
                                                             }
                                                         }
                                                     };

    public void setVerifyListener(OnPwdVerifiedListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is fixed before the base class runs its own onCreate setup.
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);
    }

    protected void verifyPassword(String pwd){
        // The uid is converted to a string because PwdConfirmTask takes the user id as text.
        new PwdConfirmTask("", false, this, verifyCallback, String.valueOf(Xnw.getUid()), pwd).execute();
    }

    public interface OnPwdVerifiedListener {
        void onVerified(JSONObject json);
    }
}
