/*
 * Empty event posted on the "FlagDrawObject" channel to signal that the pending strokes changed.
 */
package com.drarotix.qun.activity.live.live.board

import com.drarotix.qun.utils.eventbus.LiveEventBus

class FlagDrawObject {
    companion object {
        fun postFlagDrawEvent() {
            val data = LiveEventBus.getChannel("FlagDrawObject", FlagDrawObject::class.java)
            data.postValue(FlagDrawObject())
        }
    }

}
