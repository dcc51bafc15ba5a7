/*
 * Declares a selection model: chat rows are loaded asynchronously through a listener, one is
 * picked by position, and that row's id, name, type, account and icons are read back.
 */
package com.drarotix.qun.activity.qun.inviteletter.model;

public interface IModel {


    interface OnLoadSelectionListener {
        void onAllLoaded(Object cursor);

        void onSearchLoaded(Object cursor);

        void onReset();
    }

    void selectItem(int position);

    int getIconCount();

    void loadSelection(String keyword, long id, OnLoadSelectionListener listener);

    String getAccount();

    String[] getIcon();

    long getId();

    String getName();

    int getType();
}
