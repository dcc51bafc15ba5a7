package com.drarotix.qun.activity.chat.fragment;

/**
 * Lets a list adapter query its hosting fragment's scroll and loading state.
 */
public interface AdapterInteractionWithFragment {
    int getVisibleItemId();
    int getFirstVisiblePosition();
    boolean isLoading();
}
