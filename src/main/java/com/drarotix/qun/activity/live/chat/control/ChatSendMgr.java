/*
 * Builds outgoing chat messages for the live chat page. buildChatData takes the text, adds the
 * current user's id and icon and a display name, and fills a fresh ChatBaseData through
 * fillChatData. The sender name comes from the page entity's model when that is set, and otherwise
 * from the app-wide user name. The user id is read once, when the manager is constructed.
 */
package com.drarotix.qun.activity.live.chat.control;

import android.content.Context;
import androidx.annotation.NonNull;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.LiveChatPageEntity;
import com.drarotix.qun.utils.DisplayNameUtil;

public class ChatSendMgr {

    private final LiveChatPageEntity pageEntity;
    private long userId = Xnw.getInstance().getUid();

    /**
     * The context is not kept; only the page entity is stored.
     */
    public ChatSendMgr(Context ctx, LiveChatPageEntity ent) {

        pageEntity = ent;
    }

    private String getSenderName() {
        String name = null;
        if (pageEntity.model != null) {
            name = DisplayNameUtil.getDisplayName(null, pageEntity.model.getUserBean().getNickname(),
                    null, pageEntity.model.getUserBean().getAccount());
        } else {
            name = Xnw.getInstance().getUserName();
        }
        return name;
    }

    public ChatBaseData buildChatData(String content) {
        ChatBaseData chatData = new ChatBaseData();

        // localMills receives a value in seconds here, so sendSecond and localMills both hold
        // seconds while ts holds milliseconds.
        fillChatData(chatData, 0L, userId, Xnw.getInstance().getUserIcon(),
                getSenderName(), nowSeconds(), content, 1, 1, 1);
        return chatData;
    }

    private void fillChatData(@NonNull ChatBaseData chatData, long srvId, long sender,
                              String icon, String nick, long localMills, String content, int unread,
                              int commitedState, int type) {
        chatData.srvId = srvId;
        chatData.sendSecond = localMills;
        chatData.localMills = localMills;
        chatData.content = content;
        chatData.unread = 1;
        chatData.commitedState = commitedState;
        chatData.type = type;
        chatData.sender.id = sender;
        chatData.sender.icon = icon;

        chatData.sender.nickname = nick;
        // unread was set to 1 above and is overwritten here, so the unread argument is the value
        // that stays.
        chatData.unread = unread;
        chatData.ts = System.currentTimeMillis();
    }

    /**
     * Integer division truncates, e.g. 1,700,000,123,456 ms gives 1,700,000,123 s.
     */
    private long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
