/*
 * Shared identifiers for a course chapter inside a qun.
 */
package com.drarotix.qun.activity.room

interface IChapter {
    val courseId: Long
    val chapterId: Long
    val qunId: Long
}
