/*
 * Bound service that keeps NERtc screen sharing running in the foreground. Binding starts it as a
 * foreground service with a notification on a channel created on API 26+, declaring the media
 * projection type on API 29+ and falling back to no type if that is rejected. The binder hands
 * clients the service instance. Unbinding stops screen capture and leaves the foreground state.
 * Each foreground start creates a new ScreenShareNotification provider, which builds its
 * notification through buildNotification.
 */
package com.drarotix.qun.activity.room.interact.screen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.netease.lava.nertc.sdk.NERtcEx;

public class NeScreenShareService extends Service {

    /**
     * A single binder instance is returned from every onBind.
     */
    private final ScreenShareBinder binder = new ScreenShareBinder();

    private ScreenShareNotification notificationProvider;

    private void initNotificationProvider() {
        NeScreenShareService self = this;
        this.notificationProvider = new ScreenShareNotification() {
            @Override
            public Notification getNotification() {
                return self.buildNotification();
            }
        };
    }

    /**
     * Serves as the channel id, name and description, and as the notification title and text.
     */
    private static final String CHANNEL_ID = "SimpleScreenShareService";

    /**
     * Channels exist only from API 26. Creating a channel that already exists with the same values
     * changes nothing, so repeated calls are harmless.
     */
    private void createNotificationChannel2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            CharSequence name = CHANNEL_ID; // Channel name
            int importance = NotificationManager.IMPORTANCE_DEFAULT; // Importance level
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(CHANNEL_ID); // Channel description

            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }


    private Notification buildNotification() {
        Context appContext = getApplicationContext();
        Intent intent = new Intent(appContext, appContext.getClass());
        // FLAG_IMMUTABLE sets the mutability that API 31+ requires every PendingIntent to declare.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        String contextTitle = CHANNEL_ID;
        String contextText = CHANNEL_ID;
        Notification.Builder builder = new Notification.Builder(appContext)
                .setContentTitle(contextTitle)
                .setContentIntent(pendingIntent)
                .setContentText(contextText);

        // On API 26+ a notification needs a channel id to be posted, and this is the channel
        // created in createNotificationChannel2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID);
        }

        return builder.build();
    }
    /**
     * Prefixes " [Service] " to every message and passes it to ScreenShareUtil's shared logger.
     */
    public static void logScreenShare(String msg){
        ScreenShareUtil.Companion.log(" [Service] "+msg);
    }

    private void startForegroundSafely() {
        logScreenShare("startForeground");
        // The channel must exist before the notification built for startForeground refers to it.
        createNotificationChannel2();
        initNotificationProvider();

        // On API 29+ the media projection type is declared. If the system rejects it with
        // IllegalArgumentException, the service logs the error and starts again without a type. Id
        // 1 is used on every path, so there is one notification slot.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                startForeground(
                        1,
                        this.notificationProvider.getNotification(),
                        android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
                );
            } catch (IllegalArgumentException e) {
                // fall back to a foreground service without a declared type
                e.printStackTrace();
                logScreenShare("startForeground "+e.getLocalizedMessage());

                // Clears any foreground state and notification before the untyped retry.
                stopForeground(true);
                startForeground(1, this.notificationProvider.getNotification());
            }
        } else {
            startForeground(1, this.notificationProvider.getNotification());
        }

    }

    public class ScreenShareBinder extends Binder {
        public NeScreenShareService getService() {
            return NeScreenShareService.this;
        }
    }

    public void stopScreenCapture2() {
        NERtcEx.getInstance().stopScreenCapture();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Goes to the foreground on every bind, before the client receives the binder.
        startForegroundSafely();
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Capture is stopped before the foreground notification is removed. Returning super's
        // result means onRebind is not requested.
        stopScreenCapture2();
        stopForeground(true);
        return super.onUnbind(intent);
    }
}
