/*
 * Groups what a replay needs: the class model, an optional chapter, an optional untyped list and a
 * note id.
 */
package com.drarotix.qun.activity.room.replay

import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.model.ChapterItem

data class ReplayParams(
    val model: EnterClassModel,
    val chapterItem: ChapterItem?,
    val list: ArrayList<*>?,
    val noteId: Long
)
