/*
 * Presenter contract pairing IListModel with IListView through IBasePresenter, adding no members.
 */
package com.drarotix.qun.activity.chat.mvp.contract.presenter;

import com.drarotix.qun.activity.chat.mvp.contract.view.IListView;
import com.drarotix.qun.activity.chat.mvp.model.IListModel;

public interface IListPresenter extends IBasePresenter<IListModel, IListView> {
}
