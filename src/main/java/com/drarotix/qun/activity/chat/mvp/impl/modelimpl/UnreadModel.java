/*
 * Plain mutable holder for unread state, exposed as public fields that start as false, false and
 * zero.
 */
package com.drarotix.qun.activity.chat.mvp.impl.modelimpl;

import com.drarotix.qun.activity.chat.mvp.model.IUnreadModel;

public final class UnreadModel implements IUnreadModel {

    public boolean hasUnread = false;
    public boolean isMuted = false;
    public int unreadCount = 0;
}
