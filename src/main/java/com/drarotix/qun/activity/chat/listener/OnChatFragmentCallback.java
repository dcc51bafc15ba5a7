/*
 * Callbacks a chat fragment's host gets for visibility, refresh and load-more.
 */
package com.drarotix.qun.activity.chat.listener;

public interface OnChatFragmentCallback {
    void onVisibilityChanged(boolean visible);

    void onRefresh();

    void onLoadMore();
}
