package com.drarotix.qun.service.audioroom

object AudioStarter {

    /**
     * Chapter of the last started bundle; null after clear, so the next bundle always counts as
     * new.
     */
    private var lastBundle: JumpChapterBundle? = null

    /**
     * Compared by chapterId only, so the same chapter in another course still counts as the same.
     */
    private fun isSameBundle(bundle: JumpChapterBundle): Boolean {
        return lastBundle?.chapterId == bundle.chapterId
    }

    fun clear() {
        lastBundle = null
    }

    // Returns true when the same chapter was already started, otherwise remembers it
    @Synchronized
    fun markIfNew(chapterBundle: JumpChapterBundle): Boolean {
        if (isSameBundle(chapterBundle)) {
            return true
        }
        lastBundle = chapterBundle
        return false
    }

}
