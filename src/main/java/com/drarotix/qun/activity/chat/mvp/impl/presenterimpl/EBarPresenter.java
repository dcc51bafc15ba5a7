/*
 * Non-final EBar presenter that declares no members, so subclasses supply any behavior.
 */
package com.drarotix.qun.activity.chat.mvp.impl.presenterimpl;

import com.drarotix.qun.activity.chat.mvp.contract.presenter.IEBarPresenter;

public class EBarPresenter implements IEBarPresenter {
}
