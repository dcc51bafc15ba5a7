/*
 * Chat fragment view contract parameterized by its presenter interface; it declares no methods.
 */
package com.drarotix.qun.activity.chat.mvp.contract.view;

import com.drarotix.qun.activity.chat.mvp.contract.presenter.IChatFragmentPresenter;

public interface IChatFragmentView<SELF> extends IBaseView<IChatFragmentPresenter> {
}
