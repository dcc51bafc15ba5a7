/*
 * Mutable pair of an integer action and a room name, with value equality from the data class.
 */
package com.drarotix.qun.activity.live.interact

data class RoomAction(var action: Int= Int.MIN_VALUE,var roomName:String= "") {
    companion object
}
