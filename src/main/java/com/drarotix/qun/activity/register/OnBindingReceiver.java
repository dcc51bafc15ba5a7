/*
 * Reacts to bind broadcasts: ACTION_BIND_FINISH finishes the activity it was registered from,
 * while the email-changed and mobile-changed actions write the new address or number from the
 * intent extras into infoView.
 */
package com.drarotix.qun.activity.register;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.drarotix.qun.utils.Constants;

import java.util.Objects;

/**
 * 广播监听
 *
 */
public final class OnBindingReceiver extends BroadcastReceiver {

    private TextView infoView;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The context is cast to Activity, so this branch relies on the receiver being registered
        // from an activity, as MobileEmailChangeActivity does.
        if (Objects.equals(action, Constants.ACTION_BIND_FINISH)) {
            ((Activity) context).finish();
        } else {
            String info;
            if (Objects.equals(action, Constants.ACTION_EMAIL_CHANGED)) {
                info = intent.getStringExtra("emailAddress");
                infoView.setText(info);
            } else if (Objects.equals(action, Constants.ACTION_MOBILE_CHANGED)) {
                info = intent.getStringExtra("mobile");
                infoView.setText(info);
            }
        }
    }
}
