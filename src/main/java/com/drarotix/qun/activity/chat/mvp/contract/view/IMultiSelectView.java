/*
 * View contract bound to IMultiSelectPresenter through IBaseView, declaring no members.
 */
package com.drarotix.qun.activity.chat.mvp.contract.view;

import com.drarotix.qun.activity.chat.mvp.contract.presenter.IMultiSelectPresenter;

public interface IMultiSelectView<SELF> extends IBaseView<IMultiSelectPresenter> {
}
