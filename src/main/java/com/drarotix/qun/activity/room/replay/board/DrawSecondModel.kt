/*
 * Result of snapshotAt: every object up to a time, the replayed strokes of the last slice, and the
 * latest handout and slice.
 */
package com.drarotix.qun.activity.room.replay.board

import com.drarotix.qun.activity.live.model.DrawObject
import com.drarotix.qun.activity.live.model.Handout
import com.drarotix.qun.activity.live.model.Slice

data class DrawSecondModel(
        val list: List<DrawObject>,
        val boardList: List<DrawObject>,
        val handout: Handout?,
        val lastSlice: Slice?)
