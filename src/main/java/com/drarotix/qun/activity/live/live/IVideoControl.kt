package com.drarotix.qun.activity.live.live

import com.drarotix.qun.activity.room.ITopFloatView
import com.drarotix.qun.activity.room.replay.widget.IGetSnapShot
import org.json.JSONObject

/**
 * A video area of a lesson room (player, interact or speaker view) as its room drives it.
 * Fragments implement it too, so it declares no isVisible(): Fragment.isVisible() is final.
 */
interface IVideoControl : ITopFloatView, IGetSnapShot {

    fun pause()
    fun resume()
    fun start()
    fun stop()
    fun release2()
    fun handleJson(json: JSONObject)
    fun isLive(): Boolean
}
