/*
 * Handles callbacks from the Huawei push service: notification clicks, pass-through messages,
 * connection state and token delivery. A click hands the "pushMsg" text to PushActionMgr, which
 * starts the matching action, and then clears notifications. A pass-through chat or message push
 * refreshes the chat list while the app is in the background. Each callback writes a line to the
 * SD log under the tag "HMS" through log2sd.
 */
package com.drarotix.qun.activity.main;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.huawei.hms.support.api.push.PushReceiver;
import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.EmPushManager;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.OsNotifyMgr;
import com.drarotix.qun.datadefine.LavaData;
import com.drarotix.qun.engine.push.PushActionMgr;
import com.drarotix.qun.engine.push.PushDataMgr;
import com.drarotix.qun.utils.T;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HuaweiPushReceiver extends PushReceiver {
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        Log.e("HaweiPusheceiver","onEvent: ");
        String titleMsg = extras.getString("pushMsg");
        log2sd("onEvent "+titleMsg);
        // Only opened-notification and button-click events are handled here; the payload is stored
        // on the PushActionMgr instance first because startAction receives only the context.
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            PushActionMgr.getInstance().setMessage(titleMsg);
            PushActionMgr.startAction(context);
            clearNotification(context, extras);
            //点击通知消除所有系统通知
            OsNotifyMgr.cancelAll();

        }
        else {
            super.onEvent(context, event, extras);

        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // Any exception from parsing or refreshing is caught and printed, so a malformed payload
        // never escapes the callback, and the method always returns false.
        try{
            String extras = bundle.getString("pushMsg");
            if (T.hasText(extras)) {
                Map<String, String> myMap = PushActionMgr.parseExtras(extras);
                // The chat list is refreshed for the current user id only while the app is not
                // active, and the notification is also dropped when PushDataMgr says the payload
                // calls for it.
                if ((PushActionMgr.isChatPush(myMap) || PushActionMgr.isMessagePush(myMap)) && !Xnw.isAppActive()) {
                    ChatListManager.refresh(context, Xnw.getInstance().getCurrentUid());
                    if (PushDataMgr.shouldClearNotification(myMap)) {
                        clearNotification(context, bundle);
                    }
                }
                log2sd("extras ： " + extras);
            }

            log2sd("Receive ： " + (new String(msg,StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onPushState(Context context, boolean isPush) {
        try{
            // (OsNotifyMgr keeps no push-connection state to update; the state is only logged.)
            log2sd("The current push status： "+(isPush ? "Connected" : "Disconnected"));
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        String content = "successful, token = " + token+ ",belongId = " + belongId;
        // The token string is converted by LavaData.stringToBytes before EmPushManager stores it.
        EmPushManager.setPushToken(context, LavaData.stringToBytes(token));
        log2sd(content);
    }
    private static void log2sd(@Nullable String msg){
        SdLogUtils.d( "HMS",msg);
    }

    private void clearNotification(Context context,Bundle extras){
            // A missing "pushNotifyId" reads as 0, which means no notification, so nothing is
            // cancelled.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
    }

}
