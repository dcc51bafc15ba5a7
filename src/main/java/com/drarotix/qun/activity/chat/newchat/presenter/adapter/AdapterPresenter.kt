/*
 * Interface extending IPresenter that declares nothing further.
 */
package com.drarotix.qun.activity.chat.newchat.presenter.adapter

import com.drarotix.qun.activity.chat.newchat.presenter.IPresenter

interface AdapterPresenter : IPresenter {

}
