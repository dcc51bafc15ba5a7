package com.drarotix.qun.activity.live.live.model

import com.drarotix.qun.utils.eventbus.LiveEventBus

/**
 * A command to the TV casting of a live room, sent on the "CastCommand" channel: type 1 stops
 * the casting; interactMode is the room's interaction mode at the time.
 */
class CastCommand(val type: Int, val interactMode: Int) {
    companion object {
        private const val CHANNEL = "CastCommand"
        private const val TYPE_INTERACT = 0
        private const val TYPE_STOP = 1

        /** Tells the casting the new interaction mode. */
        @JvmStatic
        fun send(interactMode: Int) {
            LiveEventBus.getChannel(CHANNEL, CastCommand::class.java).postValue(CastCommand(TYPE_INTERACT, interactMode))
        }

        /** Stops the casting; interactMode carries whether the class was left. */
        @JvmStatic
        fun stopCast(isLeaveClass: Int) {
            LiveEventBus.getChannel(CHANNEL, CastCommand::class.java).postValue(CastCommand(TYPE_STOP, isLeaveClass))
        }
    }
}
