/*
 * Presenter contract that pairs IMultiSelectModel with IMultiSelectView through IBasePresenter and
 * declares no members of its own.
 */
package com.drarotix.qun.activity.chat.mvp.contract.presenter;

import com.drarotix.qun.activity.chat.mvp.contract.view.IMultiSelectView;
import com.drarotix.qun.activity.chat.mvp.model.IMultiSelectModel;

public interface IMultiSelectPresenter extends IBasePresenter<IMultiSelectModel, IMultiSelectView> {
}
