/*
 * Adds the lesson playback position in milliseconds to an API request when one is available.
 */
package com.drarotix.qun.activity.room.live

import com.drarotix.qun.activity.room.live.model.LessonPositionReceive
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.utils.eventbus.EventBusUtils

object LessonPositionUtils {

    @JvmStatic
    fun addPlaybackPosition(builder: ApiEnqueue.Builder) {
        val event = LessonPositionReceive()
        // A subscriber must fill the event during post, because it is read right after post
        // returns.
        EventBusUtils.post(event)
        if (event.isValid) {
            builder.addLong("msec", event.currentMs)
        }
    }
}
