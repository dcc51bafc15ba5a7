/*
 * Extension that reports whether a position differs from the player's current position by more
 * than 1000 either way; exactly 1000 is not drift.
 */
package com.drarotix.qun.activity.room.widget

import kotlin.math.abs

fun IMediaPlayer.isPositionDrifted(position: Long): Boolean =
        abs(position - getCurrentPosition()) > 1000
