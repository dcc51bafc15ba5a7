/*
 * Reacts to connectivity broadcasts for a signed-in user: it pauses automatic sending on every
 * change, then turns lava's auto-login off when the network is gone; on reconnect it retries lava,
 * runs the app's reconnect hooks, turns auto-login back on, requests a push token if notifications
 * are enabled and none is held, and starts behavior reporting from the top activity.
 */
package com.drarotix.qun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.push.EmPusher;
import com.drarotix.qun.utils.AppUtils;

final class AppNetWorkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.logDebug("net", "ConnectivityManager.statusChanged: ");
        // A uid of zero or less means no user is signed in, so the broadcast is ignored.
        if (AppUtils.getCurrentUid() > 0L) {
            AutoSend.pauseWhenNetChanged2();
            if (!AppUtils.isNetworkAvailable(context)) {
                AppUtils.logDebug("net", "type: " + AppUtils.isNetworkAvailable(context));
                lava.setAutoLogin(0);
            } else {
                AppUtils.retryLavaAgent();
                AppUtils.onNetworkConnected();
                lava.setAutoLogin(1);

                if (AppUtils.isNotificationEnabled() && EmPushManager.isTokenEmpty()) {
                    EmPusher.INSTANCE.onTokenRequest(context);
                }
                BaseActivity activity = Xnw.getInstance().getTopBaseActivity();
                if (activity != null) {
                    // 在网络可用时开始循环
                    BehaviorReporter.INSTANCE.startLoop(activity);
                }
            }
        }
    }
}
