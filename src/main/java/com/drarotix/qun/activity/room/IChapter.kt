package com.drarotix.qun.activity.room

/**
 * Identifies a chapter by course, chapter and group id.
 */
interface IChapter {
    fun getCourseId(): Long
    fun getChapterId(): Long
    fun getQunId(): Long
}
