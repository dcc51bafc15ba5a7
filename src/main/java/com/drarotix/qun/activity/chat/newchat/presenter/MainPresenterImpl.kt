/*
 * Implements ChatPresenter, and so IPresenter, but defines nothing beyond an empty companion
 * object.
 */
package com.drarotix.qun.activity.chat.newchat.presenter

/***
 *  协调整个 chat聊天页面的 各个模块。
 */
class MainPresenterImpl : ChatPresenter {
    companion object {

    }



}
