package com.drarotix.qun.activity.room.model

/**
 * Lets screens hand the current chapter to fragments and helpers; null before it is known.
 */
interface IGetChapterItem {
    fun getChapterItem(): ChapterItem?
}
