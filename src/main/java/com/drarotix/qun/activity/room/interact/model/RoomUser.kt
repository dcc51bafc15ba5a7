/*
 * Holds an account string paired with a mutable boolean action flag.
 */
package com.drarotix.qun.activity.room.interact.model

data class RoomUser(
    var action: Boolean,
    var account: String
)
