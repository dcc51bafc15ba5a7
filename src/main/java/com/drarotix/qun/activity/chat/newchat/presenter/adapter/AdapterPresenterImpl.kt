/*
 * Empty AdapterPresenter implementation that declares no members of its own.
 */
package com.drarotix.qun.activity.chat.newchat.presenter.adapter

class AdapterPresenterImpl : AdapterPresenter {
}
