package com.drarotix.qun.engine.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drarotix.qun.activity.weibolist.SendingActivity;

/**
 * A tap on the "sending" notification of SendForegroundService: opens the outbox.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = new Intent(context, SendingActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(open);
    }
}
