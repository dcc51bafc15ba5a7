/*
 * Replaces every newline in a note string with a <Br/> tag, returning an empty string for null
 * input or input that fails the check.
 */
package com.drarotix.qun.activity.room.note.utils

import com.drarotix.qun.utils.T

object NoteContentUtils {
    fun replaceNewlinesWithBr(s: String?): String {
        if (s == null || !T.isNotEmpty(s)) return ""
        val sb = StringBuilder(s)
        var i = 0
        while (i < sb.length) {
            if (sb[i] == '\n') {
                sb.replace(i, i + 1, "<Br/>")
                // together with the increment below, skips past the inserted tag
                i += 4
            }
            i++
        }
        return sb.toString()
    }
}
