package com.drarotix.qun.activity.live.live

import com.drarotix.qun.activity.room.ITopFloatView
import com.drarotix.qun.activity.room.replay.widget.IGetSnapShot
import org.json.JSONObject

/**
 * isVisible defaults to true, so only controls that can actually be hidden need to override it.
 */
interface IVideoControl : ITopFloatView, IGetSnapShot {

    fun pause()
    fun resume()
    fun start()
    fun stop()
    fun release2()
    fun handleJson(json: JSONObject)
    fun isVisible(): Boolean = true
    fun isLive(): Boolean
}
