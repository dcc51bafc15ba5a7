/*
 * Presenter contract pairing IEBarModel with IEBarView through IBasePresenter, adding no members.
 */
package com.drarotix.qun.activity.chat.mvp.contract.presenter;

import com.drarotix.qun.activity.chat.mvp.contract.view.IEBarView;
import com.drarotix.qun.activity.chat.mvp.model.IEBarModel;

public interface IEBarPresenter extends IBasePresenter<IEBarModel, IEBarView> {
}
