/*
 * Pairs an integer action with a room name, with equality and hashing over both fields.
 */
package com.drarotix.qun.activity.room.interact.model

/**
 * The default action is Int.MIN_VALUE, since 0x80000000 wraps when converted to Int.
 */
class RoomAction(var action: Int = 0x80000000.toInt(), var roomName: String = "") {
    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means only exact RoomAction instances can be equal.
        if (javaClass != other?.javaClass) return false

        other as RoomAction

        if (action != other.action) return false
        if (roomName != other.roomName) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: action 2 with a roomName hash h gives 62 + h, matching equals on both fields.
        var result = action
        result = 31 * result + roomName.hashCode()
        return result
    }

    override fun toString(): String {
        return "RoomAction(action=$action, roomName=$roomName)"
    }

}
