package com.drarotix.qun.activity.live;

/**
 * Tells the chat list whether chatting is allowed.
 */
public interface OnChatCommandListener {
    void onEnableChat(boolean enableChat);
}
