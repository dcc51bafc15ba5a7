/*
 * A playback segment bounded by start and end times in milliseconds, combining IDoublePoint and
 * IsContain.
 */
package com.drarotix.qun.activity.room.model

import com.drarotix.qun.activity.room.note.teacher2.model.IDoublePoint
import com.drarotix.qun.activity.room.point.data.IsContain

interface IJumpSegment : IDoublePoint, IsContain {
    val startMs: Long
    val endMs: Long

}
