/*
 * Model contract tied to IMultiSelectPresenter through IBaseModel, with no members.
 */
package com.drarotix.qun.activity.chat.mvp.model;

import com.drarotix.qun.activity.chat.mvp.contract.presenter.IMultiSelectPresenter;

public interface IMultiSelectModel extends IBaseModel<IMultiSelectPresenter> {
}
