/*
 * Lets a live room show or hide its live state.
 */
package com.drarotix.qun.activity.live.live

interface ILiveRoomView {
    fun showLiveState(isShow: Boolean)
}
