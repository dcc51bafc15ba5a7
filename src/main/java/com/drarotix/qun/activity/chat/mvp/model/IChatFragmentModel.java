/*
 * Chat fragment model contract typed by its presenter interface; it adds no methods.
 */
package com.drarotix.qun.activity.chat.mvp.model;

import com.drarotix.qun.activity.chat.mvp.contract.presenter.IChatFragmentPresenter;

public interface IChatFragmentModel extends IBaseModel<IChatFragmentPresenter> {
}
