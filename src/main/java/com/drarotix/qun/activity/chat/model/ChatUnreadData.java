package com.drarotix.qun.activity.chat.model;

/**
 * Unread and @-mention counters for the current chat, all zeroed by reset.
 */
public final class ChatUnreadData {

    public boolean hasUnread;
    public long firstUnreadTime;
    public int unreadCount;
    public boolean hasAtMe;
    public int atCount;
    public int newCount;

    public final void reset() {
        hasUnread = false;
        firstUnreadTime = 0;
        unreadCount = 0;
        hasAtMe = false;
        atCount = 0;
        newCount = 0;
    }
}
