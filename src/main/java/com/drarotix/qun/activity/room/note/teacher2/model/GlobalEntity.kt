package com.drarotix.qun.activity.room.note.teacher2.model

/**
 * What the parts of the remote control page share: the lesson's ids, the classes that the notes
 * are shared with, the compact layout, and whether a request is under way.
 */
class GlobalEntity {
    var courseId: Long = 0
    var chapterId: Long = 0
    var qid: Long = 0
    val shareQunIds: ArrayList<Long> = ArrayList()
    var compactMode: Boolean = false
    var busy: Boolean = false

    fun isBusy(): Boolean = busy
}
