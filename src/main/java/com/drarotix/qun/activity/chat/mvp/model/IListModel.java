/*
 * Model contract tied to IListPresenter through IBaseModel, with no members.
 */
package com.drarotix.qun.activity.chat.mvp.model;

import com.drarotix.qun.activity.chat.mvp.contract.presenter.IListPresenter;

public interface IListModel extends IBaseModel<IListPresenter> {
}
