package com.drarotix.qun.activity.chat.mvp.impl.presenterimpl;

import com.drarotix.qun.activity.chat.mvp.contract.presenter.IChatFragmentPresenter;

/**
 * An implementation of Presenter
 */
public final class ChatFragmentPresenter implements IChatFragmentPresenter {
}
