/*
 * A JobIntentService whose queued work does nothing; its role is to expose a StrongService binder
 * that can start or stop the NotifyReceiver service, and to restart the separate
 * "com.drarotix.qun:push" process when it is found not running. That check runs on creation and on
 * every memory-trim callback, calling the binder's ping directly inside this process. Each start
 * command moves the service to the foreground.
 */
package com.drarotix.qun;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.drarotix.qun.push.NotifyReceiver;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ProcessUtil;

public final class AlertSoundService extends JobIntentService {
    /**
     * shutdown stops the NotifyReceiver service and ping starts it; a SecurityException from the
     * start is caught and logged so the caller does not fail.
     */
    private final StrongService remoteService = new StrongService.Stub() {
        @Override
        public void shutdown() {
            Intent intent = new Intent(getBaseContext(), NotifyReceiver.class);
            getBaseContext().stopService(intent);
            logMessage("stopService Remote");
        }

        @Override
        public void ping() {
            try {
                NotifyReceiver.start(getBaseContext(), new Intent());
                logMessage("startService Remote");
            } catch (SecurityException e) {
                e.printStackTrace();
                logMessage("startService Remote " + e.getLocalizedMessage());
            }
        }
    };

    public AlertSoundService() {
    }

    public static void enqueueWork(Context context, Intent intent) {
        // JobIntentService needs the same job id for every enqueue of one service class; 0x01 is
        // this class's id.
        enqueueWork(context, AlertSoundService.class, 0x01, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return (IBinder) remoteService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logMessage("onCreate()");
        checkPushProcess();
    }

    @Override
    public void onDestroy() {
        logMessage("onDestroy()");
        super.onDestroy();
    }

    private void checkPushProcess() {
        if (!ProcessUtil.isProcessRunning(this, "com.drarotix.qun:push")) {
            // restartService
            try {
                // ping runs on the local stub, not through IPC; the RemoteException catch only
                // satisfies the interface's throws clause.
                remoteService.ping();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            logMessage("restart Service:" + "com.drarotix.qun:push");
        }
    }

    private static void logMessage(String message) {
        // Logs to logcat and to the app log; any exception is swallowed so logging never breaks a
        // lifecycle callback.
        try {
            Log.w("AlertSoundService", message);
            AppUtils.logError(" :AlertSoundService >> ", message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTrimMemory(int level) {
        checkPushProcess();
        logMessage("onTrimMemory(" + level + ")");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts the service, yields an empty action string.
        String action = intent == null ? "" : intent.getAction();
        AppUtils.logError(AlertSoundService.class.getSimpleName(), "onStartCommand() action=" + action);
        // Moves the service to the foreground with id 1 and a bare Notification.
        startForeground(1, new Notification());
        return super.onStartCommand(intent, START_NOT_STICKY, startId);
    }

}
