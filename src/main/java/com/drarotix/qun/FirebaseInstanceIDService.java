/*
 * Reads the new push token whenever it is refreshed, logs it and passes it to the application
 * object to update.
 */
package com.drarotix.qun;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Xnw.log("Refreshed token: " + refreshedToken);
        sendTokenToServer(refreshedToken);
    }


    /**
     * A NullPointerException from the update is printed and swallowed rather than thrown out of
     * the refresh callback.
     */
    private void sendTokenToServer(String token){
        try {
            Xnw.getApp().updatePushToken(token);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
