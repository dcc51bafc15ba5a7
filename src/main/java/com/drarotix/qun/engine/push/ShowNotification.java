package com.drarotix.qun.engine.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.activity.startup.SplashActivity;
import com.drarotix.qun.engine.behavior.AppLife;

/**
 * Posts a message notification whose tap opens the launcher screen with the given extras (a
 * NotifyData under "data" is dispatched there by DispatchAction). what is the notification id.
 */
public final class ShowNotification {
    private static final String TAG = "ShowNotification";
    private static final String CHANNEL_ID = "message";

    private ShowNotification() {
    }

    public static void show(Context context, int what, String msg, Bundle extras) {
        if (context == null) {
            return;
        }
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, what, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(what, builder.build());
        log("show " + what + " " + msg);
    }

    public static void log(String msg) {
        if (!AppLife.getLogEnabled()) {
            return;
        }
        Log.d(TAG, msg);
        SdLogUtils.writeLog(TAG, msg + "\n");
    }
}
