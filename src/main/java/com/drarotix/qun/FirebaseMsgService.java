/*
 * Handles incoming push messages. A data payload is passed to the push-action handler and
 * refreshes push actions and OS notifications. A notification payload is shown only when the data
 * step decided it should be. needNotification carries that decision between the two steps, so the
 * data step has to run first.
 */
package com.drarotix.qun;

import androidx.annotation.Nullable;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.OsNotifyMgr;
import com.drarotix.qun.engine.push.PushActionMgr;
import com.drarotix.qun.engine.push.PushDataMgr;
import com.drarotix.qun.engine.push.ShowNotification;

import java.util.Map;

public class FirebaseMsgService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage == null)
            return;

        logMessage("From: " + remoteMessage.getFrom());

        boolean needNotification = false;

        if(remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            logMessage("Message data payload: " + data);

            needNotification = (data != null);
            // A NullPointerException is printed and swallowed, and the refresh calls after the
            // failing one are then skipped.
            try {
                // In the background, a chat or message action refreshes the chat list and turns
                // the notification off for chat pushes, so only non-chat pushes are still shown.
                if ((PushActionMgr.hasChatAction(data) || PushActionMgr.hasMessageAction(data))  && !Xnw.isForeground()) {
                    Xnw xnw = Xnw.getApp();
                    ChatListManager.refresh(xnw, xnw.getUid(), false);
                    boolean chatPush = PushDataMgr.isChatPush(data);
                    needNotification = !chatPush;
                }
                // 处理推送动作
                PushActionMgr.getInstance().handle(data);

                PushActionMgr.refresh(Xnw.getApp());

                OsNotifyMgr.refresh();

            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            try {
                // With no data payload, needNotification stays false, so a notification-only
                // message is logged but not shown.
                if (needNotification) {
                    ShowNotification.show(Xnw.getApp(), 100, remoteMessage.getNotification().getBody(), null);
                }

                logMessage("Message Notification Body: " + remoteMessage.getNotification().getBody());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public static void logMessage(@Nullable String msg){

        if(null == msg)
            return;

        Xnw.log("FirebaseMsgService " + msg);
    }

}
