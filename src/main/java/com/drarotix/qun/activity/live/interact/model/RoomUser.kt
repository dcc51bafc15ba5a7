/*
 * Pairs a boolean action flag, default true, with an account string.
 */
package com.drarotix.qun.activity.live.interact.model

data class RoomUser(
        var action: Boolean = true,
        var account: String = ""
)
