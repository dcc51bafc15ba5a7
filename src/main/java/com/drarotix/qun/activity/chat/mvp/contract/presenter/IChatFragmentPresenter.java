/*
 * Presenter contract binding the chat fragment model and view types to IBasePresenter; it declares
 * no methods of its own.
 */
package com.drarotix.qun.activity.chat.mvp.contract.presenter;

import com.drarotix.qun.activity.chat.mvp.contract.view.IChatFragmentView;
import com.drarotix.qun.activity.chat.mvp.model.IChatFragmentModel;

public interface IChatFragmentPresenter extends IBasePresenter<IChatFragmentModel, IChatFragmentView> {
}
