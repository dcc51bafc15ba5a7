/*
 * Model contract tied to IUnreadPresenter through IBaseModel, with no members.
 */
package com.drarotix.qun.activity.chat.mvp.model;

import com.drarotix.qun.activity.chat.mvp.contract.presenter.IUnreadPresenter;

public interface IUnreadModel extends IBaseModel<IUnreadPresenter> {
}
