/*
 * Immutable value holder for a single integer mode.
 */
package com.drarotix.qun.activity.room.note.control.media

data class Snapshot4Cover(
        val mode: Int
)
