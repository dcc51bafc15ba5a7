/*
 * Pairs the search screen's presenter and view contracts. The presenter handles start and stop,
 * refresh, paging, item selection and the adapter's data sources. The view shows loading, redraws
 * the list, displays the result count and scrolls to a position.
 */
package com.drarotix.qun.activity.live.chat.presenter;

import android.content.Context;

import com.drarotix.qun.activity.live.chat.adapter.LiveChatAdapter;

public interface LiveChatSearchInteract {

    interface Presenter {

        void start();

        void stop();

        void onRefresh();

        void onLoadMore();

        void search(int type, boolean select);

        String getKeyword();

        LiveChatAdapter.HolderCommonDataSource getHolderDataSource();

        LiveChatAdapter.AdapterDataSource getAdapterDataSource();

        long getQunId();
    }

    interface IView {

        void showLoading();

        void refreshList();

        void setResultCount(int count);

        void scrollToPosition(int index);

        boolean isResumed();

        Context getViewContext();
    }
}
