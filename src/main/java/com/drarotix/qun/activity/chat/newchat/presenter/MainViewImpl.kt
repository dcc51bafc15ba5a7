/*
 * Empty view class deriving from BaseView, adding no members of its own.
 */
package com.drarotix.qun.activity.chat.newchat.presenter

class MainViewImpl : BaseView() {
}
