/*
 * Scrolls a chat to its bottom by calling onRefresh on the LiveChatManagerBase passed in; the
 * constructor only stores the context.
 */
package com.drarotix.qun.activity.live.chat.control;

import android.content.Context;

public final class ChatScrollBottomMgr {

    private final Context context;

    public ChatScrollBottomMgr(Context context) {
        this.context = context;
    }

    public void scrollToBottom(LiveChatManagerBase caller) {
        caller.onRefresh();
    }

}
