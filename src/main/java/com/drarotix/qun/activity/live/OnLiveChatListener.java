package com.drarotix.qun.activity.live;

import com.drarotix.qun.activity.live.model.ChatBaseData;

/**
 * What the chat managers tell the chat list: chats added or changed, history loaded or failed.
 */
public interface OnLiveChatListener {
    void onChatAdded(boolean justSendMyself);

    void onChatUpdated();

    void onChatUpdated(ChatBaseData chatData);

    void onHistoryLoaded(int newSmallerStartPosition);

    void onHistoryFailed();
}
