package com.drarotix.qun.activity.messageservice.list;

/**
 * Told by ServiceListPresenter when a page of the service list has arrived.
 */
public interface ILoadFinishedListener {
    void onLoadFinished(boolean isHasMore);
}
