/*
 * Root presenter contract typed by a model and a view, bounded by IBaseModel and IBaseView; it
 * declares no methods.
 */
package com.drarotix.qun.activity.chat.mvp.contract.presenter;

import com.drarotix.qun.activity.chat.mvp.contract.view.IBaseView;
import com.drarotix.qun.activity.chat.mvp.model.IBaseModel;

public interface IBasePresenter<MODEL extends IBaseModel, VIEW extends IBaseView> {

}
