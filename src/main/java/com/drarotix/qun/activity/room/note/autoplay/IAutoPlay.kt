/*
 * Hooks a player calls on a remark before resume, progress and seek, where true means the event
 * was handled, plus removal and reset.
 */
package com.drarotix.qun.activity.room.note.autoplay

import com.drarotix.qun.activity.room.model.Remark

interface IAutoPlay {
    fun onBeforeResume(remark: Remark): Boolean
    fun onRemarkRemoved(remark: Remark)
    fun onBeforeProgress(remark: Remark, positionMs: Long): Boolean
    fun onBeforeSeek(remark: Remark, positionMs: Long): Boolean
    fun reset()
}
