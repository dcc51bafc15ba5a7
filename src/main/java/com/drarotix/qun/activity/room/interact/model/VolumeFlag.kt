/*
 * Event payload carrying a single integer named volume10.
 */
package com.drarotix.qun.activity.room.interact.model

data class VolumeFlag(
    val volume10: Int
)
