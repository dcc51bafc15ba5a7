// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush, not served by any registry). Registration needs Xiaomi's push service,
// which only MIUI devices have: on other devices (and here) no registration takes place, and none
// is reported to the receiver; the calls are logged through Logger.
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

public final class MiPushClient {
    private MiPushClient() {
    }

    /** Registers the app for push. */
    public static void c(Context context, String appId, String appKey) {
        Logger.log("register " + appId + ": Xiaomi push service is not available");
    }

    /** Unregisters the app from push. */
    public static void p(Context context) {
        Logger.log("unregister: Xiaomi push service is not available");
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
    }

    /** Removes the push notification with that id. */
    public static void clearNotification(Context context, int notifyId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notifyId);
        }
    }
}
