/*
 * View contract bound to IEBarPresenter through IBaseView, declaring no members.
 */
package com.drarotix.qun.activity.chat.mvp.contract.view;

import com.drarotix.qun.activity.chat.mvp.contract.presenter.IEBarPresenter;

public interface IEBarView<SELF> extends IBaseView<IEBarPresenter> {
}
