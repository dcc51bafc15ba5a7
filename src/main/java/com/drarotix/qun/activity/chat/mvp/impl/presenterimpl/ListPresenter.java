/*
 * Non-final list presenter that declares no members, so subclasses supply any behavior.
 */
package com.drarotix.qun.activity.chat.mvp.impl.presenterimpl;

import com.drarotix.qun.activity.chat.mvp.contract.presenter.IListPresenter;

public class ListPresenter implements IListPresenter {
}
