package com.drarotix.qun.activity.chat.fragment;

/**
 * Lets a list adapter query its hosting fragment's scroll and loading state.
 */
public interface AdapterInteractionWithFragment {
    int getVisibleItemId();
    int getFirstVisiblePosition();
    boolean isLoading();

    /** True while the last row is on screen, so new messages should keep the list at the bottom. */
    boolean needsScrollToBottom();

    /** The height of the message list in pixels (0 before it is laid out). */
    int getListHeight();
}
