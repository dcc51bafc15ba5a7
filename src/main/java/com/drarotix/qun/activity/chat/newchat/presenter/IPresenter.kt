/*
 * Root presenter interface with no members, extended by ChatPresenter and AdapterPresenter.
 */
package com.drarotix.qun.activity.chat.newchat.presenter

interface IPresenter {

}
