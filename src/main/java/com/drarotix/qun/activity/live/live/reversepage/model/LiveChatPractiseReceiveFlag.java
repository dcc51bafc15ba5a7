/*
 * Wraps one ChatBaseData given to the constructor and keeps it in a public field that callers can
 * replace.
 */
package com.drarotix.qun.activity.live.live.reversepage.model;

import com.drarotix.qun.activity.live.model.ChatBaseData;

public final class LiveChatPractiseReceiveFlag {
    public ChatBaseData chatData;

    public LiveChatPractiseReceiveFlag(ChatBaseData chatData) {
        this.chatData = chatData;
    }
}
