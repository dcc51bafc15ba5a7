/*
 * Interface extending IPresenter that adds no members; MainPresenterImpl implements it.
 */
package com.drarotix.qun.activity.chat.newchat.presenter

interface ChatPresenter : IPresenter
