/*
 * Pairs the video's visible rectangle with a reference point; both are mutable and filled in after
 * construction.
 */
package com.drarotix.qun.activity.room.live.livedata

import android.graphics.Point
import android.graphics.Rect

data class LiveCoord(
    val videoRect: Rect,
    val point: Point
)
