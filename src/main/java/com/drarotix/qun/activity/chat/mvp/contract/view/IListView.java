/*
 * View contract bound to IListPresenter through IBaseView, declaring no members.
 */
package com.drarotix.qun.activity.chat.mvp.contract.view;

import com.drarotix.qun.activity.chat.mvp.contract.presenter.IListPresenter;

public interface IListView<SELF> extends IBaseView<IListPresenter> {
}
