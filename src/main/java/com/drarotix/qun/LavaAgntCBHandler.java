/*
 * Runs one parsed callback message on the thread of the Handler it is posted to, and routes it by
 * category. Login and connection statuses go to handleLogin. Download results and unmatched
 * service responses are rebroadcast as Intents. Push notifications are parsed and fed to
 * PushDataMgr, the unread counters and OS notifications, and upload or rotate results go to
 * CdnUploadFile. The static pendingRequests map links a request made here to its later response:
 * handleLogin stores a profile request under command 35, and a category 5 message with that
 * transaction id saves my info instead of being broadcast.
 */
package com.drarotix.qun;

import android.content.Intent;
import android.util.SparseArray;

import com.drarotix.qun.controller.OsNotifyMgr;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.datadefine.LavaData;
import com.drarotix.qun.datadefine.NotifyData;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.PassportData;
import com.drarotix.qun.engine.push.PushDataMgr;
import com.drarotix.qun.protocol.LavaAgntMessage;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.EmoThemeUtil;
import com.drarotix.qun.utils.LogReportUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatch Lava callback message in UI thread
 */
final class LavaAgntCBHandler implements Runnable {
    private final LavaAgntMessage message;
    /**
     * Maps the return code of a request issued here, used later as the response's transaction id,
     * to the command it was sent for. Only 35 (the my-info profile request) is stored. The map is
     * static, so every handler instance shares it, and it has no locking.
     */
    private static final SparseArray pendingRequests = new SparseArray();

    public LavaAgntCBHandler(LavaAgntMessage message) {
        this.message = message;
    }

    /**
     * When httpDns is true (message type 1), errCode is a connection status handled by the second
     * switch. Otherwise it is a lava status handled by the first. Both paths end with the info log
     * unless the group check returns early.
     */
    private void handleLogin(final Xnw that, long gid, boolean httpDns,
                             final int errCode, int trid, int subtype) {
        // Ignores callbacks for a group other than the current one. Example: current gid 5 and gid
        // 7 returns. A current gid of 0 or less lets any gid through.
        if (gid != OnlineData.getCurrentGidFor() && OnlineData.getCurrentGidFor() > 0) {
            return;
        }

        final LavaData lavaData = that.lavaData;

        if (!httpDns) {
            // lava connection status
            switch (errCode) {
                case 0:
                    // Status 0 prepares the per-user data directory under the app data dir for
                    // this gid, transaction and subtype.
                    lavaData.initUserDir(that.getAppDataDir(), gid, trid, subtype);
                    break;
                // Statuses 1 and 7 need no action beyond the final log.
                case 1:
                case 7:
                    break;
                case 8:
                    // Request my info again when the cached one is too old
                    long t = System.currentTimeMillis() / 1000L;
                    if (t - lavaData.getMyInfoLastModified() > AppUtils.getCacheExpireSeconds()) {
                        AppUtils.logDebug("myinfo", "checked: " + TimeUtil.formatTime(lavaData.getMyInfoLastModified()));
                        int retCode = AppUtils.requestUserProfile(AppUtils.getLoginUid());
                        // Stores the request's return code so the category 5 response with that
                        // transaction id is saved as my info in run().
                        pendingRequests.put(retCode, 35L);
                    }
                    break;
                // -1 resets the session. Any other negative status falls to default, which
                // deactivates lava data and shows the failure toast. Unknown positive statuses do
                // nothing.
                case -1:
                    AppUtils.resetSession();
                    break;
                default:
                    if (errCode < 0) {
                        lavaData.deactivate();
                        ToastUtil.showToast(R.string.str_dialog_sc_fail, 1);
                    }
                    break;
            }
        } else {
            // connection status
            EmPushManager.setRelationId(0);
            // The relation id has just been cleared, so only status 2 leaves it set, to the
            // current time in milliseconds.
            switch (errCode) {
                case 2:
                    // 登录成功 Login success
                    EmPushManager.setRelationId(System.currentTimeMillis());
                    onLoggedIn(that);
                    NsStatusSupplier.setEnabled(true);
                    break;
                case 3:
                    break;
                // Status 10 clears lava data and broadcasts ACTION_LAVA_RESET so receivers can
                // drop their state, then disables the NS status.
                case 10:
                    EmPushManager.setRelationId(0);
                    lavaData.reset();
                    that.sendBroadcast(new Intent(Constants.ACTION_LAVA_RESET));
                    NsStatusSupplier.setEnabled(false);
                    break;
                // Every status other than 2, 3 and 10, including unknown ones, deactivates lava
                // data and disables the NS status.
                default:
                    lavaData.deactivate();
                    NsStatusSupplier.setEnabled(false);
                    break;
            }
        }

        AppUtils.logInfo("NDK onLogin()", "ns=" + httpDns + " (" + errCode + ")");
    }

    /**
     * Starts push registration before the passport check, so it runs even when that check returns
     * early. Stopping lava data, the emoji theme download and the ACTION_LOGGED_IN broadcast
     * happen only after the check passes.
     */
    private void onLoggedIn(Xnw that) {
        // Trigger the push registry
        EmPushManager.INSTANCE.start(that.getContext());
        // Ensure the user is login
        String passport = AppUtils.getPassport();
        if (!T.isNotEmpty(passport)) {
            return;
        }

        that.lavaData.stop();
        EmoThemeUtil.startDownload(that, R.raw.emotheme_smile);
        that.sendBroadcast(new Intent(Constants.ACTION_LOGGED_IN));
    }

    @Override
    public void run() {
        // Update NDK passport cache
        if (message.groupId > 0) {
            // Only for a positive group id, and only when PassportData reports the NDK copy for
            // that group as expired.
            if (PassportData.isNdkExpired(message.groupId)) {
                PassportData.setByNdk(message.groupId, lava.getPassport());
            }
        }
        final Xnw App = Xnw.getInstance();
        // Without an app instance nothing is routed or logged, although the passport cache may
        // already have been updated.
        if (App != null) {
            final LavaData lavaData = App.lavaData;
            final String info;
            // info is final, so every branch assigns it. Branches that return early skip the
            // summary log at the end.
            switch (message.category) {
                default:
                    info = "";
                    break;
                // The cast to short, then int, turns subtype into a signed 16-bit value. Example:
                // 65535 becomes -1. The same cast is used for every subtype extra below.
                case 2:
                    // login
                    info = "Login " + message.groupId + " type: " + (int) message.type
                            + " err: " + (int) message.error
                            + " trid: " + message.transactionId
                            + " subtype: " + (int) (short) message.subtype;
                    handleLogin(App, message.groupId, message.type == 1,
                            message.error, message.transactionId, message.subtype);
                    break;
                case 7:
                    // 下载文件通知
                    info = "DownloadFile(" + message.transactionId + ") " + message.error;
                    // Broadcasts the download result with its transaction id, error, type, subtype
                    // and the file name decoded from the body bytes.
                    Intent down = new Intent(Constants.ACTION_DOWNFILE);
                    down.putExtra("trid", message.transactionId);
                    down.putExtra("error", (int) message.error);
                    down.putExtra("type", (int) message.type);
                    down.putExtra("subtype", (int) (short) message.subtype);
                    down.putExtra("fileName", lava.byteArrayToString(message.bodyData));
                    App.sendBroadcast(down);
                    break;
                case 5:
                    // The entry is looked up and removed at once, so a response matches at most
                    // once. A repeated transaction id then falls through to the generic broadcast.
                    // A stored command other than 35 is consumed silently.
                    final Long cmd = (Long) pendingRequests.get(message.transactionId);
                    pendingRequests.remove(message.transactionId);
                    if (cmd != null) {
                        if (cmd == 35) {
                            lavaData.saveMyInfo(message.extraData);
                            App.sendBroadcast(new Intent(Constants.ACTION_MY_INFO_UPDATED));
                        }
                        info = "";
                        break;
                    }

                    /**
                     * NOTE: the request is not generated by me
                     */
                    Intent intent = new Intent(Constants.ACTION_SC_RESPONSE);
                    // Carries both the request bytes (sdata) and the reply bytes (rdata) so
                    // receivers can match the response themselves.
                    intent.putExtra("trid", message.transactionId);
                    intent.putExtra("error", (int) message.error);
                    intent.putExtra("gid", message.groupId);
                    intent.putExtra("subtype", (int) (short) message.subtype);
                    intent.putExtra("sdata", message.bodyData);
                    intent.putExtra("rdata", message.extraData);
                    App.sendBroadcast(intent);
                    info = " SCReq ";
                    break;
                case 3:
                    // Inside category 3, the error field selects the kind of notification. Errors
                    // 14 and 20 carry a JSON notify payload in extraData.
                    switch (message.error) {
                        case 14:
                        case 20:
                            final String payload = LavaData.bytesToString(message.extraData);
                            info = "Notify " + payload;
                            // An empty payload returns before any dispatch, broadcast or log.
                            if (!T.isNotEmpty(payload)) {
                                return;
                            }
                            // Log push message
                            LogReportUtil.logPushMessage(payload);
                            final NotifyData data = lavaData.parseNotifyData(payload);

                            String notifyText = "";

                            final String pay = data.getPayload();
                            final String strType = data.getType();
                            try {
                                // A payload that is not a JSON object throws JSONException, which
                                // skips the whole switch, the broadcast and the OS notification.
                                JSONObject json = new JSONObject(pay);

                                // A null type makes the String switch throw NullPointerException,
                                // which the catch below absorbs with no further action.
                                switch (strType) {
                                    case "online_data":
                                        // Refresh online data.
                                        PushDataMgr.dispatchNotify(App, data);
                                        break;
                                    case "message":
                                        PushDataMgr.dispatchNotify(App, data);
                                        break;
                                    case "group_chat":
                                        PushDataMgr.dispatchNotify(App, data);
                                        break;
                                    case "weibo_reminder":
                                        // 微动提醒
                                        PushDataMgr.dispatchNotify(App, data);
                                        // getString throws when "msg" is missing. PushDataMgr has
                                        // already been called, but the broadcast and OS
                                        // notification are skipped.
                                        notifyText = json.getString("msg");
                                        break;
                                    case "at_comment":
                                        PushDataMgr.dispatchNotify(App, data);
                                        notifyText = json.getString("content");
                                        break;
                                    case "at_weibo":
                                        // Both counts default to 0 when absent. When both are zero
                                        // the method returns before dispatch, broadcast and log.
                                        int at_weibo_count = json.optInt("at_weibo_count");
                                        int at_comment_count = json.optInt("at_comment_count");
                                        if (at_weibo_count == 0 && at_comment_count == 0) {
                                            return;
                                        }
                                        PushDataMgr.dispatchNotify(App, data);

                                        notifyText = json.getString("content");
                                        notifyText = T.getStringById(R.string.XNW_lava_1) + notifyText;
                                        break;
                                    case "new_fans":
                                        // -1 marks a missing count. Any count below 1 increments
                                        // the stored one. Example: stored 4 becomes 5. A given
                                        // count of 3 is stored as 3.
                                        int count = json.optInt("fans_count", -1);
                                        if (count < 1) {
                                            count = UnreadMgr.getFansCount(App) + 1;
                                            UnreadMgr.setFansCount(App, count);
                                        } else {
                                            UnreadMgr.setFansCount(App, count);
                                        }
                                        UnreadMgr.sendUnreadBroadcast(App, false);

                                        PushDataMgr.dispatchNotify(App, data);

                                        notifyText = json.getString("content");
                                        break;
                                    case "system_notify":
                                        PushDataMgr.dispatchNotify(App, data);
                                        notifyText = json.getString("content");
                                        // A missing system_notify_count sets the stored count to
                                        // 0.
                                        UnreadMgr.setSystemInfoCount(App, json.optInt("system_notify_count"));
                                        break;
                                    case "accept_code_invite":
                                        PushDataMgr.dispatchNotify(App, data);
                                        break;
                                    case "sub_location":
                                        PushDataMgr.dispatchNotify(App, data);
                                        break;
                                    default:
                                        break;
                                }
                                // Sent for every type, including ones not listed above. rdata is
                                // attached only for message, system_notify, group_chat,
                                // weibo_reminder and any type starting with "at_".
                                Intent notifyIntent = new Intent(Constants.ACTION_PUSH_NOTIFY);
                                // Include the payload
                                if ("message".equals(strType)
                                        || "system_notify".equals(strType)
                                        || "group_chat".equals(strType)
                                        || "weibo_reminder".equals(strType)
                                        || strType.startsWith("at_")
                                        ) {
                                    notifyIntent.putExtra("rdata", message.extraData);
                                }
                                App.sendBroadcast(notifyIntent);

                                // FIXME:排除自己的情况下 做下面的操作
                                if (AppUtils.getLoginUid() > 0 && AppUtils.getLoginUid() != Long.parseLong(data.getSenderUid())) {
                                    // Only weibo_reminder, at_weibo, at_comment, system_notify,
                                    // group_chat and new_fans reach OsNotifyMgr. Other types,
                                    // including message, show nothing here.
                                    if ("weibo_reminder".equals(strType)) {
                                        OsNotifyMgr.showNotify(App, notifyText, data);
                                    } else if ("at_weibo".equals(strType)) {
                                        OsNotifyMgr.showNotify(App, notifyText, data);
                                    } else if ("at_comment".equals(strType)
                                            || "system_notify".equals(strType)
                                            || "group_chat".equals(strType)) {
                                        OsNotifyMgr.showNotify(App, notifyText, data);
                                    } else if ("new_fans".equals(strType)) {
                                        OsNotifyMgr.showNotify(App, notifyText, data);
                                    }
                                } else {
                                    AppUtils.logInfo("push", "myself in web");
                                }
                            } catch (NullPointerException e) {
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            break;
                        // Error 15 is passed to LogHelper and then falls through to default, so
                        // its info is also "Notify ".
                        case 15:
                            LogHelper.handleReport(message);
                        default:
                            info = "Notify ";
                            break;
                    }
                    break;
                case 8:
                    // 上传文件通知
                    info = "UploadFile(" + message.transactionId + ") " + message.error;
                    // Upload and rotate results both go to the shared CdnUploadFile instance. They
                    // log at debug level and return, skipping the info log.
                    CdnUploadFile.getSharedInstance().handleMessage(message);
                    AppUtils.logDebug("Xnw", info);
                    return;
                case 9:
                    // 旋转文件通知
                    info = "rotate image(" + message.transactionId + ") " + message.error;
                    CdnUploadFile.getSharedInstance().handleMessage(message);
                    AppUtils.logDebug("Xnw", info);
                    return;
            }

            AppUtils.logInfo("Xnw", info);
        }
    }

}
