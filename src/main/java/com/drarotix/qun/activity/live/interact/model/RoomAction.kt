/*
 * Pairs an action code, defaulting to Int.MIN_VALUE, with a room name.
 */
package com.drarotix.qun.activity.live.interact.model

data class RoomAction(
        var action: Int = Int.MIN_VALUE,
        var roomName: String = ""
) {

    companion object {

    }

}
