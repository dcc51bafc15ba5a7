/*
 * Presenter contract that pairs IUnreadModel with IUnreadView through IBasePresenter, declaring
 * nothing else.
 */
package com.drarotix.qun.activity.chat.mvp.contract.presenter;

import com.drarotix.qun.activity.chat.mvp.contract.view.IUnreadView;
import com.drarotix.qun.activity.chat.mvp.model.IUnreadModel;

public interface IUnreadPresenter extends IBasePresenter<IUnreadModel, IUnreadView> {
}
