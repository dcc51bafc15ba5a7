// Stand-in for FirebaseInstanceIdService (com.google.firebase.iid; dropped from the served
// firebase-iid versions, whose FirebaseInstanceId is used as is): the service that hears of a new
// token. The served library tells new tokens through firebase-messaging instead, so onTokenRefresh
// is called when the service starts.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
