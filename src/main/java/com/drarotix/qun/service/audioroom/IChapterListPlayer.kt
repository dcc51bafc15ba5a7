package com.drarotix.qun.service.audioroom

import android.app.Activity
import com.drarotix.qun.activity.room.model.ChapterItem

/**
 * Plays a course's chapter list in the background audio room.
 */
interface IChapterListPlayer {
    val playingId: String

    fun setList(activity: Activity, list: ArrayList<ChapterItem>, chapterBundle: JumpChapterBundle)

    fun playById(id: String)
}
