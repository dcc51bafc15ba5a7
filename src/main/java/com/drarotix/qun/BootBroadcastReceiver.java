/*
 * Handles a broadcast by logging its action and process id on a background thread, then hands the
 * work to AlertSoundService. On API 26 and later it uses enqueueWork. On earlier versions it
 * starts AlertSoundService and then starts NotifyReceiver as a service with the same action.
 * Security and illegal-state failures from these starts are printed and swallowed, so onReceive
 * returns normally.
 */
package com.drarotix.qun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.drarotix.qun.push.NotifyReceiver;

public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is copied into a final local so the anonymous Runnable below can read it.
        final String action = intent.getAction();
        // Logging runs on its own thread, so onReceive, which runs on the main thread, does not
        // wait for the log writes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String sMsg = "action=" + action + " pid=" + android.os.Process.myPid();
                Log.w("BootBR", sMsg);
                Xnw.log("BootBR", sMsg);
            }
        }).start();
        try {
            // From API 26 background services cannot be started plainly, so the start is delegated
            // to AlertSoundService.enqueueWork, which is given the original intent.
            if (android.os.Build.VERSION.SDK_INT >= 26){
                AlertSoundService.enqueueWork(context, intent);
            } else {
                context.startService(new Intent(context, AlertSoundService.class));
                // NotifyReceiver is started as a service and is given the broadcast's action, so
                // it can tell which event triggered the start.
                Intent busIntent = new Intent(context, NotifyReceiver.class);
                busIntent.setAction(action);
                context.startService(busIntent);
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }
}
