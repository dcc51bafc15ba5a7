/*
 * Finishes the activity it is registered on when the finish-binding action arrives. It also writes
 * an email address or mobile number from the broadcast extras into text views supplied through its
 * setters.
 */
package com.drarotix.qun.register;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.drarotix.qun.utils.Constants;

/***
 * 接收绑定相关广播的接收者*
 */
public class OnBindingReceiver extends BroadcastReceiver {

    /**
     * Both views stay null until their setters are called, so a receiver registered for the update
     * actions needs the matching setter called first.
     */
    private TextView tv_emailAddress;
    private TextView tv_moibile;

    public void setEmailAddress(TextView tv_emailAddress) {
        this.tv_emailAddress = tv_emailAddress;
    }

    public void setMobile(TextView tv_moibile) {
        this.tv_moibile = tv_moibile;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The context is cast to Activity, so this branch requires registration through an
        // activity, as the binding screen does.
        if (action.equals(Constants.ACTION_FINISH_BINDING_ACTIVITY)) {
            ((Activity) context).finish();
        }
        if (action.equals(Constants.ACTION_UPDATE_EMAIL_ADDRESS)) {
            String emailAddress = intent.getStringExtra("emailAddress");
            tv_emailAddress.setText(emailAddress);
        }
        if (action.equals(Constants.ACTION_UPDATE_MOBILE)) {
            String mobile = intent.getStringExtra("mobile");
            tv_moibile.setText(mobile);
        }

    }
}
