/*
 * Loads one page of chat messages for a single chat (target type 1) or a group chat (type 2),
 * stores them through the send manager and tells the chat screen to redraw. execute builds the
 * request from the oldest and newest locally synced message ids. The server reply is handled on a
 * background thread: messages are saved, unread counts are cleared when newer messages were
 * fetched, and dispatchLoadResult then picks a handler message or a broadcast. unreadCount and
 * lastMid are set earlier in this flow and read again when the result is dispatched.
 */
package com.drarotix.qun.activity.chat.api;

import android.content.Intent;
import android.os.Handler;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.chat.ChatMgr;
import com.drarotix.qun.activity.chat.ChatSendMgr;
import com.drarotix.qun.activity.chat.IdlePrereadManager;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.SharedChatHelper;
import com.drarotix.qun.utils.T;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChatWorkFlow extends ApiWorkflow {
    private int unreadCount;
    private long lastMid;
    public final int targetType;
    public final long targetId;
    private final long groupId;
    private boolean onPullDown;
    /**
     * Also sets which window the request asks for: older pages by mid, or the first page with a
     * limit.
     */
    private final boolean newer;// true:获取后面；false:获取前面
    private final ChatSendMgr sendMgr;
    private long lastReadMid;
    /**
     * Stays 0 unless the jump-to-message constructor sets it; a positive value makes
     * dispatchLoadResult compare it with lastMid.
     */
    private long targetMid;
    private final Handler handler;

    /**
     * Fetches newer messages and sends last_read_mid; with no handler, the result goes out only as
     * a broadcast.
     */
    public ChatWorkFlow(ChatSendMgr sendMgr,
                        long groupId, int targetType, long targetId, long lastReadMid) {
        super(sendMgr.getActivity(), null);
        this.groupId=groupId;
        this.targetType = targetType;
        this.targetId = targetId;
        this.newer = true;
        this.sendMgr = sendMgr;
        this.lastReadMid = lastReadMid;
        this.handler = null;
        this.onPullDown = false;
    }

    public ChatWorkFlow(ChatSendMgr sendMgr,
                        long groupId,int targetType, long targetId,
                        Handler handler, boolean newer,boolean onPullDown) {
        super(sendMgr.getActivity(), null);
        this.groupId=groupId;
        this.targetType = targetType;
        this.targetId = targetId;
        this.newer = newer;
        this.sendMgr = sendMgr;
        this.handler = handler;
        this.onPullDown =onPullDown;
    }
    public ChatWorkFlow(ChatSendMgr sendMgr,
                        long groupId, int targetType, long targetId, Handler handler, long targetMid, boolean newer) {
        super(sendMgr.getActivity(), null);
        this.groupId=groupId;
        this.targetType = targetType;
        this.targetId = targetId;
        this.newer = newer;
        this.sendMgr = sendMgr;
        this.targetMid = targetMid;
        this.handler = handler;
    }
    public ChatWorkFlow(ChatSendMgr sendMgr,
                        long groupId, int targetType, long targetId) {
        super(sendMgr.getActivity(), null);
        this.groupId=groupId;
        this.targetType = targetType;
        this.targetId = targetId;
        this.newer = true;
        this.sendMgr = sendMgr;
        this.handler = null;
        this.onPullDown = false;
    }

    /**
     * A reload is an update broadcast with the pull-down flag cleared.
     */
    private void sendReloadBroadcast() {
        sendUpdateBroadcast(false);
    }

    private void sendUpdateBroadcast(boolean isOnPullDown) {
        Intent intent = new Intent(Constants.w);
        intent.putExtra("target_type", targetType);
        intent.putExtra("target_id", targetId);
        intent.putExtra("newer", newer);
        // Carries the same direction as an int: 1 for newer, 2 for older.
        intent.putExtra("newer_int", newer ? 1 : 2);
        intent.putExtra("unread_count", unreadCount);
        intent.putExtra("isOnPullDown", isOnPullDown);
        try {
            Xnw.getInstance().sendBroadcast(intent);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: targetMid 300 and lastMid 500 send message 24; targetMid 600 sends 25. lastMid is
     * the oldest synced id captured before this page was saved, or -1 if nothing was synced.
     */
    private void dispatchLoadResult() {
        if (handler != null) {
            if (targetMid > 0) {
                if (targetMid < this.lastMid) {
                    handler.sendEmptyMessage(24);
                } else {
                    handler.sendEmptyMessage(25);
                }
            } else {
                // A pull-down load reports by broadcast even when a handler exists.
                if (onPullDown) {
                    sendUpdateBroadcast(true);
                } else {
                    handler.sendEmptyMessage(22);
                }
            }
        } else {
            sendReloadBroadcast();
        }
        // The chat's send time is cleared after every dispatch, whichever path was taken.
        ChatMgr.clearSendTime(targetType, targetId);
    }

    @Override
    public void execute() {
        super.execute();
        if (null == sendMgr) {
            return;
        }
        requestMsgList(sendMgr,groupId,targetType, targetId, lastReadMid);
    }

    private void requestMsgList(ChatSendMgr sendMgr,
                               long groupId,int targetType, long targetId, long lastReadMid) {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(null);
        // 1: single chat, 2: group chat
        switch (targetType) {
            case 1:
                b = new ApiEnqueue.Builder("/v1/weibo/get_message_list");
                b.addString("target",Long.toString(targetId));
                break;
            case 2:
                b = new ApiEnqueue.Builder("/v1/weibo/get_groupchat_msg_list");
                b.addString("qid", Long.toString(targetId));
                break;
            default:
                return;
        }
        b.addString("gid", Long.toString(groupId));
        b.addString("passport", AppUtils.getPassport());
        if(lastReadMid>0){
            b.addString("last_read_mid",Long.toString(lastReadMid));
        }
        long local_mid = sendMgr.queryLastSyncedId();
        // An id of 0 means nothing is synced; -1 keeps it from being sent as a limit.
        if (local_mid == 0) {
            local_mid = -1;
        }
        lastMid=sendMgr.queryFirstSyncedId();
        if(lastMid==0){
            lastMid=-1;
        }
        // Example: older page with oldest synced id 500 sends mid=500 and old_count=20. With no
        // synced messages it falls back to the newest-first page.
        if (!newer && lastMid > 0) {
            b.addString("mid", Long.toString(lastMid));
            b.addString("old_count", "20");
        } else {
            b.addString("page", "1");
            b.addString("limit", "20");
            // limit_id is the larger of the newest synced id and the clear-chat marker. If both
            // are 0 or -1, the value is not above 0 and no limit_id is sent.
            local_mid = Math.max(local_mid,
                    SharedChatHelper.getClearChatTarget(Xnw.getInstance(), groupId,
                            String.valueOf(targetId), targetType));
            if (local_mid > 0L) {
                b.addString("limit_id", Long.toString(local_mid));
            }
        }
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }


    @Override
    protected void onSuccessInUiThread(final JSONObject jsonNormal) {
    }

    @Override
    protected void onFailedInUiThread(final JSONObject jsonNormal, final int errCode,
                                      final String errMsg) {
        AppUtils.logError("Qun", "requestServer20 " + jsonNormal.toString());
    }

    @Override
    protected void onSuccessInBackground(final JSONObject json) {
        // The chat list is refreshed before the empty check, so an ok reply with an empty body
        // still refreshes it.
        if (CqObjectUtils.isErrcodeOk(json)) {
            ChatListManager.refreshChatList(Xnw.getInstance(), groupId);
        }
        if (!T.isNonEmptyJsonObject(json)) {
            // An empty reply returns early, so neither a handler message nor a broadcast is sent.
            return;
        }
        final JSONArray array = json.optJSONArray("data_list");
        unreadCount = json.optInt("unread");
        if (T.isNonEmptyJsonArray(array)) {
            // Locks the manager so this save cannot interleave with other code that synchronizes
            // on it.
            synchronized (sendMgr) {
                sendMgr.saveRemoteMessages(array, targetType, json.optInt("total"),
                        newer, 20);
            }
        }
        if (newer) {
            switch (targetType) {
                case 1:
                    UnreadMgr.clearChatUnread(Xnw.getInstance(), targetId);
                    UnreadMgr.refreshChatUnreadAsync(Xnw.getInstance());
                    ChatMgr.logChat("UnreadMgr.clearChat " + targetId);
                    break;
                case 2:
                    UnreadMgr.clearMultiChatUnread(Xnw.getInstance(), targetId);
                    UnreadMgr.clearQunChatUnread(Xnw.getInstance(), targetId);
                    break;
            }
            UnreadMgr.sendUnreadBroadcast(Xnw.getInstance(), false);
            // Falls back to OnlineData server time divided by 1000 when the reply has no ts.
            long ts = SJ.getLong(json, "ts", OnlineData.getServerTime() / 1000);
            IdlePrereadManager.onPrereadSucceeded(Xnw.getInstance(),groupId,
                    targetType, targetId, ts);
        }
        dispatchLoadResult();
    }
}
