/*
 * View contract bound to IUnreadPresenter through IBaseView, declaring no members.
 */
package com.drarotix.qun.activity.chat.mvp.contract.view;

import com.drarotix.qun.activity.chat.mvp.contract.presenter.IUnreadPresenter;

public interface IUnreadView<SELF> extends IBaseView<IUnreadPresenter> {
}
