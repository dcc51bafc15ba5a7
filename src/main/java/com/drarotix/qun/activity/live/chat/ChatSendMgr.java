/*
 * Builds outgoing chat messages for the signed-in user. createMessage makes a ChatBaseData,
 * initialises its sender, and fills it through fillMessage with the app's uid, nickname, icon and
 * the current time. The target type and id are taken from the page entity given to the
 * constructor.
 */
package com.drarotix.qun.activity.live.chat;

import android.content.Context;
import androidx.annotation.NonNull;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.LiveChatPageEntity;

public class ChatSendMgr {

    private Context mContext = null;
    private long userId;
    private int targetType;
    private long targetId;

    public ChatSendMgr(Context context, LiveChatPageEntity liveChatPageEntity) {
        targetType = liveChatPageEntity.targetType;
        userId = Xnw.getApp().getUid();
        targetId = liveChatPageEntity.target;
        mContext = context;
    }

    public ChatBaseData createMessage(String text) {
        ChatBaseData chatData = new ChatBaseData();
        // initSender must run first, because fillMessage writes straight into data.sender.
        chatData.initSender();
        // Seconds go into both localMills and sendSecond, while fillMessage puts milliseconds into
        // ts.
        long localMills = nowSeconds();
        // A new message starts with srvId 0, one unread count, committed state 1 and type 1.
        fillMessage(chatData, 0, userId, Xnw.getApp().getNickname(), Xnw.getApp().getIconUrl(), localMills, text, 1,
                1, 1);

        return chatData;
    }

    private void fillMessage(@NonNull ChatBaseData data, long srvId, long gid, String xname, String head_url,
                             long send_second, String content, int people_number, int commited_state, int type) {
        data.srvId = srvId;
        data.localMills = send_second;
        data.sendSecond = send_second;
        data.content = content;
        data.unread = people_number;
        data.commitedState = commited_state;
        data.type = type;
        data.sender.id = gid;
        data.sender.name = xname;
        data.sender.iconUrl = head_url;
        data.unread = people_number;
        data.ts = System.currentTimeMillis();
    }

    /**
     * Whole seconds, truncated by integer division; for example, 12,999 ms gives 12.
     */
    private long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
