package com.drarotix.qun.activity.qun.listener;

/**
 * Told by the group screens when a post that was being sent has gone out or failed, or when the
 * list of posts still sending has changed. Each screen implements the calls it needs.
 */
public interface IWeiboSendListener {

    default void onSendSuccess() {
    }

    default void onSendFailed() {
    }

    default void onSendingChanged() {
    }
}
