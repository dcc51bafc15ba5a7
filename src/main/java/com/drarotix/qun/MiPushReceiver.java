/*
 * Receives Xiaomi push SDK callbacks. Command results are recorded in this receiver's fields and
 * logged. A successful registration decodes the registration id as Base64, hands the bytes to
 * EmPushManager as the push token, and may limit the accept time; a failed one asks EmPusher for a
 * token again. Arriving chat notifications refresh the chat list in the foreground and may be
 * cleared, and clicks load the extras into PushActionMgr and open the main activity. Every
 * callback ends with logPush.
 */
package com.drarotix.qun;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.OsNotifyMgr;
import com.drarotix.qun.engine.push.PushActionMgr;
import com.drarotix.qun.engine.push.PushDataMgr;
import com.drarotix.qun.push.EmPusher;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SettingHelper;

import java.util.List;
import java.util.Map;

public final class MiPushReceiver extends PushMessageReceiver {
    /**
     * A null text is dropped. Any other text is written through RequestServerUtil under
     * /api/oemPush and to logcat.
     */
    public static void logPush(String data) {
        if (data == null) {
            return;
        }
        RequestServerUtil.writeLog("/api/oemPush", data);
        Log.d("[Mi push]", data);
    }

    private String regId;

    private String topic;

    private String alias;

    private String account;

    private String acceptStartTime;

    private String acceptEndTime;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first and second command arguments, or null when the SDK sends fewer.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log = null;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
                // The registration id is treated as Base64 text, and the decoded bytes become the
                // push token.
                byte[] tokenData = Base64.decode(regId, Base64.DEFAULT);
                EmPushManager.setPushToken(context.getApplicationContext(), tokenData);

                // With the night-message setting on, delivery is limited to 08:00 through 22:00
                // (start hour and minute, then end hour and minute).
                if (SettingHelper.isNightMsg(context)) {
                    MiPushClient.setAcceptTime(context, 8, 0, 22, 0, null);
                }

                log = command + " token : " + regId;
            } else {
                // A failed registration asks EmPusher to request a token again.
                EmPusher.INSTANCE.onTokenRequest(context);
                log = command + " failed ";
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
                log = command + " mAlias= " + alias;
            } else {
                log = command + " failed " + message.getReason();
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
                log = command + " mAlias " + alias;
            } else {
                log = command + " failed " + message.getReason();
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                account = cmdArg1;
                log = command + " " + account;
            } else {
                log = command + " " + message.getReason();
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                account = cmdArg1;
                log = command + " " + account;
            } else {
                log = command + " " + message.getReason();
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
                log = command + " topic " + topic;
            } else {
                log = command + " " + message.getReason();
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
                log = command + " topic " + topic;
            } else {
                log = command + " " + message.getReason();
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // accept-time reports its start in the first argument and its end in the second.
                acceptStartTime = cmdArg1;
                acceptEndTime = cmdArg2;
                log = command + " time " + acceptStartTime + "," + acceptEndTime;
            } else {
                log = command + " " + message.getReason();
            }
        } else {
            // Any command not matched above is logged with the SDK's reason.
            log = command + " " + message.getReason();
        }
        logPush(log);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Map<String, String> extrasMap = message.getExtra();
        // Only message and group chat notifications, and only while the app is in the foreground,
        // trigger the chat list refresh for the current uid.
        if (PushActionMgr.isMessage(extrasMap) || PushActionMgr.isGroupChat(extrasMap)) {
            if (!AppUtils.isAppBackground()) {
                ChatListManager.refreshChatList(context, AppUtils.getCurrentUid());
                if (PushDataMgr.isWorkingExtras(extrasMap)) {
                    // When PushDataMgr reports these extras as working, the system notification is
                    // removed and a CLEAR line is logged.
                    MiPushClient.clearNotification(context, message.f());
                    logPush("CLEAR Mi Notice. " + message.getContent());
                }
            }
        }
        // Logs the extras, or the whole message when there are none.
        logPush("Arrived " + (extrasMap != null ? extrasMap.toString() : message.toString()));
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        try {
            Map<String, String> extrasMap = message.getExtra();
            // The extras are loaded into PushActionMgr before the main activity opens. Only
            // NullPointerException is caught, and it is printed.
            PushActionMgr.getInstance().loadFromMap(extrasMap);
            PushActionMgr.openMainActivity(context);
            OsNotifyMgr.clearNotify();
            logPush("CLICK " + extrasMap);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // A non-empty topic takes precedence. The alias is recorded only when there is no topic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
        logPush("PASS " + message.getContent());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        // Only records the registration id and logs it. Token handling happens in onCommandResult.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
                log = command + " register " + regId;
            } else {
                log = command + " " + message.getReason();
            }
        } else {
            log = command + " " + message.getReason();
        }
        logPush(log);
    }
}
