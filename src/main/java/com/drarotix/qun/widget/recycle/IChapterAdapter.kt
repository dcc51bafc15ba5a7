package com.drarotix.qun.widget.recycle

/**
 * Receives the current chapter, as a string, when it changes.
 */
interface IChapterAdapter {
    fun onChapterChanged(chapter:String)
}
