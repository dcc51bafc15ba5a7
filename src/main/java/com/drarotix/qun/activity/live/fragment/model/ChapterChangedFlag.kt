/*
 * Marker carrying a changed chapter's id; two flags are equal whenever their ids match, and the
 * hash uses only the id.
 */
package com.drarotix.qun.activity.live.fragment.model

/**
 * 小节章节改变标志
 *
 */
class ChapterChangedFlag(val id: Long) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChapterChangedFlag) return false

        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "ChapterChangedFlag(id=$id)"
    }
}
