/*
 * Control contract for casting: playing state, start, back handling and release.
 */
package com.drarotix.qun.activity.live.presenter

interface IControllerCastPresenter {
    fun setCasting(isPlaying: Boolean)
    fun start()
    fun onBack(): Boolean
    fun release()
}
