package com.drarotix.qun.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.drarotix.qun.Xnw;

/**
 * The service that the boot receiver and AlertSoundService keep running: while it runs, the
 * persistent connection's message thread is kept alive, so notifies arrive with the app closed.
 */
public class NotifyReceiver extends Service {

    public static void start(Context context, Intent intent) {
        intent.setClass(context, NotifyReceiver.class);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Xnw.getApp().checkLavaThread();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
