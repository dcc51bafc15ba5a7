/*
 * Model contract tied to IEBarPresenter through IBaseModel, with no members.
 */
package com.drarotix.qun.activity.chat.mvp.model;

import com.drarotix.qun.activity.chat.mvp.contract.presenter.IEBarPresenter;

public interface IEBarModel extends IBaseModel<IEBarPresenter> {
}
