/*
 * Carries a mutable unread count set at construction, and nests an empty annotation that is kept
 * only in source.
 */
package com.drarotix.qun.activity.weibo.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class DynamicUnreadFlag {
    public int unreadCount;

    public DynamicUnreadFlag(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface flag {

    }
}
