package com.drarotix.qun.widget.recycle

/**
 * Receives the id of the current chapter, as a string, when it changes.
 */
interface IChapterAdapter {
    fun setSelectedId(id: String)
}
