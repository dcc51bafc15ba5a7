/*
 * Non-final multi-select presenter that declares no members, so subclasses supply any behavior.
 */
package com.drarotix.qun.activity.chat.mvp.impl.presenterimpl;

import com.drarotix.qun.activity.chat.mvp.contract.presenter.IMultiSelectPresenter;

public class MultiSelectPresenter implements IMultiSelectPresenter {
}
