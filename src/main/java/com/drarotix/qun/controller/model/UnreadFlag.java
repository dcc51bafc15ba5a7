/*
 * Immutable holder for one unread boolean, fixed by the constructor.
 */
package com.drarotix.qun.controller.model;

public final class UnreadFlag {
    private final boolean unread;

    public UnreadFlag(boolean unread) {
        this.unread = unread;
    }

}
