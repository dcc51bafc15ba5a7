/*
 * Groups the presenter and view interfaces that the in-group search screen and its presenter use
 * to talk to each other.
 */
package com.drarotix.qun.activity.qun.fragment;

public final class SearchInQunContract {

    public interface IPresenter {
    }

    public interface IView {
        void onSearchFinished();

        void setFooterVisible(boolean visible);
    }
}
