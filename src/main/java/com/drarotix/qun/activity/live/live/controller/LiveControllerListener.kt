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

    /** Empty default: told when the actor list opens or closes. */
    fun onActorListToggle() {}
    fun onShowChat()
    fun onReconnect()
    override fun onBack()
}
