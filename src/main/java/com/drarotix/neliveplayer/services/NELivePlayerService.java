/*
 * Declares an Android service that cannot be bound, with static helpers to start it and to read a
 * static player reference it holds.
 */
package com.drarotix.neliveplayer.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.netease.neliveplayer.sdk.NELivePlayer;

public class NELivePlayerService  extends Service {

    private static NELivePlayer player;

    /**
     * Starts the service with the intent from createIntent, so starting it and any other use of
     * that intent target the same component.
     */
    public static void start(Context context) {
        context.startService(createIntent(context));
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, NELivePlayerService.class);
    }


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }

    public static NELivePlayer getPlayer() {
        return player;
    }


}
