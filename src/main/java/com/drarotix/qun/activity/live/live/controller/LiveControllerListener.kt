package com.drarotix.qun.activity.live.live.controller

import com.drarotix.qun.activity.room.live.IStar
import com.drarotix.qun.activity.room.live.widget.SwitcherContract

interface LiveControllerListener : IStar, SwitcherContract.ICallBack {
    fun onRefresh()
    fun onSwitch()
    fun onCloseAll()
    /**
     * Empty default, so implementers may ignore full-screen changes.
     */
    fun onFullScreenChanged(full: Boolean) {}
    fun onShowChat()
    fun onReconnect()
    override fun onBack()
}
